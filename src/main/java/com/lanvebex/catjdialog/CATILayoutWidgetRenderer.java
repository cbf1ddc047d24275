package com.lanvebex.catjdialog;

/*
* >> Computes the size of a dialog for layout purposes
*/
public interface CATILayoutWidgetRenderer
{
/**
 * Returns the size the layout should reserve for the dialog.
 */
public CATSize computeSize(CATDialog obj);
}
