package com.lanvebex.catjdialog;

/**
   Notification that indicates a change of value within a cell.
*/
public class CATCellChangedNotification extends CATNotification {
  public CATCellChangedNotification(String key) {
    super(key);
  }

  /**
     Returns indexes of the cell for which value has changed.
     @return CATCellSelection
   */
  public CATCellSelection getSelection() {
    return _selection;
  }

  /**
     Returns the new value within the cell
     @return new value within the cell
   */
  public String getValue() { return _value; }

  /**
     Sets indexes of cell for which value has changed.
     @param selection indexes of cell for which value has changed
  */
  public void setSelection(CATCellSelection selection) {
    // Callbacks read the cell through getSelection and the new text through getValue.
    _selection = selection;
  }

  /**
     Sets the new value within the cell
     @param value new value within the cell
   */
  public void setValue(String value) { _value= value; }

  private CATCellSelection _selection;
  private String _value;
}
