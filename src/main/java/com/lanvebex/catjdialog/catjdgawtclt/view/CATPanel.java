/*
 * Panel that paints its skin over its whole area or, without a skin, lets an enclosing CATPanel
 * paint through. Nested panels and their children therefore show the nearest skinned ancestor's
 * background. Children are painted with their own translated and clipped graphics.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.theme.CATSkin;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;

public class CATPanel
    extends Panel
{
    public CATPanel(CATSkin iSkin)
    {
        _skin = iSkin; 
    }

    /**
     * Calls paint directly, skipping the default background clear that would erase the skin.
     */
    public void update(Graphics iGraphic)
    {
        paint(iGraphic);
    }

    public void paint(Graphics iGraphic)
    {
        if ( null != _skin)
        {
            // The skin paints in this panel's coordinates from (0, 0) at the panel's full current
            // size.
            CATAwtGraphicContext context = new CATAwtGraphicContext(this, iGraphic);
            _skin.paint(context, 0, 0, getSize().width, getSize().height);
        }
        else if ( getParent() instanceof CATPanel )
        {
            // let the skinned parent paint this panel's area
            iGraphic.translate( -getLocation().x, -getLocation().y );
            getParent().paint( iGraphic);
            iGraphic.translate( getLocation().x, getLocation().y );
        }
    }
    
    /**
     * Calls each child's paint with a Graphics translated and clipped to the child's bounds, in component order.
     */
    public void paintComponents(Graphics iGraphic)
    {
        Component[] components = getComponents();
        for(int i=0; i < components.length; ++i)
        {
            Component component = components[i];
            Graphics childGraphic = iGraphic.create(component.getX(), component.getY(), component.getWidth(), component.getHeight());
            try
            {
                component.paint(childGraphic);
            }
            finally
            {
                // Disposed in finally, so each child's graphics copy is released even if that
                // child's paint throws.
                childGraphic.dispose();
            }
        }
    }
    
    private CATSkin                   _skin            = null;
}
