/*
 * Menu entry with a label, an icon and a selection callback, plus a shared SEPARATOR.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.awt.Image;

public interface CATIMenuItem
{
    CATIMenuItem SEPARATOR = new SeparatorItem();
    
    String getLabel();
    Image  getIcon();

    void   selected();
}
