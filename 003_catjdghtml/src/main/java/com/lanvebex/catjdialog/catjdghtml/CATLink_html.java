/*
 * Renders a link as an anchor that, when enabled, submits its hidden form field with GO through
 * submitHidden, and turns a posted GO back into navigation. The hidden input registered under the
 * widget name ties the two halves together: the anchor's onClick targets it, and translateMessage
 * treats nkey GO as a click and calls _internalNavigate. Inside the anchor it writes the same
 * heading, image and title sequence as a label; computeSize matches label sizing but adds no
 * margins.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATLink_html extends CATHTMLWidgetRenderer
{
	public CATLink_html () {}
		
	// CATILayoutWidgetRenderer
	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter dw, CATDialog review, CATRect position) throws IOException
	{
		CATLink self = (CATLink)review;
		
		String name=renderer.getName(review);

		// The hidden input is registered with an empty value under the widget name.
		dw.addHiddenInput(name, "");
		dw.write("<a class=Link"); 

		dw.write(" name='");
		dw.write(name);
		dw.write("'");
		
		// A disabled link gets no onClick and carries the disabled attribute instead, so it has no
		// handler that submits GO.
		if (self.getEnable()) 
		{
			dw.write(" onClick=\"submitHidden('" + name + "','GO','" + dw.getFormName() + "');\"");
		}
		else 
		{
			dw.write(" disabled");
		}

		if (self.getTooltip () != null) 
		{
			dw.write(" title='");
			dw.write(CATHTMLUtilities.encodeAsHTML(self.getTooltip(), false));
			dw.write("'");
		}

		// writeln ends the opening anchor tag; everything up to the closing anchor below is the
		// clickable content.
		dw.writeln(">");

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
			dw.write(" name='LINKIMG@" + name + "'");
			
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
			dw.write("</h");
			dw.write(String.valueOf(self.getLevel()));
			dw.write(">");
		}

		dw.writeln ("</a>");
	}

	public void translateMessage (CATNotificationList list, CATDialog review, String nkey, String value)
	{
		// nkey must be non-null here; any value other than GO is ignored.
		if (nkey.equals("GO")) 
			{
			((CATLink)review)._internalNavigate (list);
			}
	}

	// CATIDialogSizer
	public CATSize computeSize(CATDialog review)
	{
		CATTheme theme=CATHTMLTheme.getTheme (review);
		
		// The link is typed as CATLabel here since only label accessors are needed.
		CATLabel self=(CATLink)review;

		CATSize imgDim = new CATSize(0, 0);
		CATSize strDim = new CATSize(0, 0);

		if(self.hasImage()){
			imgDim = CATHTMLTheme.getImageSize(self.getImage ());
			// Same padding as the label: HSPACE on both sides of the image.
			imgDim.w += HSPACE*2;
		}
		
		if(self.hasTitle()){

			int level = self.getLevel ();

			strDim = theme.getFont(level > 0 ? "Heading" + level + ".Font" : "Font").getStringDimension(self.getTitle ());
		}
		
		strDim.w += imgDim.w;
		// Example: a 50x14 title and a 16x16 image give 74 by 16; unlike the label, no margins are
		// added.
		strDim.h  = Math.max (strDim.h, imgDim.h);

		return strDim;
	}

	private static final int	HSPACE=4;
}
