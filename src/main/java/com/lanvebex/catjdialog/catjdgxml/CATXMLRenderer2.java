/*
 * Turns an XML event log posted by a browser client into dialog operations, and answers with an
 * XML event log of the messages those operations produce. processMessage parses the body and makes
 * sure the session has a session manager. It then dispatches each child event: Connection,
 * ActivateCmd, ConnectCmd, or a widget event routed by the first segment of its Source path. Next
 * it drains the pending-creation queue into CreateComponent messages and writes the accumulated
 * log. logMessage collects into _log, which is cleared after each response, and logCreation queues
 * dialogs with a destroy callback that onNewWidgetDestroy uses to drop them again.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATXMLRenderer2 extends CATXMLRenderer {

  /**
   * Creates and initializes an XML Renderer
   */
  public CATXMLRenderer2(CATSession session) {
    super();
    _session = session;
    
    // getResourceURI appends names directly, so the base needs the trailing slash; if getURI
    // returned "/app/file", getResourceURI("a.gif") would give "/app/file/a.gif".
    _resourceURI = new StringBuffer().append(CATServletManager.getURI(_session, "file")).append("/").toString();
  }

  /**
   * Log the environment
   */
  private void logEnvironment() {
    CATEnvironment env = _session.getEnv();
    CATXMLNode node = new CATXMLNode("Environment");

    // Each variable becomes a Variable child with Name and Value, an unset value being written as
    // the empty string; the whole node goes out with the next response.
    String[] vars = env.getVariables();
    for (int i=0; i<vars.length; i++) {
      CATXMLNode subNode = new CATXMLNode("Variable");
      subNode.setAttr("Name", vars[i]);
      subNode.setAttr("Value", env.getValue(vars[i], ""));

      node.addNode(subNode);
    }

    logMessage(node);
  }

  /**
   * Log the theme
   */
  private void logTheme() {
    try {
      // Any failure, such as a theme file not found under the install path or one that does not
      // parse, skips the theme log without affecting the rest of the connection.
      logMessage(CATXMLNode.createNode(getResource("resources/stylesheets/" + CATTheme.getThemeName(_session) + ".XMLTheme")));
    }
    catch (Exception e) {
      // We do not log the theme
    }
  }

  /**
   * Retrieve a resource
   */
  private Reader getResource(String name) throws IOException {
    // The search root is the CATInstallPath environment value, or null when it is unset; a missing
    // file becomes an IOException that callers like logTheme catch.
    File file = CATUtilities.searchFile(_session.getEnv().getValue("CATInstallPath", null), name);
    if (file == null) {
      throw new IOException();
    }
    return new InputStreamReader(new FileInputStream(file));
  }

  /**
   * Log the message
   */
  public void logMessage(CATXMLNode message) {
    // Created lazily and reset to null after each response, so every response carries only the
    // messages logged since the previous one.
    if (_log == null)
      _log = new CATXMLNode("EventLog");

    _log.addNode(message);
  }

  /**
   * Process the message
   */
  public void processMessage(CATSession session, CATServletRequest request, InputStream in, OutputStream out, Hashtable parameters) throws IOException {
    _trace.traceText("CATXMLRenderer.processMessage("+parameters+")");

    OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");

    CATXMLNode input = null;
    try {
      // A body that fails to parse leaves input null: no events run, but queued creations and
      // logged messages are still written.
      input = CATXMLNode.createNode(new InputStreamReader(in, "UTF8"));

    }
    catch (Throwable t) {
    }
    _trace.traceText(" - input: ["+(input == null ? "null" : input.getTag())+"]");

    CATSessionManager sessionManager = CATSessionManager.getSessionManager(session);
    if (sessionManager == null) {
      sessionManager = new CATSessionManager(request.getBrowserProperties(), session);
      _trace.traceText("CATSessionManager created: "+sessionManager);
      CATSessionManager.setSessionManager(session, sessionManager);
    }
    else {
      _trace.traceText("CATSessionManager found: "+sessionManager);
    }

    // Events are dispatched only when the root tag is EventLog.
    if (input != null && input.tagIs("EventLog")) {
      // Collects notifications filtered while events run; it is flushed only after the last event,
      // and end-of-event processing is fired after that.
      CATNotificationList notificationList = new CATNotificationList();

      Enumeration events = input.getChildren();
      while (events.hasMoreElements()) {

        CATXMLNode event = (CATXMLNode)events.nextElement();
        _trace.traceText("Event ["+event.getTag()+"]");

        if (event.tagIs("Connection")) {
          // Log the environment
          logEnvironment();
          // Log the active theme
          logTheme();
        }
        else if (event.tagIs("ActivateCmd")) {
          // Activate the command
          CATDocumentManager documentManager = sessionManager.newCommandWindow(event.getAttr("ID", null), true);

          // ActivateCmd opens a new command window under the given ID and queues the whole window
          // for creation, so the client receives its full description.
          documentManager.activate(
            event.getAttr("Command", null),
            event.getAttr("Document", null)
          );

          // Force a log of creation on new command window
          logCreation(documentManager);
        }
        else if (event.tagIs("ConnectCmd")) {
          // Connect to an active command
          CATDocumentManager commandWindow = sessionManager.getCommandWindow(event.getAttr("ID", null));
          // ConnectCmd does nothing when the window or the RootPath dialog cannot be found.
          CATDialog dialog = (commandWindow == null) ? null : commandWindow.search(event.getAttr("RootPath", null));

          // Force a log of creation on search
          if (dialog != null)
            logCreation(dialog);
        }
        else {
          // Process the event
          String source = event.getAttr("Source", null);
          _trace.traceText(" -> event on ["+source+"]");

          CATDocumentManager documentManager = null;

          // For a Source of "/W1/Panel/Button" the window ID is "W1"; the window is created if the
          // session has none with that ID.
          String id = getRootID(source);
          if (id == null) {
            _trace.traceText("!!Warning!!: ID parameter is missing --> taking default DocumentManager");
            id = "Root";
          }

          documentManager = sessionManager.getCommandWindow(id);
          if (documentManager == null) {
            documentManager = sessionManager.newCommandWindow(id, false);
            _trace.traceText(" -> DocumentManager created: "+documentManager.getName());
          }
          else {
            _trace.traceText(" -> DocumentManager found: "+documentManager.getName());
          }

          CATDialog dialog = documentManager.search(source);
          // A stale target makes the client receive DestroyAll for that Source instead of the
          // event being processed.
          if (dialog == null) {
            _trace.traceText("-> Target widget not found!");
            // Send a destroy all if the target does not exist anymore
            CATXMLNode destroyAll = new CATXMLNode("DestroyAll");
            destroyAll.setAttr("Source", source);
            logMessage(destroyAll);
          }
          else {
            // Dialogs without an "xml" extension ignore the event.
            CATXMLWidgetRenderer renderer = (CATXMLWidgetRenderer)dialog.getExtension("xml");
            if (renderer != null) {
              renderer.process(notificationList, dialog, event, this);
            }
          }
        }
      }

      // Flush CATJDG notifications that has been filtered
      notificationList.flush();
      
      CATPrivate.fireEndOfEventProcessing(session);
    }

    // Process the component creation
    while (_creation.size() > 0) {
      Vector creation = _creation;
      _creation = new Vector();

      Enumeration e = creation.elements();
      while (e.hasMoreElements()) {
        CATDialog dialog = (CATDialog)e.nextElement();

        // Remove the callback right now not to get another
        // "CreateComponent" if the dialog is deleted while
        // rendering
        dialog.removeCallback(dialog.getDestroyNotification(), this, "onNewWidgetDestroy", null);

        // The rendered description is nested under CreateComponent, which is keyed by the dialog's
        // path.
        CATXMLNode create = new CATXMLNode("CreateComponent");
        create.setAttr("Source", dialog.getPath());
        create.addNode(render(dialog, this));

        logMessage(create);
      }
    }

    // Flush the write on the stream and flush the log (if any)
    writer.write("<?xml version=\"1.0\"?>\n");

    // With nothing logged, the response holds only the XML declaration.
    if (_log != null) {
      _log.streamNode(writer);

      // Trace the message
      if (_trace.isTracing(1)) {
        // At trace level 1 the log is serialized a second time into a string for the trace.
        StringWriter sw = new StringWriter();

        _log.streamNode(sw, "");
        sw.close();

        _trace.traceText(sw.toString());
      }

      _log = null;
    }

    // The writer buffers its output, so without this flush the bytes may never reach out; out
    // itself is left open for the caller.
    writer.flush();
  }

  /**
   * Retrieve the ID of a widget
   */
  public static String getRootID(String source) {
    // Returns null for null, empty, or not starting with '/'; "/W1/a" gives "W1" and "/" gives "".
    if (source == null)
      return null;

    // Look for the first element of the path
    StringBuffer tmp = new StringBuffer(10);

    if (source.length() == 0 || source.charAt(0) != '/')
      return null;

    for (int i=1; i<source.length(); i++) {
      char c = source.charAt(i);
      if (c == '/')
        break;

      tmp.append(c);
    }

    return tmp.toString();
  }

  /**
   * Render a node
   */
  public static CATXMLNode render(CATDialog dialog, CATXMLRenderer renderer) {
    // Returns null for a null dialog or a dialog with no "xml" extension; async-refreshable
    // dialogs are registered with the callback servlet before rendering.
    if (dialog == null)
      return null;

    if (dialog.getAsyncRefreshable()) {
      _traceCallback.traceText("Asynch Refreshable: "+dialog);
      CATXMLCallbackServlet.listen(dialog);
    }

    CATXMLWidgetRenderer widgetRenderer = (CATXMLWidgetRenderer)dialog.getExtension("xml");
    if (widgetRenderer == null)
      return null;

    return widgetRenderer.get(dialog, renderer);
  }

  /**
   * Log the creation
   */
  public void logCreation(CATDialog dialog) {
    // Duplicates are ignored, so each queued dialog gets exactly one destroy callback, which
    // processMessage removes before rendering it.
    if (!_creation.contains(dialog)) {
      _creation.addElement(dialog);

      // If one of the widget logged for creation is destroyed,
      // its creation must not be logged
      dialog.addCallback(dialog.getDestroyNotification(), this,
                         "onNewWidgetDestroy", null);
    }
  }

  /**
   * The widget on which a create is required has been destroyed
   */
  public void onNewWidgetDestroy(CATDialog dialog, CATNotification nt,
                                 Object client) {
    // A destroyed dialog is dropped from the queue so its creation is never sent.
    if (_creation.contains(dialog)) {
      _creation.removeElement(dialog);
    }
  }

  /**
   * Send a message
   */
  public static void sendMessage(CATDialog dialog, String target, byte[] binary) {
    // Returns silently when the dialog has no document manager, the session has no session
    // manager, or no XML renderer is registered; otherwise the encoded bytes go out as a message
    // tagged target in the next response.
    CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialog);
    if (documentManager == null)
      return;

    CATSessionManager sessionManager = CATSessionManager.getSessionManager(dialog.getSession());
    if (sessionManager == null)
      return;

    Object renderer = sessionManager.getRenderer(documentManager, "xml");
    if (renderer == null || ! (renderer instanceof CATXMLRenderer))
      return;

    CATXMLNode message = new CATXMLNode(target);
    message.setFirstContent(CATUtilities.encodeBinary(binary));

    ((CATXMLRenderer)renderer).logMessage(message);
  }

  // Resource URI relative to the "file" servlet URI
  public String getResourceURI(String n) {
    return new StringBuffer().append(_resourceURI).append(n).toString();
  }

  /**
   * processMessage replaces this vector on each creation pass rather than clearing it.
   */
  private Vector _creation = new Vector(); // Components for which a create is required
  private CATXMLNode _log;

  private CATSession _session;
  private String    _resourceURI = "/";

  private static CATIMonitor _trace         = CATMonitorManager.get("CATXMLRenderer2");
  private static CATIMonitor _traceCallback = CATMonitorManager.get("CATCallbackServlet");

  private static Hashtable _renderers = new Hashtable();
}
