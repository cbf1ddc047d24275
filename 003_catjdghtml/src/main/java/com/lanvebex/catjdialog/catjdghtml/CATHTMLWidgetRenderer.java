/*
 * Base for widgets rendered as HTML: each subclass writes a widget's markup through a document
 * writer, turns posted form values back into dialog notifications, and reports the size layout
 * reserves for it. getSize is the sizer entry point: it looks up the dialog's "html" extension and
 * calls that renderer's computeSize, so subclasses override computeSize rather than getSize.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATIDialogSizer;
import com.lanvebex.catjdialog.CATILayoutWidgetRenderer;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.IOException;

/**
 * HTML renderer for a widget.
 */
public abstract class CATHTMLWidgetRenderer implements CATILayoutWidgetRenderer, CATIDialogSizer
{
	public     CATHTMLWidgetRenderer ()                                          {                                                                        }
	/**
	 * The default root handling only sets the root definition's type to 0; subclasses can override
	 * it.
	 */
	public void renderDocumentRoot   (CATHTMLRenderer r, CATHTMLRootDef d, CATDialog self, CATRect pos) throws IOException { d.setType(0); }

	public abstract void     render           (CATHTMLRenderer renderer, CATHTMLDocumentWriter d, CATDialog self, CATRect position)                               throws IOException ;
	public abstract void     translateMessage (CATNotificationList list, CATDialog self, String     nkey,       String     value);

	/**
	 * Reports zero size unless a subclass overrides it.
	 */
	public         CATSize computeSize       (CATDialog self)         { return new CATSize(0, 0); }
	public         CATSize getSize           (Object o)
        {
        // A null or hidden dialog takes no space, so an invisible widget collapses to 0 by 0
        // before any extension lookup.
        if (o == null)                  return new CATSize(0,0);
        if (!((CATDialog)o).getVisibility()) return new CATSize(0,0);

        // The dialog's "html" extension must be a CATHTMLWidgetRenderer, or this cast throws.
        return ((CATHTMLWidgetRenderer)((CATDialog)o).getExtension("html")).computeSize((CATDialog)o);
        }

	/**
	 * Hex string helpers that delegate to the matching CATUtilities calls.
	 */
	public	static String encode(String s) { return CATUtilities.encodeToHexString (s); }
	public	static String decode(String s) { return CATUtilities.decodeFromHexString (s); }

}
