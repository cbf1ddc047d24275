/*
 * Panel that draws a title banner across its top in the theme's banner font, text colour and skin,
 * and places its one child component below the banner. The banner height comes from measuring the
 * current title with the banner skin. It is measured again for layout on each resize, for drawing
 * on each paint, and for the minimum, preferred and maximum sizes, which add it to the child's
 * size of the same kind. Any component count other than exactly one is treated as having no child.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class CATDialogFrame
    extends Panel
    implements ComponentListener
{
    
    
    public CATDialogFrame(CATTheme iTheme)
    {
        setLayout(null);
        setBackground(((CATAwtColor)iTheme.getColor("Background")).getNative());
        
        _background = iTheme.getSkin("Background");
        _text = iTheme.getColor("Banner.Text");
        _banner = iTheme.getSkin("Banner.Background");
        _font = ((CATAwtFont) iTheme.getFont("Banner.Font")).getNative();
        
        // The child is laid out only through this self-registered resize listener, since the panel
        // uses a null layout.
        addComponentListener(this);
    }
    
    
    public void setTitle(String iTitle)
    {
        _title = iTitle;
        // The banner height depends on the title text, so the layout is marked invalid.
        invalidate();
    }
    
    
    public void componentMoved(ComponentEvent iEvent) {}
    public void componentShown(ComponentEvent iEvent) {}
    public void componentHidden(ComponentEvent iEvent) {}
    
    public void componentResized(ComponentEvent iEvent)
    {
        // Example: a banner measured 24 high in a 300x200 frame puts the child at (0, 24) with
        // size 300x176.
        CATSize offset = CATAwtUtilities.getStringSize(_font, _title, getGraphics(), _banner);
        Dimension size = getSize();
        
        // the single child fills the area below the banner
        if(getChild() != null)
            getChild().setBounds(0, offset.h, size.width, size.height - offset.h);
    }
    
    
    public void paint(Graphics iGraphic)
    {
        CATSize offset = CATAwtUtilities.getStringSize(_font, _title, iGraphic, _banner);
        Dimension size = getSize();
        
        iGraphic.setColor(((CATAwtColor)_text).getNative());
        CATAwtUtilities.drawString(_font, _title, iGraphic, 0, 0, size.width, offset.h, _banner);
        
        // Children are painted after the banner so they draw over the frame's own drawing.
        paintComponents(iGraphic);
    }
    
    
    public boolean isDoubleBuffered()
    {
        return true;
    }
    
    
    public Dimension getMinimumSize()
    {
        if(getChild() != null)
            return computeSize(getChild().getMinimumSize());
        else
            return computeSize(new Dimension(0, 0));
    }
    

    public Dimension getPreferredSize()
    {
        if(getChild() != null)
            return computeSize(getChild().getPreferredSize());
        else
            return computeSize(new Dimension(0,0));
    }
    
    
    public Dimension getMaximumSize()
    {
        if(getChild() != null)
            return computeSize(getChild().getMaximumSize());
        else
            return computeSize(new Dimension(0,0));
    }
    
    
    /**
     * Adds the banner height to the given Dimension's height and returns that same object; the
     * width is the child's alone.
     */
    private Dimension computeSize(Dimension iChildSize)
    {
        Dimension result;
        
        CATSize offset = CATAwtUtilities.getStringSize(_font, _title, getGraphics(), _banner);
        result = iChildSize;
        result.height += offset.h;
        
        return result;
    }
    
    
    /**
     * Returns the sole child only when exactly one component is present, otherwise null.
     */
    private Component getChild()
    {
        if(getComponents().length == 1)
            return getComponents()[0];
        
        return null;
    }
    
    
    // instances variables
    private String _title = "Title";

    private CATSkin _banner;
    private CATSkin _background;
    
    private CATIColor _text;
    private Font _font             = null;
}
