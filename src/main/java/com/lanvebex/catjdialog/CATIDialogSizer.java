package com.lanvebex.catjdialog;

/*
* >> Knows how to query the size of components
*/
public interface CATIDialogSizer
{
/**
 * Sizes returned here are modified by the layout, which adds the gaps.
 */
public CATSize getSize(Object comp);
}
