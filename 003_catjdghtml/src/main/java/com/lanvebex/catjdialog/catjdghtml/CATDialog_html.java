package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;
import java.util.Enumeration;

/**
  *	HTML Renderer for CATDialog 
  *
  *	A dialog is rendered through its first child.
  */
public class CATDialog_html extends CATHTMLWidgetRenderer {
	/**
	  * Render the component
	  *
	  * Renders the first child of the dialog, if there is one.
	  *
	  * @param renderer (CATHTMLRenderer)
      *	  		This is the renderer used to render the child.
	  * @param writer (CATHTMLDocumentWriter)
      *             This is the writer to which the document is sent
	  * @param dialog (CATDialog)
	  *		This is a reference to the component to be rendered.
	  * @param layout (CATRect)
	  *		This is the expected bounding rectangle.
	  */
	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dialog, CATRect layout) throws IOException {
		// Only the first child is rendered and any further children are ignored. A dialog with no
		// child writes nothing.
		Enumeration e = dialog.getChildren();
		if(e.hasMoreElements()) {
			// The child gets the dialog's own layout unchanged, so it fills the whole rectangle
			// given to the dialog.
			CATDialog C = (CATDialog)e.nextElement();
			renderer.render(writer,C,layout);
		}
	}

	/**
	  * Compute the component minimum size for display
	  *
	  * This is the size computed by the html renderer of the first child,
	  * or an empty size if the dialog has no child.
	  *
	  * @param dialog (CATDialog)
	  *		This is a reference to the component to be rendered.
	  *
	  * @return (CATSize)
	  *		The minimum size of the component.
      *
      */
	public CATSize computeSize(CATDialog dialog) {
		// This must pick the same first child that render draws, so later children never add to
		// the size.
		Enumeration e = dialog.getChildren();
		if(e.hasMoreElements()) {
			CATDialog C = (CATDialog)e.nextElement();
			CATHTMLWidgetRenderer rc = (CATHTMLWidgetRenderer)C.getExtension("html");
			return rc.computeSize(C);
		}
		else {
			return new CATSize(0,0);
		}
	}

 	/**
	  * Translate messages; a dialog has none of its own.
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
