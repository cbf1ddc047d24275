package com.lanvebex.catjdialog;

/**
   Notification that indicates a cell action has been triggered.
*/
public class CATCellActionNotification extends CATNotification {
  /**
   * key is passed to CATNotification as this notification's identifier.
   */
  public CATCellActionNotification(String key) {
    super(key);
  }

  /**
     Returns indexes of the cell for which action occured.
     @return CATCellSelection
   */
  public CATCellSelection getSelection() {
    return _selection;
  }

  /**
     Sets indexes of cell for which action occured.
     @param selection indexes of cell for which action occured
  */
  public void setSelection(CATCellSelection selection) {
    // Callbacks read the cell through getSelection.
    _selection = selection;
  }

  private CATCellSelection _selection;

}
