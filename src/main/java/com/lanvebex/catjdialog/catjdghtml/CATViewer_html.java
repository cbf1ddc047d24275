package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;

/**
 * HTML Rendering for CATViewer.
 * This Renderer redirect the rendering to a table element and pass on the dialog
 * object, the renderer and the world rectangle.
 * When the rendered url changes, the content of the frame will be updated.  
 */
public class CATViewer_html extends CATHTMLWidgetRenderer {
    
  public void render(CATHTMLRenderer renderer, 
                      CATHTMLDocumentWriter writer,
                      CATDialog source, CATRect world) 
                      throws IOException {
                                    
    int frameWidth  = world.w;
    int frameHeight = world.h;
                   
    ((CATCallbackSource)source).addCallback(CATPrivate._refreshUrl, renderer, "onInternalChange", null); 	                
    String uid = renderer.getName(source);
    // The dialog, renderer and rectangle are stored in the session under the widget name as key
    // prefix, so the viewer request carrying uuid=<name> can find them. A second viewer with the
    // same name overwrites them.
    CATSession.getCurrentSession().setProperty(uid+"CATDialog", source);
    CATSession.getCurrentSession().setProperty(uid+"CATHTMLRenderer", renderer);
    CATSession.getCurrentSession().setProperty(uid+"CATRect", world);

    String serverName = CATServletManager.getURI(source.getSession(), "");
                  
    writer.write("<table id='"+uid+"'></table>");
    writer.includeScript("CATViewer.js");
    String viewerURL = serverName + "enoviaWebViewer?uuid=" + uid; 
    // The iframe is created on load inside the empty table that has the same id.
    writer.addBodyEventHandler("onLoad", "VIEWER_createIframe('"+uid+"', '"+viewerURL+"');");            
  }

  public void translateMessage(CATNotificationList msg,
       CATDialog source,
       String action,
       String value) {}
  
}
