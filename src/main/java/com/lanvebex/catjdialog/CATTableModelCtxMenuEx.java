package com.lanvebex.catjdialog;

/**
 * Interface for setting a contextual menu model on an table model.
 * <br><b>Usage:</b><br>
 * The context menu notification received by the callback listener contains the selected cell.
 */

public interface CATTableModelCtxMenuEx 
{
  /**
   * Called in the single selection case.
   */
  CATMenuModel getContextualMenu(int row, int col);
}
