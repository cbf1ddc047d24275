/*
 * Image button that draws its image over the panel background inside a two-pixel bevel, switching
 * between an up drawing and a pressed drawing while the mouse button is held. A press notifies the
 * inherited action listeners at once and sets the pressed flag; a release only clears the flag and
 * repaints. When built with non-empty tooltip text, a CATToolTipSupport is shown on mouse entry
 * just below the button and hidden on exit or press.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

public class CATImageButton
        extends CATButton
{
    /**
     * Passes an empty label to the superclass; the tooltip helper exists only for non-null,
     * non-empty text, and each mouse handler checks it for null.
     */
    public CATImageButton(CATTheme iTheme, Image iImage, String iToolTipText )
    {
        super(iTheme, "");
        _image = iImage;

        _theme = iTheme;

        if (iToolTipText != null && ! iToolTipText.equals(""))
            _toolTipSupport = new CATToolTipSupport(iToolTipText, this);
    }


    /**
     * Acts on press, not on click or release: it fires one ACTION_PERFORMED event with command
     * "Activated" to each listener in list order, then shows the pressed look. Nothing happens
     * when the inherited _enable flag is off or no listener list exists.
     */
    public void mousePressed(MouseEvent iEvent)
    {
        if ( _enable && _listeners != null )
        {
            ActionEvent lEvent = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "Activated" );
            
            Enumeration list = _listeners.elements();
            while ( list.hasMoreElements() )
            {
                ActionListener listener = (ActionListener) list.nextElement();
                listener.actionPerformed( lEvent );
            }

            // Repaints only on the change from up to pressed.
            if (!_buttonPressed)
            {
                _buttonPressed = true;
                repaint();
            }
            
            if (_toolTipSupport != null) _toolTipSupport.hideTip();
        }
    }


    /**
     * Fires no event; it clears the pressed look and repaints only if the button was pressed.
     */
    public void mouseReleased(MouseEvent iEvent)
    {
        if (_buttonPressed)
        {
            _buttonPressed = false;
            repaint();
        }
    }

    public void mouseEntered(MouseEvent iEvent)
    {
        Point p = computeXY();
        if (_toolTipSupport != null) _toolTipSupport.showTip(p);
    }
    public void mouseExited( MouseEvent iEvent)
    {
        if (_toolTipSupport != null) _toolTipSupport.hideTip();
    }
    public void mouseClicked(MouseEvent iEvent)
    {
    }

    public void paint( Graphics iGraphic )
    {
        // Inside a CATPanel, the parent is painted shifted by the button's location so its
        // background fills the button area before the button draws over it.
        if ( getParent() instanceof CATPanel )
        {
            iGraphic.translate( -getLocation().x, -getLocation().y );
            getParent().paint(iGraphic);
            iGraphic.translate( getLocation().x, getLocation().y );
        }
        if (_buttonPressed)
            paintDown(iGraphic);
        else
            paintUp(iGraphic);
    }

    /**
     * Sized exactly to the image; AWT reports -1 for a dimension that is not yet loaded.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(_image.getWidth(this), _image.getHeight(this));
    }

    protected void paintUp(Graphics iGraphic)
    {
        
        Color panelBackground = ((CATAwtColor)_theme.getColor("Panel.Background")).getNative();          // basic color
        
        // Derives a light and a dark shade from the panel background: each channel times 292/100,
        // capped at 255, and each channel times 100/292. For example, red 80 gives 233 and 27.
        int hsv_COMPO = 292;
        
        int newR = (panelBackground.getRed() * hsv_COMPO)/100;
        int newG = (panelBackground.getGreen() * hsv_COMPO)/100;
        int newB = (panelBackground.getBlue() * hsv_COMPO)/100;
        newR = newR>255?255:newR;
        newG = newG>255?255:newG;
        newB = newB>255?255:newB;
        
        Color hsv = new Color(newR,newG,newB);
        hsv_COMPO = 292;
        
        newR = (panelBackground.getRed() * 100)/hsv_COMPO;
        newG = (panelBackground.getGreen() * 100)/hsv_COMPO;
        newB = (panelBackground.getBlue() * 100)/hsv_COMPO;
        
        newR = newR>255?255:newR;
        newG = newG>255?255:newG;
        newB = newB>255?255:newB;
        
        Color lsv = new Color(newR,newG,newB);
        
        int w = _image.getWidth(this);
        int h = _image.getHeight(this);
        int x_offset = 0;
        int y_offset = 0;
        
        // The background fill covers only the image's own area; the border lines are then drawn at
        // the edges of the full component size.
        iGraphic.setColor(panelBackground);
        iGraphic.fillRect( 0, 0, w, h);
        iGraphic.drawImage(_image, x_offset, y_offset, this);
        
        Dimension size = getSize();
        // The light shade goes on the two outer top and left lines, and the dark shade on the two
        // bottom and right lines.
        iGraphic.setColor(hsv);
        
        iGraphic.drawLine(0,             0, 0              , size.height - 2);
        iGraphic.drawLine(1,             0, size.width - 1 , 0);
        
        iGraphic.drawLine(1,             1, 1              , size.height - 3);
        iGraphic.drawLine(2,             1, size.width - 2 , 1);
        
        iGraphic.setColor(lsv);
        
        iGraphic.drawLine(0,                  size.height - 1, size.width - 2,      size.height - 1);
        iGraphic.drawLine(size.width - 1,     1,               size.width - 1,      size.height - 1);
        
        iGraphic.drawLine(1,                  size.height - 2, size.width - 3,      size.height - 2);
        iGraphic.drawLine(size.width - 2,     2,               size.width - 2,      size.height - 2);
    }

    /**
     * Pressed drawing: the image moves one pixel right and down, and the shades swap sides, with
     * dark on the top and left and light on the bottom and right.
     */
    protected void paintDown(Graphics iGraphic)
    {

        Color panelBackground = ((CATAwtColor)_theme.getColor("Panel.Background")).getNative();
    
        // Same light and dark shade derivation as paintUp.
        int hsv_COMPO = 292;
        
        int newR = (panelBackground.getRed() * hsv_COMPO)/100;
        int newG = (panelBackground.getGreen() * hsv_COMPO)/100;
        int newB = (panelBackground.getBlue() * hsv_COMPO)/100;
        newR = newR>255?255:newR;
        newG = newG>255?255:newG;
        newB = newB>255?255:newB;
        
        Color hsv = new Color(newR,newG,newB);
    
        hsv_COMPO = 292;
        
        newR = (panelBackground.getRed() * 100)/hsv_COMPO;
        newG = (panelBackground.getGreen() * 100)/hsv_COMPO;
        newB = (panelBackground.getBlue() * 100)/hsv_COMPO;
        
        newR = newR>255?255:newR;
        newG = newG>255?255:newG;
        newB = newB>255?255:newB;
        
        Color lsv = new Color(newR,newG,newB);
        
        int w = _image.getWidth(this);
        int h = _image.getHeight(this);
        
        iGraphic.setColor(panelBackground);
        iGraphic.fillRect( 0, 0, w, h);
        iGraphic.drawImage(_image, 1,1, this);
        
        Dimension size = getSize();
        
        iGraphic.setColor(hsv);
        
        iGraphic.drawLine(2,             size.height - 1,  size.width - 2,  size.height - 1);
        iGraphic.drawLine(size.width - 1,    2,            size.width - 1,   size.height - 1);
        
        iGraphic.setColor(lsv);
        
        iGraphic.drawLine(0,             0,  0,            size.height - 1);
        iGraphic.drawLine(1,             1,  1,            size.height - 1);
        
        iGraphic.drawLine(2,             2,  2,            size.height - 2);
        iGraphic.drawLine(1,             0,  size.width - 1,      0);
        
        iGraphic.drawLine(2,             1,  size.width - 1,  1);
        iGraphic.drawLine(3,             2,  size.width - 2,  2);
    }

    /**
     * Tooltip anchor in the button's own coordinates: the horizontal centre, 5 pixels below the
     * bottom edge. A 40x20 button gives (20, 25).
     */
    private Point computeXY()
    {
        int x, y;
        
        x = getSize().width  / 2;
        y = getSize().height + 5; 
        return new Point(x, y);
    }

    private String _toolTipText = null;
    private Image _image = null;
    /**
     * True from a press that fired while enabled until the next release; it makes paint choose
     * paintDown over paintUp.
     */
    private boolean _buttonPressed = false;
    private CATToolTipSupport _toolTipSupport;
    private CATTheme _theme = null;
}
