/*
 * Exposes visible and maximum dimensions, plus setters for x and y.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.awt.Dimension;

public interface CATIScrollable
{
    Dimension getVisible();
    Dimension getMaximum();
    void      SetX(int x);
    void      SetY(int y);
}
