package com.lanvebex.catjdialog;

/**
 * Notification sent by a tree command; its context is the node key or key path.
 */

public class CATTreeCommandNotification extends CATMenuNotification
{
  public CATTreeCommandNotification(String name)
  {
    super(name);
  }
  
  public Object getNode() { return getContext(); }
  /**
   * With a key path, the last element is the node's own key; otherwise the context itself is the
   * key.
   */
  public String getKey()
  {
    if (getContext() instanceof String[])
      return ((String[])getContext())[((String[])getContext()).length - 1];
    else
      return (String)getContext(); 
  }
  /**
   * Throws ClassCastException when the context is a single key rather than a path.
   */
  public String[] getKeyPath() { return (String[])getContext(); }
}
