package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.awt.Rectangle;

/**
 * Contains the cell identity when clic on a listview.
 */
class ListViewSelect {

  /**
   * The row key.
   */
  public String _key;

  /**
   * The column.
   */
  public int _column;

  /**
   * The cell rectangle.
   */
  public Rectangle _rect;

  public ListViewSelect()
  {
  }

  public ListViewSelect(String key,int column,Rectangle rect)
  {
    _key=key;
    _column=column;
    _rect=rect;
  }

  /**
   * Two selections are equal when column and key match; the rectangle is not compared, so the same
   * cell at another position still counts as equal.
   */
  public boolean equals(Object o)
  {
    if(o instanceof ListViewSelect)
    {
      ListViewSelect sel = (ListViewSelect)o;
      if (_column!=sel._column) return false;
      // A null key equals only another null key.
      if(_key==null)
        return (sel._key==null);
      else
        return _key.equals(sel._key);
    }
    return false;
  }
}
