package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;

/**
  *	Extensions for HTML Renderering.
  */
public class CATDocumentManager_html extends CATHTMLWidgetRenderer {
    /**
     * Renders the document root by delegating to the active command's
     * html renderer, if any.
     *
     * @param htmlRenderer The HTML renderer which is rendering the document.
     * @param htmlRootDef The definition of the root element we are rendering.
     * @param doc The document manager we are rendering a document for.
     * @param layout The layout specifier for this dialog.
     */
	public void renderDocumentRoot(CATHTMLRenderer htmlRenderer, CATHTMLRootDef htmlRootDef, CATDialog doc, CATRect layout) throws IOException {
		// The active command stands in for the document manager. If there is no command, or it has
		// no html extension, the root falls back to the default type below.
		CATDialog o = ((CATDocumentManager)doc).getCommand();

		if(o != null) {
			CATHTMLWidgetRenderer d = (CATHTMLWidgetRenderer)o.getExtension("html");

			if(d != null) {
				d.renderDocumentRoot(htmlRenderer, htmlRootDef, o, layout);
				return;
			}
		}

		// Didn't render anything -> default to the default
		// document renderer;
		htmlRootDef.setType(0);
	}

	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dialog, CATRect layout) throws IOException
	{
		// The callback makes the renderer refresh when the active command changes, because
		// everything written here depends on which command is active at render time.
		CATDocumentManager impl = (CATDocumentManager) dialog;
		
		((CATCallbackSource)impl).addCallback(
					impl.getActiveCommandChangedNotification(),
					renderer,
					"onInternalChange",
					null
					);
		CATDialog o = impl.getCommand();
		
		if(o != null)
			renderer.render(writer,o, layout);
		else
			writer.writeln("No active document");
	}

	/**
	  * Compute the component minimum size for display
	  *
	  * This is the size computed by the html renderer of the active command,
	  * or an empty size if there is no active command.
	  *
	  * @param dialog (CATDialog)
	  *		This is a reference to the component to be rendered.
	  *
	  * @return (CATSize)
	  *		The minimum size of the component.
      *
      */
	public CATSize computeSize(CATDialog dialog) {
		CATDialog o = ((CATDocumentManager)dialog).getCommand();
		
		if(o != null) {
			CATHTMLWidgetRenderer rc = (CATHTMLWidgetRenderer)o.getExtension("html");
			// A command without an html extension counts as empty instead of failing, the same
			// fallback that renderDocumentRoot applies.
			return (rc != null) ? rc.computeSize(o) : new CATSize(0,0);
		}
		else {
			return new CATSize(0,0);
		}
	}

 	/**
	  * Translate messages; the document manager has none of its own.
	  *
	  * @param messageList (CATNotificationList)
	  *		The list of messages.
	  * @param dialog (CATDialog)
	  *		This is the component to be rendered.
	  * @param key (String)
	  *		The message key.
	  * @param message (String)
      *     The message.
	  */
	public void translateMessage(CATNotificationList messageList,
							
								  CATDialog dialog,
								  String key,
								  String message
								  )
	{
	}

}
