/*
 * Renders a user dialog by delegating to its first child: render passes the whole world rectangle
 * to that child, and computeSize returns the size reported by the child's "html" renderer, or 0x0
 * when there are no children. Posted messages are ignored.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;
import java.util.Enumeration;

/**
 * CATUserDialog HTML Rendering.
 *
 */
public class CATUserDialog_html extends CATHTMLWidgetRenderer {

  public void render(CATHTMLRenderer renderer,
		     CATHTMLDocumentWriter writer,
		     CATDialog source,
		     CATRect world) throws IOException {
    // Children after the first are neither rendered nor measured.
    Enumeration enum1 = source.getChildren();
    if (enum1.hasMoreElements()) {
      renderer.render(writer, (CATDialog)enum1.nextElement(), world);
    }
  }

  public void translateMessage(CATNotificationList msg,
			       CATDialog source,
			       String action,
			       String value) {
  }
	
  public CATSize computeSize(CATDialog source) {
    Enumeration enum1 = source.getChildren();
    if (enum1.hasMoreElements()) {
      CATDialog kid = (CATDialog)enum1.nextElement();
      return ((CATHTMLWidgetRenderer)kid.getExtension("html")).computeSize(kid);
    } else 
      return new CATSize(0,0);
  }
}
