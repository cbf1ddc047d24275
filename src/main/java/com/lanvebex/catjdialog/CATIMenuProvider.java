package com.lanvebex.catjdialog;

/*
* >> This interface tags Objects that may have associated
* >> CATMenuModels.
*/
public interface CATIMenuProvider
{
public boolean hasMenu();
/**
 * Only meaningful when hasMenu returns true.
 */
public CATMenuModel getMenu(Object optional);
public CATMenuNotification getMenuNotification();
}
