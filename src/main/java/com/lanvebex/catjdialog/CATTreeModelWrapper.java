/*
 * Presents a node-object tree model as a key-path model by giving each node a decimal string key
 * taken from a rising counter. The key is stored in two tables so that lookup works in both
 * directions. node2Key assigns keys on first sight: getRootKey calls it for the root and
 * getNodeInfo calls it for the children. A key can therefore be resolved only after it has been
 * handed out. The constructor registers the wrapper with a CATTreeModelBase so that refreshNode
 * can turn nodes into keys.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Wraps a CATTreeModel as a key path tree model, giving a string key to each node.
 */

public class CATTreeModelWrapper implements CATKeyPathTreeModel
{
  private CATTreeModel _model;
  private Hashtable _key2Node = new Hashtable();
  private Hashtable _node2Key = new Hashtable();
  /**
   * Holds the next key to hand out, so the first node gets "0" and the second gets "1".
   */
  private int _counter = 0;
  private String _rootKey;
  
  private static Object _NULL = new Object();
  
  public CATTreeModelWrapper(CATTreeModel model)
  {
    _model = model;
    // Look if model support 'refresh' capability
    if (_model instanceof CATTreeModelBase)
      ((CATTreeModelBase)_model)._wrapper = this;
  }
  
  public boolean hasMenu()
  {
    if (!(_model instanceof CATTreeModelCtxMenuEx)) return false;
    return true;
  }
  public CATMenuModel getMenu(Object o)
  {
    if (!(_model instanceof CATTreeModelCtxMenuEx)) return null;
    return ((CATTreeModelCtxMenuEx)_model).getContextualMenu(o);
  }
  
  public Object key2Node(String key)
  { return _key2Node.get(key); }
  
  public String node2Key(Object o)
  {
    // A null node gets no key, and the counter does not advance.
    if (o == null) return null;
    // No memory of this node yet ?
    String key = (String)_node2Key.get(o);
    if (key == null)
    {
      // The counter is read and advanced under the lock, so concurrent callers get distinct
      // numbers.
      synchronized(this)
      {
        key = String.valueOf(_counter);
        _counter ++;
      }
      _node2Key.put(o, key);
      _key2Node.put(key, o);
    }
    return key;
  }
  
  public CATTreeModel getTreeModel()
  {
    return _model;
  }
  
  public String getRootKey(CATDialog caller)
  {
    // The root key is computed once and kept, so a later change of root in the model is not picked
    // up.
    if (_rootKey == null)
    {
      Object root = _model.getRoot();
      _rootKey = node2Key(root);
    }
    return _rootKey;
  }
  
  public CATTreeNodeInfo getNodeInfo(CATDialog caller, String[] keyPath, boolean deepSearch)
  {
    // Only the last element of the path is used, and a key that was never handed out gives a null
    // node to the model.
    String key = keyPath[keyPath.length - 1];
    Object o = key2Node(key);
    
    CATTreeNodeInfo info = new CATTreeNodeInfo(_model.hasChildren(o));
    
    info.setLabel(_model.getLabel(o));
    info.setIcon(_model.getIcon(o) );
    
    // Child keys are listed only for expandable nodes when a deep search is asked for; otherwise
    // the info carries none.
    if (info.isExpandable() && deepSearch)
    {
      Enumeration children = _model.getChildren(o);
      // Children get keys here in model order, so on the first expansion of root "0" two children
      // become "1" and "2".
      Vector tmp = new Vector();
      while(children.hasMoreElements()) tmp.addElement(node2Key(children.nextElement()));
      String[] childKeys = new String[tmp.size()];
      tmp.copyInto(childKeys);
      info.setChildrenKeys(childKeys);
    }
    
    return info;
  }

}
