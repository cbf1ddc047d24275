/*
 * Renders an upload button as its own multipart form that posts a file to the session's
 * "uploadhtml" servlet, and turns the button's posted action into an activation of the upload
 * form. render first closes the enclosing page form, then opens an UPLOAD form whose action path
 * carries the outer form name, the frame path, "uploader" and the widget id. An error stored in
 * the session by an earlier upload is shown once and then removed. The click handler submitUpload
 * receives the accepted extensions and whether the session is a portal session.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATUploadForm;
import com.lanvebex.catjsystem.CATServletManager;

import java.io.IOException;

/**
 * HTML Rendering for File Upload.
 * This button leads to a file upload dialog through the HTML upload 
 * servlet.
 */
public class CATUploadForm_html extends CATButton_html {
  
  public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer,
		     CATDialog source, CATRect world) 
    throws IOException {
    String servletName="uploadhtml";
    String urifile = CATServletManager.getURI(source.getSession(), servletName);
    CATUploadForm form_source = (CATUploadForm)source;
    
    writer.writeln("</form>");

    String urifileini = urifile;
    String paramname=null;
  
    paramname = writer.getFormName();

    // For a URI U, form F, frame path P and id "a/b", the action becomes
    // U/ID/F/JdgFrame/P/uploader/a_b. Replacing slashes keeps the id in one path segment.
    urifileini += "/ID/" +paramname;
    CATHTMLFrame cf = renderer.getFrame();
    paramname = cf.getPath();

    urifileini += "/JdgFrame/" + paramname;
    paramname = "uploader";
    urifileini += "/" + paramname;
    paramname = form_source.getID();
    paramname=paramname.replace('/','_');
    urifileini += ("/" + paramname);
    writer.writeln("<form name=UPLOAD ACTION='" + urifileini + "' method=POST enctype=MULTIPART/FORM-DATA>");
    writer.writeln("<input type=FILE name=file SIZE=35><BR><BR>");

    // The error text is HTML-encoded and the property is removed right after it is written, so it
    // appears on only one render.
    if (source.getSession() != null && source.getSession().getProperty("UploadError") != null) {
        writer.writeln("<div id=\"UploadError\"><H2>" + ((CATDialog)form_source).getNLS("FileNotExist.Title", "File Not Exist or Empty") + CATHTMLUtilities.encodeAsHTML((String)source.getSession().getProperty("UploadError"), false) +"</H2></div>");
        source.getSession().removeProperty("UploadError");
    }


    // The extension error block is written hidden on every render.
    writer.writeln("<div id=\"ExtensionError\" style=\"visibility:hidden\"> <H2>" + ((CATDialog)form_source).getNLS("BadExt.Title", "Bad Extension") + "</H2></div>");

    boolean urlCookie = ((CATSessionManager)renderer.getSessionManager()).getSessionType() == CATSessionManager.PORTAL_SESSIONTYPE ; 

    String eventHandler = "return submitUpload(null, "+ urlCookie + ");";

    // With accepted extensions {"txt","csv"} and a non-portal session, the handler becomes return
    // submitUpload(['txt','csv'],false);. Without a list, null is passed instead.
    if (form_source.getAcceptedExtensions() != null) {
      StringBuffer extensionBuffer = new StringBuffer("[");
      String [] extensions = form_source.getAcceptedExtensions();
      for (int i=0; i<extensions.length; i++) {
	if (i>0) {
	  extensionBuffer.append(",");
	}
	extensionBuffer.append("\'");
	extensionBuffer.append(extensions[i]);
	extensionBuffer.append("\'");
      }
      extensionBuffer.append("]");
      eventHandler = "return submitUpload(" + extensionBuffer.toString() + ","+ urlCookie +");";
    }
    String label = ((CATDialog)form_source).getNLS("Button1.Title", "");
    // Loosely constrained rectangles use the button's computed size
    CATSize effsize = new CATSize(world.w, world.h);
    if (CATPosition.isLooseConstr(world)) {
      effsize = computeSize(form_source);
    }
    renderClickImage(renderer, writer,
		     super._ig.getImageURI(form_source, effsize, "Normal",
					   ((CATButton)form_source).getTitle()),
		     super._ig.getImageURI(form_source, effsize, "Highlight",
					   ((CATButton)form_source).getTitle()),
		     null, eventHandler, true, label, false);
    
  } 
  
  /**
   * Every action except "NotActivated", null included, activates the upload form.
   */
  public void translateMessage(CATNotificationList msg,
			       CATDialog source,
			       String action,
			       String value) {
    if (action != null && action.equals("NotActivated"))
      return;
    ((CATUploadForm)source)._internalActivate(msg);
  }
  
}
