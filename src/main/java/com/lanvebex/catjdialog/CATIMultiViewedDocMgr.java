/*
 * Lets an implementation report whether it allows views.
 */
package com.lanvebex.catjdialog;

public interface CATIMultiViewedDocMgr
{
public boolean allowsViews();
}
