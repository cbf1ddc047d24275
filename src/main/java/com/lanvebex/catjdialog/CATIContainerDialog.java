package com.lanvebex.catjdialog;

/*
* >> For a Object that contains a dialog
*/
public interface CATIContainerDialog extends CATITitleDialog
{
/**
 * Returns the dialog held by this container.
 */
public CATDialog getContent();
}
