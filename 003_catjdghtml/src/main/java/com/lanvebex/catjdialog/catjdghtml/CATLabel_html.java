/*
 * Renders a label as optional heading tags around an optional image followed by the escaped title,
 * and computes the size layout reserves for it. render and computeSize apply the same rules: the
 * heading level picks both the tag and the theme font, and HSPACE is both the image's hspace
 * attribute and the width padding in the size. The label posts nothing back, so translateMessage
 * ignores every message.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATLabel_html extends CATHTMLWidgetRenderer
{
	public CATLabel_html () {}
		
	// CATILayoutWidgetRenderer
	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter dw, CATDialog review, CATRect position) throws IOException
	{
		CATLabel self = (CATLabel)review;
		// Registers the renderer's onInternalChange for title refreshes, so a title change made
		// after rendering reaches the renderer.
		self.addCallback(CATPrivate._refreshTitle, renderer, "onInternalChange", null);
		
		String sName = renderer.getName (self);

		// Level 0 or below writes the content with no heading wrapper; the closing tag below uses
		// the same test, so the tags stay balanced.
		if (self.getLevel() > 0)
		{
			dw.write("<h");
			dw.write(String.valueOf(self.getLevel()));
			dw.write(">");
		}
		
		if (self.hasImage ())
		{
			dw.write("<img border=0");
			dw.write(" hspace=" + HSPACE); // Each image will have a smal margin on left and right size
			// The image name is the widget name prefixed with LBLIMG@.
			dw.write(" name='LBLIMG@" + sName + "'");
			dw.write(" src='" + renderer.getIconURI(self.getImage()) + "'");
			
			if (self.getTooltip () != null) 
			{
				dw.write(" title='");
				dw.write(CATHTMLUtilities.encodeAsHTML(self.getTooltip(), false));
				dw.write("'");
			}
			dw.write(">");
		}

		if (self.hasTitle())
		{
			dw.write(CATHTMLDocumentWriter.encodeAsHTML(self.getTitle(), true));
		}

        if (self.getLevel() > 0)
		{
			dw.write ("</h");
			dw.write (String.valueOf(self.getLevel()));
			dw.write (">");
		}
	}

	public void translateMessage (CATNotificationList list, CATDialog review, String nkey, String value)
	{
		// Does nothing
	}

	// CATIDialogSizer
	public CATSize computeSize(CATDialog review)
	{
		CATLabel self=(CATLabel)review;

		CATSize   strDim = new CATSize(0, 0);
		CATSize   imgDim;
		CATTheme  theme=CATHTMLTheme.getTheme (review);

		int level = self.getLevel();

		// Compute required image sizing, to be added at the beginning of string
		if (self.hasImage ()) 
		{
			imgDim = CATHTMLTheme.getImageSize(self.getImage());
			// HSPACE is counted on both sides, so a 16 wide image reserves 24.
			imgDim.w += HSPACE*2; // Image has a small margin on rigth and left
		}
		else 
		{
			imgDim = new CATSize(0, 0);
		}
		if (self.hasTitle ()) 
		{ 
			strDim = theme.getFont (level > 0 ? "Heading"+level+".Font" : "Font").getStringDimension(self.getTitle()); 
		} 

		// Example: a 40x12 title and a 16x16 image give width 40+24=64 and height max(12,16)=16
		// before margins.
		strDim.w += imgDim.w;
		strDim.h  = Math.max (strDim.h, imgDim.h); 

		// Add individual components
		strDim.h += theme.getInteger ("Heading" + level + ".Margin-top"); 
		strDim.h += theme.getInteger ("Heading" + level + ".Margin-bottom"); 

		return strDim;
	}
	
	private static final int	HSPACE=4;
}
