package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.catjsyscriptengine.CATScriptWriter;

/**
   Row and column indexes.
*/
public class CATCellSelection {
  /** Row identifier. */
  public String _key= "0";

  /** Row index. */
  public int _row= 0;

  /** Column index */
  public int _column= 0;

  public CATCellSelection() {}

  /**
     Initializes row and column value.
     @param row row index
     @param column column index
  */
  public CATCellSelection(int row, int column) {
    _row= row;
    // The key is the row as text, so row 5 gets key "5".
    _key= Integer.toString(row);
    _column= column;
  }

  /**
     Initializes row identifier and column value.
     @param key row identifier
     @param column column index
  */
  public CATCellSelection(String key, int column) {
    _row= 0;
    _key= key;
    // A key that is not a number leaves row 0; for example "7" gives row 7 but "abc" gives row 0.
    try { _row= Integer.parseInt(_key); } catch(Throwable t) { }
    _column= column;
  }

  // debug
  /** @exclude */
  public String toString() {
    return super.toString()+" key="+_key+" col="+_column;
  }

  /** @exclude */
  public String toScript(CATScriptWriter sw) {
    sw.needClassForReplay(getClass());
    // For key "3" and column 2 this gives CellSelection("3", 2).
    return "CellSelection("+'"'+_key+'"'+", "+_column+")";
  }

  /** @exclude */
  public String toJava(CATScriptWriter sw) {
    return "new com.lanvebex.catjdialog.CATCellSelection"+
      "("+CATScriptWriter.serialize(_key)+", "+_column+")";
  }

  // scripting support
  /** @exclude */
  public static CATCellSelection SCRIPT_CellSelection(String key, int column) {
    return new CATCellSelection(key, column);
  }
}
