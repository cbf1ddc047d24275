/*
 * Keeps one process-wide registry of CATJDialogServer objects keyed by server URL, together with
 * the container manager that new commands open into. The single instance is created on first use
 * and registers the servers named by the system properties JDialogServer.0, JDialogServer.1 and so
 * on. startCommand picks a registered server and runs the command with the current default
 * manager. That manager is, by default, the AWT one defined here: a root container wraps a Frame,
 * and each stacked container opens a modal Dialog owned by the root frame. Closing either kind of
 * window asks the shown command to close rather than closing the window directly.
 */
package com.lanvebex.catjdialog.catjdgawtclt.util;

import com.lanvebex.catjdialog.catjdgawtclt.impl.CATJDialogServer;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class CATJDialogServices {
  /**
   * Returns the server already registered for this URL if there is one, so each URL maps to one
   * server; otherwise creates, registers and returns a new one. Hashtable rejects null keys, so a
   * null URL throws NullPointerException.
   */
  public static CATIServer addServer(String jdialogserver)
  {
    CATJDialogServer server=(CATJDialogServer)getInstance()._urlToServerSession.get(jdialogserver);
    if (server!=null) return server;

    server=new CATJDialogServer(jdialogserver);

    getInstance()._urlToServerSession.put(jdialogserver,server);

    return server;
  }

  /**
   * Same lookup as addServer; if the URL is already registered the existing server is returned and
   * sessId is ignored, so the session id only reaches a newly created server.
   */
  public static CATIServer addServerInSession(String jdialogserver, String sessId) {
    CATJDialogServer server = (CATJDialogServer) getInstance()._urlToServerSession
        .get(jdialogserver);
    if (server != null)
      return server;

    server = new CATJDialogServer(jdialogserver, sessId);

    getInstance()._urlToServerSession.put(jdialogserver, server);

    return server;
  }


  /**
   * Passes type as the command model and providerType as the server's type argument, opening into
   * the current default manager; returns null when no server is registered.
   */
  public static CATICommand startCommand(String type,
                                         String providerType)
  {
    CATJDialogServer server = getInstance().getServer(type);
    if (server==null) return null;
    return server.startCommand(getDefaultContainerManager(),type,providerType);
  }

  public static CATICommandContainerManager getDefaultContainerManager()
  {
    return getInstance()._containerManager;
  }

  /**
   * Only affects later startCommand calls, since the manager is read at each call.
   */
  public static void setDefaultContainerManager(CATICommandContainerManager containerManager)
  {
    getInstance()._containerManager=containerManager;
  }

  private static CATJDialogServices _instance=null;
  /**
   * Created on first call; the constructor reads the JDialogServer properties, so the first use of
   * any static method here registers those servers.
   */
  private static CATJDialogServices getInstance()
  {
    if (_instance==null)
      _instance=new CATJDialogServices();
    return _instance;
  }

  /* private */ private Hashtable /* url -> JDialogServer */ _urlToServerSession =new Hashtable();
  private CATICommandContainerManager _containerManager = new AWTContainerManager();

  /* private */ private static class AWTContainerManager implements CATICommandContainerManager {

    /**
     * The string argument is not used; each call builds a new Frame-backed container.
     */
    public CATICommandContainer createRootContainer(String type)
    {
      return new AWTRootContainer();
    }

    /**
     * The string argument is not used; the dialog's owner is found from openerContainer.
     */
    public CATICommandContainer createStackContainer(String type,
                                                     CATICommandContainer openerContainer)
    {
      return new AWTStackContainer(openerContainer);
    }

    /**
     * Hands the URL to an external explorer process; type is not used, and any exception from
     * starting the process is discarded, so the caller gets no signal.
     */
    public void openUrlWindow(String type, String url) {
      try {
        Runtime.getRuntime().exec(new String[] {"explorer", url});
      }
      catch(Exception e) { }
    }

  } /* private */ private static class AWTRootContainer implements CATICommandContainer, WindowListener {
    /**
     * Listens to its own frame so a close from the window system reaches windowClosing;
     * BorderLayout lets setCommand put the command in the center.
     */
    public AWTRootContainer()
    {
      _frame.addWindowListener(this);
      _frame.setLayout(new BorderLayout());
    }

    /**
     * Does nothing once closeContainer has nulled the frame; otherwise replaces any earlier
     * content with the command's component, sizes the frame with pack and shows it.
     */
    public void setCommand(CATICommand command)
    {
      if (_frame==null) return;
      _command=command;
      _frame.removeAll();
      _frame.add("Center",command.getComponent());
      _frame.pack();
      _frame.show();
    }

    /**
     * The command argument is not used; after this, setCommand and closeContainer return at once.
     */
    public void closeContainer(CATICommand command)
    {
      if (_frame==null) return;
      _frame.removeAll();
      _frame.setVisible(false);
      _frame.dispose();
      _frame=null;
      _command=null;
    }

    public void setStatusMessage(String status)
    {
      System.out.println("TODO: AWTRootContainer.setStatusMessage("+status+")");
    }

    public void setTitle(String title)
    {
      _frame.setTitle(title);
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowClosed(WindowEvent event) {
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
    }

    /**
     * Does not hide the frame; it only asks the current command to close, and the frame is only
     * disposed by closeContainer.
     */
    public void windowClosing(WindowEvent event) {
      _command.requestClose();
    }

    /**
     * Reachable from AWTStackContainer, which uses it as the owner of its dialogs.
     */
    public Frame _frame=new Frame();

    private CATICommand _command;

  }

  /*private*/ private static class AWTStackContainer implements CATICommandContainer, WindowListener {
    /**
     * Follows _father links through nested stack containers to the first container that is not
     * one; that container must be an AWTRootContainer or the cast throws ClassCastException.
     * Example: root R, S1 opened from R, S2 from S1; S2 walks past S1 to R, so its dialog is owned
     * by R's frame, not by S1's dialog.
     */
    public AWTStackContainer(CATICommandContainer openerContainer)
    {
      _father=openerContainer;
      CATICommandContainer cont=openerContainer;
      while (cont instanceof AWTStackContainer) {
        cont=((AWTStackContainer)cont)._father;
      }
      Frame frame=((AWTRootContainer)cont)._frame;
      // true makes the dialog modal.
      _dialog=new Dialog(frame,true);
      _dialog.addWindowListener(this);
      _dialog.setLayout(new BorderLayout());
    }

    /**
     * Works like the root container's setCommand; because the dialog is modal, show blocks the
     * calling thread until the dialog is hidden.
     */
    public void setCommand(CATICommand command)
    {
      if (_dialog==null) return;
      _command=command;
      _dialog.removeAll();
      _dialog.add("Center",command.getComponent());
      _dialog.pack();
      _dialog.show();
    }

    /**
     * Hiding the dialog ends the modal block from setCommand; later calls return at once since
     * _dialog is null.
     */
    public void closeContainer(CATICommand command)
    {
      if (_dialog==null) return;
      _dialog.removeAll();
      _dialog.hide();
      _dialog.dispose();
      _dialog=null;
      _command=null;
    }

    public void setStatusMessage(String status)
    {
      System.out.println("TODO: AWTStackContainer.setStatusMessage("+status+")");
    }

    public void setTitle(String title)
    {
      _dialog.setTitle(title);
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowClosed(WindowEvent event) {
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
    }

    public void windowClosing(WindowEvent event) {
      _command.requestClose();
    }

    private Dialog _dialog;
    /**
     * The container this one was opened from, read by nested stack containers to reach the root.
     */
    CATICommandContainer _father;
    private CATICommand _command;

  }


  // Returns the first registered server; the root argument is not used for the lookup.
  private CATJDialogServer getServer(String jdialogServerRoot)
  {
    for (Enumeration i=_urlToServerSession.elements(); i.hasMoreElements(); ) {
      return (CATJDialogServer)i.nextElement();
    }
    return null;
  }

  /* private */ private CATJDialogServices()
  {
    // Set before registering because addServer calls getInstance; without it getInstance would see
    // null and construct another instance, recursing without end.
    _instance=this;
    // Stops at the first missing index or at any exception; with .0 and .1 set and .2 missing, .3
    // is never read.
    for (int i=0;;++i) {
      try {
        String serverProp=System.getProperty("JDialogServer."+i);
        if (serverProp==null) break;
        addServer(serverProp);
      }
      catch(Exception e) {
        break;
      }
    }
  }

}
