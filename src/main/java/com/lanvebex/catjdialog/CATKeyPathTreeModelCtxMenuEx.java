/*
 * Lets a key-path tree model return a contextual menu for one node's key path.
 */
package com.lanvebex.catjdialog;

public interface CATKeyPathTreeModelCtxMenuEx
{
    public CATMenuModel getContextualMenu(CATDialog owner, String[] keyPath);
}
