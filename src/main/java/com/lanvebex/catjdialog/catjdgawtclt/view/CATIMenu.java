/*
 * Menu item that also exposes its child items by index and count.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

public interface CATIMenu extends CATIMenuItem
{
  CATIMenuItem getItem(int iIndex);
  int          getItemCount();
}
