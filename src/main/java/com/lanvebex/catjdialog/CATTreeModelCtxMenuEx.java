package com.lanvebex.catjdialog;

/**
 * Interface for setting a contextual menu model on a tree model.
 * <br><b>Usage:</b><br>
 * The context menu notification received by the callback listener contains the selected node.
 */

public interface CATTreeModelCtxMenuEx
{
  /**
   * Called in the single selection case.
   */
  public CATMenuModel getContextualMenu(Object o);
}
