package com.lanvebex.catjdialog;

/*
* >> For a container to have users typing 'Enter' simulate
* >> the default button (ie simulate clicking on the
* >> button if the key is pressed)
*/
public interface CATIDefaultButton
{
/**
 * Pressing Enter acts as a click on this button.
 */
public CATButton getDefaultButton();
}
