package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjsystem.CATServletManager;

import java.io.IOException;

public class CATLogoutButton_html extends CATHTMLWidgetRenderer
{
	public CATLogoutButton_html () {}

	protected CATSimpleImageGenerator _ig=CATSimpleImageGenerator.get ("Button");

	// CATILayoutWidgetRenderer
	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter dw, CATDialog review, CATRect position) throws IOException
	{
		CATButton   self=(CATButton)review;
		CATSize       size = new CATSize (position.w, position.h);
		// Function that closes ST connection before quitting.
		dw.write("<SCRIPT>");
		dw.write (" function STLogout()");
		dw.write (" {");
		dw.write (" \tif (typeof STLinksLogout==\"function\")");
		dw.write ("  \t\tSTLinksLogout();");
		dw.write (" }");
		dw.write("</SCRIPT>");
		
		String name=renderer.getName(review);
		String tooltip=self.getTooltip ();
		if (tooltip==null) tooltip=self.getTitle ();
		
		if (self.getEnable ())
			{
			// The hidden input starts as "NotActivated"; translateMessage ignores that value and
			// activates on anything else.
			dw.addHiddenInput(name, "NotActivated");
		
			// get the 2 possible states
			String normal = _ig.getImageURI (self, size, "Normal", self.getTitle());
			// The highlight image is the alternate shown by renderClickImage.
			String alternate =_ig.getImageURI (self, size, "Highlight", self.getTitle());
		
			// the button logs off from ST as well as from the application
			String onClick="STLogout(); window.navigate('" + CATServletManager.getURI(((CATDialog)self).getSession (),"logout") + "');";
		
			CATButton_html.renderClickImage (renderer, dw, normal, alternate, "BUTTON@"+name, onClick, true, tooltip, false);	// The button can be pushed
			}
		else
			{
			String disabled=_ig.getImageURI (self, size, "Disabled", self.getTitle ());

			// Disabled state: single image, no click handler, not pushable.
			CATButton_html.renderClickImage(renderer, dw, disabled, null, "BUTTON@"+name, null, false, tooltip, false);	// The button cannot be pushed
			}
	}

	// Activates the button unless the hidden input reports it was not activated
	public void translateMessage (CATNotificationList list, CATDialog review, String nkey, String value)
	{
        // A null key activates the button too.
        if (nkey!=null && nkey.equals("NotActivated")) return;
   
		((CATButton)review)._internalActivate (list);
	}

	// CATIDialogSizer
	public CATSize computeSize(CATDialog review)
	{
		CATButton self=(CATButton)review;

		// Size comes from the "Normal" image, so the other states are expected to match it.
		CATSize size=_ig.getImageSize (self, "Normal", self.getTitle ());

		return size;
	}
};
