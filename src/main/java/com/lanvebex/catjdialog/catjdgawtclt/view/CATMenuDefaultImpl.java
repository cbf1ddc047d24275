/*
 * Menu that is itself a menu item and keeps its child items in an ordered Vector, with append,
 * insert at a position, lookup by index, and removal by index, by item or all at once.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.util.Vector;

public class CATMenuDefaultImpl extends CATMenuItemDefaultImpl implements CATIMenu
{
  public CATMenuDefaultImpl( String iLabel )
  {
    super( iLabel );
  }

  public void add( CATIMenuItem iItem )
  {
    _items.addElement( iItem );
  }

  /**
   * The index may range from 0 up to the current count; Vector throws outside that range.
   */
  public void insert( CATIMenuItem iItem, int iIndex )
  {
    _items.insertElementAt( iItem, iIndex );
  }

  public CATIMenuItem getItem( int iIndex )
  {
    return (CATIMenuItem) _items.elementAt( iIndex );
  }

  public int getItemCount()
  {
    return _items.size();
  }

  public void remove( int iIndex )
  {
    _items.removeElementAt( iIndex );
  }

  public void remove( CATIMenuItem iItem )
  {
    _items.removeElement( iItem );
  }

  public void removeAll()
  {
    _items.removeAllElements();
  }

  private Vector _items = new Vector();
}
