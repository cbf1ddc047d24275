/*
 * Renders a long text's title inside a one-cell table, wrapped in heading tags when its level is
 * positive, and computes a fixed-width size for it. The title is written with the encodeAsHTML
 * flag false, unlike the label renderers, and nothing is written without a title. translateMessage
 * ignores every message.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLongText;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

// CATLongText_html
public class CATLongText_html extends CATHTMLWidgetRenderer
{
	public CATLongText_html () {}
		
	// CATILayoutWidgetRenderer
	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter dw, CATDialog review, CATRect position) throws IOException
	{
		CATLongText self = (CATLongText)review;
		// Registers title refresh notifications with the renderer, as the label renderers do.
		self.addCallback(CATPrivate._refreshTitle, renderer, "onInternalChange", null);
		
    if (self.hasTitle())
		{
      dw.write("<table class=JdgDef cellspacing=0 cellpadding=0>");
  			dw.write("<tr>"); 
          dw.write("<td>");
            if (self.getLevel() > 0)
		          dw.write("<h" + self.getLevel() + ">");
          
          dw.write(CATHTMLDocumentWriter.encodeAsHTML(self.getTitle(), false));
          
          if (self.getLevel() > 0)
					  dw.write("</h" + self.getLevel() + ">");
          dw.write("</td>");
      dw.write("</tr>");
      dw.write("</table>"); 
		}
	}

	public void translateMessage (CATNotificationList list, CATDialog review, String nkey, String value)
	{
		// Does nothing
	}

	// CATIDialogSizer
	public CATSize computeSize(CATDialog review)
	{
		CATLongText self=(CATLongText)review;

		CATSize   strDim = new CATSize(0, 0);
		CATSize   imgDim;
		CATTheme  theme=CATHTMLTheme.getTheme (review);

		int level = self.getLevel();

		// Compute required image sizing
		if (self.hasImage ()) 
            imgDim = CATHTMLTheme.getImageSize(self.getImage());
		else 
			imgDim = new CATSize(0, 0);

		if (self.hasTitle ()) 
		{ 
			strDim = theme.getFont (level > 0 ? "Heading"+level+".Font" : "Font").getStringDimension(self.getTitle());
      // Headings get 1.5 times the font height, truncated, so a height of 15 becomes 22.
      if (level > 0) 
          strDim.h = (int)(strDim.h*1.5);
 		} 

		// Width is always 10 whatever the title length, overwriting the measured width.
		strDim.w = 10; // fixed width
		// Example: level 2 with font height 14 gives 21, and a 16 tall image keeps max(21,16)=21,
		// before both Heading2 margins are added.
		strDim.h  = Math.max (strDim.h, imgDim.h);

		// Add individual components
		strDim.h += theme.getInteger ("Heading" + level + ".Margin-top"); 
		strDim.h += theme.getInteger ("Heading" + level + ".Margin-bottom"); 

		return strDim;
	}
	
  }
