package com.lanvebex.catjdialog;

/**
 * This notification class is used to signal a tree-based widget expansion.
 * It is sent by the tree widget when the user has expanded one of its
 * nodes (usually by clicking the small '+'), before the expansion of the
 * content of the node.
 * <br><b>Role:</b> it can be used by the programmer when a subtree must be
 * generated before it is expanded, so as to avoid systematic loading of the
 * subtree.
 */

public class CATTreeExpandNotification extends CATNotification
{
  private Object _o;
  public CATTreeExpandNotification(String name)
  {
    super(name);
  }
  
  public Object getNode() { return _o; }
  public void set(Object o) { _o = o; }
  /**
   * The node may be either a single key or a key path; call the accessor that matches it, or a
   * ClassCastException is thrown.
   */
  public String getKey() { return (String)_o; }
  public String[] getKeyPath() { return (String[])_o; }
}
