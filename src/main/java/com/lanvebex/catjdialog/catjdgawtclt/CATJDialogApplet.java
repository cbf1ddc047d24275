package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommand;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommandContainer;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommandContainerManager;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATIServer;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATJDialogServices;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Applet started by the pages of CATAppletServlet and CATTree_html : runs one command of the
 * server in the page, its stacked commands in modal dialogs.
 * Parameters : Servlet (xml servlet uri), Command, Document, SessionID; the tree page gives
 * servlet, location, parameters and sessionID.
 */

public class CATJDialogApplet extends Applet implements CATICommandContainerManager, CATICommandContainer
{
  // the command shown in the page
  private CATICommand _command ;

  // init : connects to the server and starts the command
  public void init() {
    // The tree page names its parameters differently, so each applet parameter falls back to the
    // tree page's name for it.
    setLayout(new BorderLayout()) ;
    String command = getParameter("Command") ;
    // "location" stands in for Command when the page gives no Command.
    if (command == null) command = getParameter("location") ;
    String document = getParameter("Document") ;
    if (document == null) document = getParameter("parameters") ;
    String servlet = null ;
    try {
      // Servlet is resolved against the page address, so both relative and absolute values work.
      servlet = new URL(getDocumentBase(), getParameter("Servlet")).toString() ;
      // the page gives ".../xml/" : the server is addressed without the last slash
      if (servlet.endsWith("/")) servlet = servlet.substring(0, servlet.length() - 1) ;
      // A missing session gives a null cookie, which getSessionCookie returns in that case.
      CATIServer server = CATJDialogServices.addServerInSession(servlet, getSessionCookie(getParameter("SessionID"))) ;
      // A null result means the command was not started, and the error replaces the applet area.
      if (server.startCommand(this, command, document) == null) 
        showError(this, "Command " + command + " could not be started on " + servlet) ;
    }
    catch (Exception e) {
      e.printStackTrace() ;
      showError(this, "Command " + command + " could not be started on " + servlet + " : " + e) ;
    }
  }

  // the session of the page, as the servlet container names its cookie
  static String getSessionCookie(String sessionID) {
    // Null, empty and the text "null" all count as no session.
    if (sessionID == null || sessionID.length() == 0 || sessionID.equals("null")) return null ;
    return "JSESSIONID=" + sessionID ;
  }

  // error shown in place of the dialog
  static void showError(Applet applet, String text) {
    System.out.println("ERROR: " + text) ;
    // Clearing first lets the error label replace any partly built dialog.
    applet.removeAll() ;
    applet.add("Center", new Label(text)) ;
    applet.validate() ;
    applet.showStatus(text) ;
  }

  // --- CATICommandContainerManager ---

  public CATICommandContainer createRootContainer(String title) {
    // The root command is shown in the applet itself, and the title is ignored.
    return this ;
  }

  public CATICommandContainer createStackContainer(String title, CATICommandContainer openerContainer) {
    // Each stacked command gets its own modal dialog; the title comes later through setTitle.
    return new StackContainer() ;
  }

  public void openUrlWindow(String type, String url) {
    try {
      getAppletContext().showDocument(new URL(getDocumentBase(), url), type) ;
    }
    catch (Exception e) {
      e.printStackTrace() ;
    }
  }

  // --- CATICommandContainer : the applet area holds the first command ---

  public void setCommand(CATICommand command) {
    _command = command ;
    removeAll() ;
    add("Center", command.getComponent()) ;
    validate() ;
  }

  public void closeContainer(CATICommand command) {
    _command = null ;
    removeAll() ;
    validate() ;
  }

  public void setStatusMessage(String status) {
    showStatus(status) ;
  }

  // the page keeps its title
  public void setTitle(String title) {}

  // frame of the page, owner of the stacked dialogs
  private Frame getFrame() {
    Component c = this ;
    while (c != null && !(c instanceof Frame)) c = c.getParent() ;
    // Without a Frame ancestor, a new Frame that is never shown owns the dialog.
    return c == null ? new Frame() : (Frame)c ;
  }

  // stacked command : a modal dialog over the page
  private class StackContainer extends WindowAdapter implements CATICommandContainer {
    private Dialog _dialog = new Dialog(getFrame(), true) ;
    private CATICommand _stacked ;

    StackContainer() {
      _dialog.addWindowListener(this) ;
      _dialog.setLayout(new BorderLayout()) ;
    }

    public void setCommand(CATICommand command) {
      // After closeContainer the dialog is null, so a closed container ignores later calls.
      if (_dialog == null) return ;
      _stacked = command ;
      _dialog.removeAll() ;
      _dialog.add("Center", command.getComponent()) ;
      _dialog.pack() ;
      // On a modal AWT dialog, setVisible(true) blocks until the dialog is hidden.
      _dialog.setVisible(true) ;
    }

    public void closeContainer(CATICommand command) {
      if (_dialog == null) return ;
      _dialog.setVisible(false) ;
      _dialog.dispose() ;
      // Setting the dialog to null marks the container closed, so a second close does nothing.
      _dialog = null ;
      _stacked = null ;
    }

    public void setStatusMessage(String status) {
      showStatus(status) ;
    }

    public void setTitle(String title) {
      if (_dialog != null) _dialog.setTitle(title) ;
    }

    public void windowClosing(WindowEvent event) {
      // The window's close button does not close the dialog; it asks the command, which closes
      // through closeContainer.
      if (_stacked != null) _stacked.requestClose() ;
    }
  }
}
