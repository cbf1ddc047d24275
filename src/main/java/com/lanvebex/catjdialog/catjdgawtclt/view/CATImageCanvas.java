/*
 * Canvas that draws one image at its top-left corner and reports the image's size as both its
 * minimum and preferred size, or 0x0 while no image is set.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class CATImageCanvas
        extends Canvas
{
    
    public CATImageCanvas()
    {
    }

    public void setImage(Image iImage)
    {
        _image = iImage;
    }

    public void paint(Graphics iGraphics)
    {
        if (_image != null)
        {
            iGraphics.drawImage(_image, 0, 0, this);
        }
    }

    public Dimension getMinimumSize()
    {
        Dimension size = new Dimension();
        if(_image != null)
        {
            // AWT reports -1 for a dimension that is not yet loaded.
            size.width = _image.getWidth(this);
            size.height = _image.getHeight(this);
        }
        return size;
    }
    
    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }

    public Dimension getMaximumSize()
    {
        return super.getMaximumSize();
    }

    private Image _image;
}
