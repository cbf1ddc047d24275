package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATTabPage extends Panel implements ActionListener, ComponentListener
{
/**
 * Constructor for a TabPage, a container that has a TabBar on its
 * top border and displays only one of its components at a time.
 */
    public CATTabPage(CATTheme iTheme)
    {
        // There is no layout manager. componentResized places the tab bar and the content panel by
        // hand.
        setLayout(null);
        _toolbar = new TabPageTop(this, iTheme);
        _border  = iTheme.getSkin("TabPage.Border");
        _content = new Panel();
        _content.setBackground(((CATAwtColor) iTheme.getColor("TabPage.Background")).getNative());
        _cl.setVgap(8);
        _cl.setHgap(8);
        _content.setLayout(_cl);
        _toolbar.addActionListener(this);
        add(_content);
        add(_toolbar);
        addComponentListener(this);
    }

	public void componentMoved(ComponentEvent e)
	{
	//Not used
	}

	public void componentShown(ComponentEvent e)
	{
	//Not used
	}

	public void componentHidden(ComponentEvent e)
	{
	//Not used
	}

	public void componentResized(ComponentEvent e)
	{
    	Dimension  dim   = getSize();
    	CATRect    marge = _border.getMargins();
    	Dimension  dtop  = _toolbar.getPreferredSize();
    	
        // The tab bar starts at the left margin at y 0. It gets its preferred width, clamped so it
        // never extends past the page's right edge.
        _toolbar.setBounds(marge.x,0,Math.min(dtop.width,dim.width-marge.x),dtop.height);
        // The content fills the rest below the tab bar, inset by the border margins. For a 300x200
        // page, margins x=2, w=2, h=2 and a 20 pixel bar, that is 296x178 at (2,20).
        _content.setBounds(marge.x, dtop.height, dim.width-marge.x-marge.w, dim.height-dtop.height-marge.h);
    }

/**
 * returns the minimum size of the container.
 */
    public Dimension getMinimumSize()
    {
    	Dimension dtop	= _toolbar.getMinimumSize();
    	Dimension dcnt	= _content.getMinimumSize();
    	CATRect	   marge= _border.getMargins();

    	// Width is the wider of bar and content plus the left and right margins. Height stacks the
    	// bar over the content plus the bottom margin. The top margin is not added because the bar
    	// occupies that band.
    	return new Dimension(Math.max(dtop.width,dcnt.width)+marge.w+marge.x,dtop.height+dcnt.height+marge.h);
    }

/**
 * returns the preferred size of the container.
 */
    public Dimension getPreferredSize()
    {
    	// Only the bar's minimum width counts here, so the page never asks to be wide enough for
    	// the whole tab strip. componentResized clamps the bar instead.
    	Dimension dtop	= _toolbar.getMinimumSize();
    	Dimension dcnt	= _content.getPreferredSize();
    	CATRect	   marge= _border.getMargins();
		
    	return new Dimension(Math.max(dtop.width,dcnt.width)+marge.w+marge.x,dtop.height+dcnt.height+marge.h);
    }

/**
 * returns the maximum size of the container.
 */
    public Dimension getMaximumSize()
    {
    	// The bar width is capped at 10000 in its own getMaximumSize. This uses its minimum so the
    	// content's maximum decides.
    	Dimension dtop  = _toolbar.getMinimumSize();
    	Dimension dcnt  = _content.getMaximumSize();
    	CATRect	  marge = _border.getMargins();

    	return new Dimension(Math.max(dtop.width,dcnt.width)+marge.w+marge.x,dtop.height+dcnt.height+marge.h);
    }

/**
 * Paint the border of the CATTabPage, the component itself will be painted
 * as a matter of course.
 *
 * @see CATTabPage
 * @param iGraphicContext		the graphics to draw with
 */
    public void paint(Graphics iGraphicContext)
    {
    	Dimension dim = getSize();
    	CATRect marge = _border.getMargins();
    	Dimension dtop = _toolbar.getPreferredSize();
		CATAwtGraphicContext gc=new CATAwtGraphicContext(this,iGraphicContext);
		
		// The border starts marge.y above the bottom of the tab bar, so its top edge sits behind
		// the tabs before paintComponents draws them on top.
		_border.paint(gc,0,dtop.height-marge.y,dim.width,dim.height-dtop.height+marge.y);
		paintComponents(iGraphicContext);
    }

/**
 * Put a component with a unique identifier into the TabPage.
 * @param iComp     the component to add
 * @param identifier an identifier that if invoked makes this component appear in front
 */
    public void add(Component iComp, String identifier)
    {
    	_content.add(identifier,iComp);
        // The identifier is registered with no title, so the tab shows the identifier until
        // setTitle supplies one.
        _toolbar.add(identifier,null);
        // The event argument is unused by componentResized, so null is passed to re-lay out for
        // the new tab width.
        componentResized(null);
        validate();
    }

/**
 * changes the title for an identifier in the TabPage.
 * @param identifier a string identifying the tab to apply the definition to
 * @param title the string that should appear in the tabs' title
 */
    public void setTitle(String identifier, String title)
    {
        // setTitle reuses add(). An identifier with no matching card still gets a tab here.
        _toolbar.add(identifier,title);
        componentResized(null);
        validate();
    }

/**
 * called to set another component as the component displayed in the
 * tab page.
 * @param e	the event that activated this Listener
 */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof TabPageTop)
        {
            // The card switch happens before the bar updates its selection, so both always name
            // the same identifier.
            _cl.show(_content, e.getActionCommand());
            _toolbar.setSelected(e.getActionCommand());
        }
    }

/**
 * Simply calls {@link #paint(Graphics)}
 */
    public void update(Graphics iGraphicContext)
    {
        // The background is not cleared before painting, which avoids flicker. paint must cover
        // everything itself.
        paint(iGraphicContext);
    }

/**
 * The panel should implement the doubleBuffered property
 */
    public boolean isDoubleBuffered()
    {
    // Always true. The buffering is done by hand through the tab bar's offscreen image.
    return true;
    }

    /**
     * returns an array of components that are simulated to be inside this container. Only one is visible
     * at a time
     */
    public Component[] getChildren()
    {
        return _content.getComponents();
    }
    
/**
 * Internal Components stick in this fields
 */
    private CardLayout  _cl = new CardLayout();
    private Panel       _content;
    private TabPageTop  _toolbar;

/**
 * The configuration settings
 */
    private CATSkin		_border;
    
/**
 * The TabPage's TabBar
 */

    private static class TabPageTop extends Canvas implements MouseListener, MouseMotionListener
    {
    	public boolean isDoubleBuffered()
    	{
		return true;
    	}
    	
    	public TabPageTop(CATTabPage iTabPage, CATTheme iTheme)
        {
    		tabPage = iTabPage;
            _listener = new Vector();
            _panes    = new Vector();
            _titles   = new Hashtable();
            _location = new Hashtable();
            _inset    = 8;
            _selected = null;
            _paintBuffer = null;
            _highlight = null;
            _text     = null;
            _textSelected = null;
            _textHighlight = null;
            addMouseListener(this);
            addMouseMotionListener(this);
			//Retrieve the current skin
			_skin = iTheme.getSkin("TabPage.Normal");
			_skinSelected = iTheme.getSkin("TabPage.Selected");
			_skinHighlight = iTheme.getSkin("TabPage.Highlight");
			//Retrieve the current color
            _text     = ((CATAwtColor) iTheme.getColor("TabPage.Text")).getNative();
            _textSelected     = ((CATAwtColor) iTheme.getColor("TabPage.Selected")).getNative();
            _textHighlight     = ((CATAwtColor) iTheme.getColor("TabPage.Highlight")).getNative();
            //Retrieve the current font
			_font = ((CATAwtFont) (Object) (iTheme.getFont("TabPage.Font"))).getNative();
        }

/**
 * called when information about an image becomes available
 */
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
        {
            // Size information changes the bar's size, so the parent is re-laid out. Full pixel
            // data only needs a repaint.
            if ((infoflags&ImageObserver.WIDTH)!=0 || (infoflags&ImageObserver.HEIGHT)!=0)
            {
                invalidate();
                getParent().validate();
            }

            if ((infoflags&ImageObserver.ALLBITS)!=0)
            {
                repaint();
            }
            // Returning true keeps this observer registered for further image updates.
            return true;
        }

/**
 * Add a listener to the widget
 */
        public void addActionListener(ActionListener iListener)
        {
            _listener.addElement(iListener);
        }

/**
 * add a singel tab to the TabPage's TabBar
 */
        public void add(String text, String prompt)
        {
            // The first identifier ever added becomes the selected tab. This matches CardLayout,
            // which shows its first card by default.
            if (_selected==null)
            {
                _selected = text;
            }
            // A null prompt registers the identifier without touching a title set earlier. Tabs
            // without a title show the identifier itself.
            if (prompt!=null)
            {
                _titles.put(text,prompt);
            }
            // Identifiers are unique in _panes. Adding one again keeps its original position.
            if (!_panes.contains(text))
            {
                _panes.addElement(text);
            }
        }

/**
 * Again paint is called to avoid flashing
 * @see #paint(Graphics)
 */
        public void update(Graphics g)
        {
            paint(g);
        }

/**
 * Paints the tab bar
 * @param iGraphicContext		the graphics to draw with
 */
        public void paint(Graphics iGraphicContext)
        {
            // The buffer is dropped only when it is smaller than the bar in either direction. A
            // larger buffer is kept and reused, so shrinking never reallocates.
            if (_paintBuffer!=null && (_paintBuffer.getWidth(this)<getSize().width || _paintBuffer.getHeight(this)<getSize().height))
            {
                _paintBuffer = null;
            }
            
            // refreshes the tab locations
            getPreferredSize();
            // getPreferredSize() above is called for its side effect: it rebuilds _location for
            // every tab, which the loop below reads, so it must stay before the drawing.
            Dimension dim = getSize();
            if ( dim.height>0 && dim.width>0)
            {
                if (_paintBuffer==null)
                {
                    // The buffer is _inset pixels taller than the bar. Only the top
                    // getSize().height rows ever show through drawImage.
                    _paintBuffer = createImage(getSize().width,getSize().height + _inset);
                }
                Graphics g = _paintBuffer.getGraphics();

            	Enumeration it = _panes.elements();
                while(it.hasMoreElements())
                {
                    String title = (String)it.nextElement();
                    String prompt = (String) _titles.get(title);
                    if (prompt==null)
                    {
                    prompt = title;
                    }
                    // This lookup finds a rectangle because the getPreferredSize() call above has
                    // just stored one for each entry of _panes.
                    Rectangle r = (Rectangle) _location.get(title);
					// Each tab clears only its own rectangle. Any area right of the last tab keeps
					// whatever the buffer already held.
					g.clearRect(r.x,r.y,r.width,r.height);
					CATSkin skin = null;
					
                    if (title.equals(_selected))
                    {
                        skin = _skinSelected;
                        g.setColor(_textSelected);
                    }
                    else if (_highlight!=null && _highlight.equals(title))
                    {
                        skin = _skinHighlight;
                        g.setColor(_textHighlight);
                    }
                    else
                    {
                        skin = _skin;
                        g.setColor(_text);
                    }
                    CATAwtUtilities.drawString(_font,prompt,g,r.x,r.y,r.width,r.height,skin);
				
                }
				iGraphicContext.drawImage(_paintBuffer,0,0,this);
            }
        }

/**
 * Returns the minimum size of the TabPage's TabBar
 */
        public Dimension getMinimumSize()
        {
        	// The minimum is one "X" in the normal skin, just enough for the bar's height and a
        	// sliver of tab.
        	CATSize size =  CATAwtUtilities.getStringSize(_font,"X",getGraphics(),_skin);
        	return new Dimension(size.w,size.h);
        }

/**
 * Returns the preferred size of the TabPage's TabBar
 */
        public Dimension getPreferredSize()
        {
            Dimension d = new Dimension();
			d.height=CATAwtUtilities.getStringSize(_font,"X",getGraphics(),_skin).h;
			d.width =0;
            Enumeration it = _panes.elements();
            while(it.hasMoreElements())
            {
                String title = (String)it.nextElement();
                String prompt = (String) _titles.get(title);
                if (prompt==null)
                {
                prompt = title;
                }
                Rectangle r = new Rectangle();
                // Tabs sit side by side. Each is the text width plus _inset on both sides. With
                // _inset 8 and a 40 pixel prompt, the first tab spans x 0..56 and the next starts
                // at 56.
                r.x = d.width;
                r.y = 0;
                d.width += _inset;
                d.width += CATAwtUtilities.getStringSize(_font,prompt,getGraphics(),_skin).w;
                d.width += _inset;
                r.width = d.width-r.x;
                r.height = d.height;
                _location.put(title,r);
            }
            return d;
        }

/**
 * Returns the maximum size of the TabPage's TabBar
 */
        public Dimension getMaximumSize()
        {
            Dimension d = getPreferredSize();
            // Only the width is unbounded. The height stays at one line of text.
            d.width = 10000;
            return d;
        }

/**
 * called when another tab should come into front
 */
        public void setSelected(String iTitle)
        {
            _selected = iTitle;
            repaint();
        }

/**
 * Implements MouseListener.mouseClicked. Not used
 */
        public void mouseClicked(MouseEvent e)
        {
            // Not used
        }

/**
 * Implements MouseListener.mouseEntered. Not used
 */
        public void mouseEntered(MouseEvent e)
        {
            // Not used
        }

/**
 * Implements MouseListener.mouseExited
 * Removes the highlight from any tab.
 */
        public void mouseExited(MouseEvent e)
        {
            if (_highlight!=null)
            {
                _highlight = null;
                repaint();
            }
        }


/**
 * Implements MouseListener.mousePressed. Determines if one of the tabs was
 * clicked and informs all ActionListeners about it.
 */
        public void mousePressed(MouseEvent e)
        {
            Enumeration it = _panes.elements();
            while(it.hasMoreElements())
            {
                String    title = (String)it.nextElement();
                // Hit testing uses the rectangles from the most recent getPreferredSize() call, so
                // it matches the last painted layout.
                Rectangle r     = (Rectangle) _location.get(title);

                if (r.contains(e.getX(), e.getY()))
				{
                    ActionEvent ev = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,title);
                    Enumeration   itev = _listener.elements();
					while (itev.hasMoreElements() )
					{
						((ActionListener) (itev.nextElement())).actionPerformed(ev);
					}
                    // Tab rectangles never overlap, so the first hit is the only hit. Each
                    // listener gets exactly one event per press.
                    return;
				}
            }
        }

/**
 * Implements MouseListener.mouseReleased. Not used
 */
    public void mouseReleased(MouseEvent e)
    {
        // Not used
    }

/**
 * Implements MouseMotionListener.mouseDragged. Not used.
 */
        public void mouseDragged(MouseEvent e)
        {
            // Not used
        }

/**
 * Implements MouseMotionListener.mouseMoved.
 * If the cursor position is at position over the TabBar, change the appearance
 * of this tab.
 */
        public void mouseMoved(MouseEvent e)
        {
            Enumeration it = _panes.elements();
            while(it.hasMoreElements())
            {
                String 	  title = (String)it.nextElement();
                Rectangle r     = (Rectangle) _location.get(title);
                if (r.contains(e.getX(),e.getY()))
                {
                    // A repaint happens only when the highlighted tab actually changes, so moving
                    // within one tab costs nothing.
                    if (_highlight==null)
                    {
                        _highlight = title;
                        repaint();
                    }
                    else
                        if (!_highlight.equals(title))
                        {
                            _highlight = title;
                            repaint();
                        }
                    return;
                }
            }
            // The pointer is over the bar but not over any tab, so the highlight is cleared.
            if (_highlight!=null)
            {
                _highlight = null;
                repaint();
            }

        }
    
/**
 * Here we hold all of the data used by the TabBar in the internals
 */

        private Vector   _listener; // Holds all the action listeners
        private Vector   _panes;   //  Holds the identifiers of all tabs
        private Hashtable _titles;  //  Maps tab identifiers to their titles
        private Hashtable _location; // Holds where tabs reside

/**
 * an inset for a tab is the increased width of the tab in width
 */
        private final int 	_inset;

        private String    	_selected;
        private CATSkin		_skin;
        private CATSkin		_skinHighlight;
        private CATSkin		_skinSelected;
        private Image 		_paintBuffer;
        private String 		_highlight;
        private Color		_text;
        private Color		_textSelected;
        private Color		_textHighlight;
        private Font 		_font;
        private final CATTabPage tabPage;
    }

}
