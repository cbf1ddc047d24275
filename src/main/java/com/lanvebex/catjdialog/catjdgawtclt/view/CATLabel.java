/*
 * Heading label that draws one string in the font and text colour the theme gives for a heading
 * level, over either a plain background fill or the level's heading skin. Inside a CATPanel it
 * first repaints the parent's area beneath itself, so the parent's background shows around the
 * text.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public class CATLabel
        extends Canvas
{
    /**
     * The level picks the theme keys; for example, level 2 reads Heading2.Background,
     * Heading2.Font and Heading2.Text.
     */
    public CATLabel(CATTheme iTheme,String iLabel,int iLevel)
    {
        // a heading skin identical to the plain background is treated as no skin
        _skin = iTheme.getSkin( "Heading" + iLevel + ".Background");
        if (_skin == iTheme.getSkin("Background"))
            _skin = null;
        
        _label      = iLabel;
        
        _font       = ((CATAwtFont) iTheme.getFont( "Heading" + iLevel + ".Font")).getNative();
        _text       = ((CATAwtColor) iTheme.getColor( "Heading" + iLevel + ".Text")).getNative();
    }
    
    public void paintAll( Graphics iGraphic)
    {
        paint(iGraphic);
    }
    
    /**
     * Calls paint directly, skipping the default clearing update that would wipe the
     * parent-painted background.
     */
    public void update( Graphics iGraphic)
    {
        paint(iGraphic);
    }

    public void paint( Graphics iGraphic)
    {
        if ( getParent() instanceof CATPanel )
        {
            iGraphic.translate( -getLocation().x, -getLocation().y );
            getParent().paint( iGraphic);
            iGraphic.translate( getLocation().x, getLocation().y );
        }

        Dimension size = getSize();
        // Without a skin, the whole area is filled with the component background before the text
        // is drawn; with a skin, the skin-aware drawString does the drawing.
        if(_skin == null)
        {
            iGraphic.setColor(getBackground());
            iGraphic.fillRect(0, 0, size.width, size.height);
            iGraphic.setColor(_text);
            
            CATAwtUtilities.drawString(_font,_label, iGraphic, 0, 0, size.width, size.height);
        }
        else
        {
            iGraphic.setColor(_text);
            CATAwtUtilities.drawString(_font,_label, iGraphic, 0, 0, size.width, size.height, _skin);
        }
    }
    
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }
    
    /**
     * The size is measured on each call, with the skin-aware measure whenever a skin is set, so it
     * always follows the current text.
     */
    public Dimension getPreferredSize()
    {
        CATSize dim = null;
        
        if(_skin == null)
            dim = CATAwtUtilities.getStringSize(_font, _label, getGraphics());
        else
            dim = CATAwtUtilities.getStringSize(_font, _label, getGraphics(), _skin);
        
        return new Dimension(dim.w, dim.h);
    }
    
    public Dimension getMaximumSize()
    {
        Dimension dim = getPreferredSize();
        // A very large width lets layouts stretch the label horizontally while its height stays at
        // the preferred text height.
        dim.width = 10000;
        return dim;
    }
    
    
    
    public void setText(String iText)
    {
        _label = iText;
        repaint();
    }
    
    public String getText()
    {
        return _label;
    }

    private Font _font;
    private Color _text;
    private String _label;
    private CATSkin _skin;
}
