package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.util.CATIServer;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATIWidget;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATIWidgetContainer;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATJDialogServices;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.net.URL;

/**
 * Applet written by CATAppletServlet.renderApplet inside a dialog page : shows the part of a
 * dialog already open on the server.
 * Parameters : RootUrl, CommandID (document manager name), RootPath, SessionCookie.
 */

public class CATJDialogApplet2 extends Applet implements CATIWidgetContainer
{
  // init : connects the applet area to the dialog at RootPath
  public void init() {
    setLayout(new BorderLayout()) ;
    String rootUrl = null ;
    String rootPath = getParameter("RootPath") ;
    try {
      // Unlike CATJDialogApplet, a trailing slash on RootUrl is kept.
      rootUrl = new URL(getDocumentBase(), getParameter("RootUrl")).toString() ;
      // The session rule is shared with CATJDialogApplet: null, empty or "null" gives no cookie.
      CATIServer server = CATJDialogServices.addServerInSession(rootUrl, CATJDialogApplet.getSessionCookie(getParameter("SessionCookie"))) ;
      // A null result means no dialog was connected, and the error replaces the applet area.
      if (server.connectWidget(this, getParameter("CommandID"), rootPath) == null)
        CATJDialogApplet.showError(this, "Dialog " + rootPath + " could not be connected on " + rootUrl) ;
    }
    catch (Exception e) {
      e.printStackTrace() ;
      CATJDialogApplet.showError(this, "Dialog " + rootPath + " could not be connected on " + rootUrl + " : " + e) ;
    }
  }

  // --- CATIWidgetContainer ---

  public void setContent(CATIWidget widget) {
    // The widget replaces anything shown, including an error label.
    removeAll() ;
    add("Center", widget.getComponent()) ;
    validate() ;
  }
}
