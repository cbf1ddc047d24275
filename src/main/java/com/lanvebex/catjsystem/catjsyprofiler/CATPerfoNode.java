package com.lanvebex.catjsystem.catjsyprofiler;

import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A node in an tracking execution times tree.
 * @see CATCallNode
 */
public class CATPerfoNode
{
    /**
     * Node init.
     */
    public CATPerfoNode(CATPerfoNode father, String name)
    {
        _father = father;
        _name = name;
    }

    /**
     * Adds a child node.
     */
    public void addChild(CATPerfoNode child)
    {
        _children.addElement(child);
    }

    public void removeChild(CATPerfoNode child)
    {
        _children.removeElement(child);
    }

    /**
     * Chilren nodes.
     */
    public Enumeration getChildren()
    {
        return _children.elements();
    }

    /**
     * Parent node.
     */
    public CATPerfoNode getFather()
    {
        return _father;
    }

    /**
     * Start tracking time.
     */
    public void start()
    {
        // Millisecond wall-clock resolution, so short calls often measure 0.
        _startTime = System.currentTimeMillis();
    }

    /**
     * Stop tracking time.
     */
    public void stop()
    {
        // Exclusive time is inclusive minus children's inclusive, e.g. 100 ms with children of 30
        // and 50 gives 20.
        _inclTime = System.currentTimeMillis() - _startTime;
        _exclTime = _inclTime;
        // Assumes every child was stopped before this node; an unstopped child counts as 0.
        for (int i = 0; i < _children.size(); i++)
            _exclTime -= ((CATPerfoNode)_children.elementAt(i)).getInclusiveTime();
    }

    /**
     * Inclusive time (the time spend in this node and its children).
     */
    public long getInclusiveTime()
    {
        return _inclTime;
    }

    /**
     * Exclusive time (the time spend in this leaf alone, not in its children).
     */
    public long getExclusiveTime()
    {
        return _exclTime;
    }

    /**
     * The tracker node name.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Convert to an XML node for save.
     */
    public CATXMLNode toXML()
    {
        CATXMLNode node = new CATXMLNode("CATPerfoNode");
        // The name is written through "" + so a null name becomes the text "null".
        node.setAttr("Name", "" + _name);
        node.setAttr("InclTime", "" + _inclTime);
        node.setAttr("ExclTime", "" + _exclTime);
        Enumeration en = getChildren();
        while (en.hasMoreElements())
        {
            node.addNode(((CATPerfoNode)en.nextElement()).toXML());
        }
        return node;
    }

    private Vector   _children = new Vector();
    private CATPerfoNode _father;
    private long   _startTime;
    private long      _inclTime;
    private long   _exclTime;
    private String   _name;
}
