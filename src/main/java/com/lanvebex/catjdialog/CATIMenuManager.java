package com.lanvebex.catjdialog;

/*
* >> Menu model that is told which menu to fill and which
* >> dialog pops it up
*/
public interface CATIMenuManager extends CATMenuModel
{
/**
 * Fills the named menu for the dialog that pops it up.
 */
public void onMenu(String menuToFill,CATDialog popper);
}
