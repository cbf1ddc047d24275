/*
 * Hook that lets a tree node add its own entries to a popup menu.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

public interface CATITreeNodeCtxMenuExt
{
    void makeContextualMenu(CATPopupMenu iPopup);
}
