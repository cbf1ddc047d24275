/*
 * Tracks one thread's position in the call tree: enterBranch attaches a child under the current
 * node and descends into it, and exitBranch climbs back keeping the child while destroyBranch
 * removes it.
 */
package com.lanvebex.catjsystem.catjsyprofiler;

/**
 * The tracker root per thread.
 */
public class CATThreadNode extends CATPerfoNode
{
    public CATThreadNode(CATPerfoNode father, String name)
    {
        super(father, name);
    }

    public CATPerfoNode getCurNode()
    {
        return _curNode;
    }

    public void enterBranch(CATPerfoNode child)
    {
        _curNode.addChild(child);
        _curNode = child;
    }

    public void exitBranch()
    {
        _curNode = _curNode.getFather();
    }

    public void destroyBranch()
    {
        CATPerfoNode kill_node = _curNode;
        _curNode = _curNode.getFather();
        _curNode.removeChild(kill_node);
    }

    /**
     * Starts at the thread node itself.
     */
    private CATPerfoNode   _curNode = this;
}
