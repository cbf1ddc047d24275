package com.lanvebex.catjdialog;

/*
* >> Gives access to the dialog holding the command buttons
*/
public interface CATICmdButtons
{
/**
 * Returns the dialog that holds the command buttons.
 */
public CATDialog getCmdButtons();
}
