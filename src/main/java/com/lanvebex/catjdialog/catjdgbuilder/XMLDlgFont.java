package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * XMLDlgFont is the SWT implementation of CATIFont
 */
public class XMLDlgFont implements CATIFont {

    private Font font;

    /**
     * Constructor for this class
     * @param name the font family name (String)
     * @param style the font style (0:regular, 1:bold, 2:italic, 3:bold italic)
     * @param size the font size Integer)
     */
    public XMLDlgFont(String name, Integer style, Integer size) {
        super();
        int tmp = 0;
        // Maps the XML style 0..3 to SWT flags; any other value is treated as regular.
        if (style.intValue() == 1) {
       	    tmp = SWT.BOLD;
        } else if (style.intValue() == 2) {
        	    tmp = SWT.ITALIC;
        } else if (style.intValue() == 3) {
        	    tmp = SWT.ITALIC;
        	    tmp |= SWT.BOLD;
        }
        font = new Font(Display.getDefault(), name, size.intValue(), tmp);
    }

    //
    public CATSize getStringDimension(String string){
    	// A fresh GC is made and disposed on every call so no native handle is kept.
    	GC gc = new GC(Display.getDefault());
    	gc.setFont(font);
        Point size = gc.stringExtent(string);
        gc.dispose();
    	return new CATSize(size.x, size.y);
    }

    /**
     * Returns the Font family name
     * @return the Font family name (String)
     */
    public String getFamily(){
    	return font.getFontData()[0].getName();
    }
        
    /**
     * Returns the font style
     * @return the font style (int)
     */
    public int getStyle(){
    	//note: SWT and XML share same 0,1,2, values
    	int tmp = font.getFontData()[0].getStyle();
    	int retval = 0;
		// SWT.BOLD|SWT.ITALIC equals 3, matching the XML bold italic value.
		if (tmp == 3)
			retval = 3;
		else if (tmp == SWT.BOLD)
			retval = 1;
		else if (tmp == SWT.ITALIC)
			retval = 2;
    	return retval;
    }

    /**
     * Returns the font size
     * @return the font size (int)
     */
    public int getSize(){
    	return font.getFontData()[0].getHeight();
    }

    /**
     * Returns the native SWT font
     * @return the SWT font
     */
    public Font  getNative() { return font; }

/**
     * Returns whether specified textString can be shown properly with
     * the current font.
     * @param textString (String) the string to be displayed
     * @return a boolean
     */
    public boolean canDisplay(String string)
    {
		// Always reports the string as displayable without checking glyphs.
		return true;
    }
}
