/*
 * Renders a generated image as an IMG wrapped in a link that opens the same URI in a new window.
 * Its size is the image's own width and height.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATGeneratedImage;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjsystem.CATServletManager;

import java.io.IOException;

public class CATGeneratedImage_html extends CATHTMLWidgetRenderer
{
  public void translateMessage(CATNotificationList msg, CATDialog dialog, String s1, String s2) 
  {


  }

  public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dialog, CATRect pos) throws IOException
  {
    CATGeneratedImage im = (CATGeneratedImage)dialog;
    // The URI is the session's URI for the image's servlet followed by "/" and the image ID. It is
    // used both as HREF and as SRC.
    String uri = CATServletManager.getURI(dialog.getSession(), im.getServlet()) + "/" + im.getImageID();
   
    writer.write("<A Target=_new HREF='");
    writer.write(uri);
    writer.write("'><IMG ALT='");
    // Only the title is HTML-encoded; the URI is written as is.
    writer.writeAsHTML(im.getTitle());
    writer.write("' Border=0 Width=" + im.getWidth());
    writer.write(" Height=" + im.getHeight());
    writer.write(" SRC='");
    writer.write(uri);

    writer.write("'></A>\n");
  }

  public CATSize computeSize(CATDialog dialog)
  {
    CATGeneratedImage im = (CATGeneratedImage)dialog;
    return new CATSize(im.getWidth(), im.getHeight());
  }
  
}
