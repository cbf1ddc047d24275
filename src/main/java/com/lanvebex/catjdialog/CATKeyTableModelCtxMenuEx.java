/*
 * Supplies a contextual menu for the table cell identified by row key and index.
 */
package com.lanvebex.catjdialog;

public interface CATKeyTableModelCtxMenuEx
{
  public CATMenuModel getContextualMenu(String key, int index);
}
