/*
 * Contract for showing a tooltip message at a position for a source component, hiding it, and
 * giving the tooltip font.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.awt.Component;
import java.awt.Font;

public interface CATIToolTipContainerInterface
{
    public void showTip(Component iSource, int x, int y, String iMsg);
    public void hideTip(Component iSource);
    public Font getTipFont();
}
