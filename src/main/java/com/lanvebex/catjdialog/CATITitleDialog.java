package com.lanvebex.catjdialog;

/*
* >> For a Object that contains a dialog
* >> Get the title of the dialog item
*/
public interface CATITitleDialog
{
/**
 * Returns the title of the dialog item.
 */
public String getTitle();
}
