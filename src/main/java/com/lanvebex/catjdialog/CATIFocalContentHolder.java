package com.lanvebex.catjdialog;

/*
* >> Gives access to the focal area frame
*/
public interface CATIFocalContentHolder
{
/**
 * Returns the frame used as the focal area.
 */
public CATFrame getFocalArea();
}
