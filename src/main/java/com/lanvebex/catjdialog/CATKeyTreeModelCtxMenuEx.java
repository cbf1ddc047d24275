/*
 * Lets a key tree model supply a contextual menu for a single node key.
 */
package com.lanvebex.catjdialog;

public interface CATKeyTreeModelCtxMenuEx
{
    public CATMenuModel getContextualMenu(String key);
}
