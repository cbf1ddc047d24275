/*
 * Caches a wrapped tree model in a table keyed by node object. The first access to a node fetches
 * its label, icon, father and has-children flag from the model, and its children are fetched on
 * the first getChildren call. The root is read once in the constructor. No cached entry is ever
 * refreshed, so later changes in the wrapped model are not seen.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Proxies a tree model.
 * <br><b>Role:</b> this class proxies a tree model so that all calls
 * to the wrapped model are cached.
 */

public class CATTreeModelProxy
implements CATTreeModel
{
  private class Node
  {
    public boolean   _hasChildren;
    public String    _label;
    public String    _icon;
    public Vector    _children;
    public Object    _father;
  }
  private Hashtable _nodes = new Hashtable();
  private Object _root;
  
  private CATTreeModel _model;
  
  public CATTreeModelProxy(CATTreeModel model)
  {
    _model = model;
    _root = _model.getRoot();
  }
  
  public Enumeration getChildren(Object o)
  { 
    Node node = getNode(o);
    // A null vector means the children were never fetched, while an empty vector means they were
    // fetched and there were none, so a childless node queries the model only once.
    if (node._children == null)
    {
      node._children = new Vector();
      Enumeration children = _model.getChildren(o);
      while(children.hasMoreElements())
        node._children.addElement(children.nextElement());
    }
    // Each call returns a new enumeration over the same cached vector.
    return node._children.elements();
  }
  
  public Object  getFather(Object o)
  {
    return getNode(o)._father;
  }
  
  public String  getIcon(Object o)
  {
    return getNode(o)._icon;
  }
  public String getLabel(Object o)
  {
    return getNode(o)._label;
  }
  
  private Node getNode(Object o)
  {
    // The lookup relies on the node's equals and hashCode, so equal node objects share one cache
    // entry.
    Node node = (Node)_nodes.get(o);
    if (node == null)
    {
      node = new Node();
      node._label = _model.getLabel(o);
      node._hasChildren = _model.hasChildren(o);
      node._children = null;
      node._icon = _model.getIcon(o);
      node._father = _model.getFather(o);
      _nodes.put(o, node);
    }
    return node;
  }
  
  public Object getRoot()
  {
    return _root;
  }
  
  public boolean hasChildren(Object o)
  {
    Node node = getNode(o);
    return node._hasChildren;
  }
}
