package com.lanvebex.catjdialog;

/**
 * Base class for tree data models: the purpose is to make
 * a minimal implementation of a model by providing
 * methods for refreshing the content or a node.
 * <br><b>Role:</b> To subclass when building a tree data model.
 */
public class CATTreeModelBase extends CATCallbackSource
{
  /**
   * Set by CATTreeModelWrapper when it wraps this model; it stays null until then.
   */
  protected CATTreeModelWrapper _wrapper;
  
  /**
   * Call this method to force a refresh of the content of the tree.
   */
  public void refreshContent()
  {
    sendNotification(CATPrivate._refreshContent);
  }
  
  /**
   * Call this method to force the refresh of a given node.
   *
   * @param o the node as returned by another method of the model.
   */
  public void refreshNode(Object o)
  {
    // Needs _wrapper to have been set, and turns the node into its wrapper key, which is assigned
    // on first use.
    sendNotification(new CATNodeRefreshNotification(_wrapper.node2Key(o)));
  }
}
