package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATIDialogSizer;
import com.lanvebex.catjdialog.CATILayoutWidgetRenderer;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.IOException;

public abstract class CATHTMLWidgetRenderer implements CATILayoutWidgetRenderer, CATIDialogSizer {
	// Override this method to render the HTML elements specific to this renderer.
	public abstract void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out, CATDialog dialog, CATRect within) throws IOException;
	// override this method if there are specific user actions to translate into notifications.
	public abstract void translateMessage(CATNotificationList list, CATDialog dialog, String msgcode, String strdata);
	// override this function to provide a size specific to this renderer.
	public CATSize computeSize(CATDialog dialog) { 
		return new CATSize(0,0); 
	}
	// Size retrieval through the dialog's html renderer; override computeSize instead
	public CATSize getSize(Object dialog) {
		// Casts before the null check, so a non-CATDialog argument throws ClassCastException,
		// while null yields a zero size.
		CATDialog d = (CATDialog)dialog;
		if(d == null) return new CATSize(0,0);
		if(!d.getVisibility()) return new CATSize(0,0); // do not take invisible dialogs into account for sizes
		// Sizes are computed by the dialog's own "html" extension, not by this instance, so one
		// sizer serves any widget type.
		CATHTMLWidgetRenderer r = (CATHTMLWidgetRenderer)d.getExtension("html");
		return r.computeSize(d);
	}

	// called to render the document root; sets the root definition type
	public void renderDocumentRoot(CATHTMLRenderer renderer,CATHTMLRootDef def, CATDialog dialog, CATRect within) throws IOException {
		// Base renderers always mark the root definition as type 0; subclasses override to set
		// another type.
		def.setType(0);
	}

	// shortcut to CATUtilities methods
	public static String encode(String s) {
		return CATUtilities.encodeToHexString(s);
	}
	public static String decode(String s) {
		return CATUtilities.decodeFromHexString(s);
	}
}
