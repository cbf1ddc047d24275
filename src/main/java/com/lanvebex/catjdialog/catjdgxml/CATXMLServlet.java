/*
 * Serves a command-window request. It finds or creates the session manager, picks the document
 * manager from the ID parameter or from the first segment of Root, finds or creates that window's
 * CATXMLRenderer, and lets the renderer turn the request body into an XML response. A renderer
 * created here gets a ClipboardListener, and a new window or new renderer queues its target dialog
 * for creation. The response is buffered so its length can be set before writing.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * To dispatch requests to the adequate renderers.
 * The CATXMLServlet is responsible for holding the CATXMLRenderer and
 * to forward the event to them.
 * This servlet is dedicated to CATDocumentManager.
 */
public class CATXMLServlet extends CATServlet {

  public void request(String uri, CATSession session, CATServletRequest request) throws IOException {
    boolean needInit = false;
    boolean createdCommandWindow = false;

    _trace.println("request("+uri+") - parameters: "+request.getParameters());

    try {
      // Search for a document manager in the session
      CATSessionManager sessionManager = CATSessionManager.getSessionManager(session);
      if (sessionManager == null) {
        sessionManager = new CATSessionManager(request.getBrowserProperties(), session);
        _trace.println("CATSessionManager created: "+sessionManager);
        CATSessionManager.setSessionManager(session, sessionManager);
      }
      else {
        _trace.println("CATSessionManager found: "+sessionManager);
      }

      CATDocumentManager documentManager = null;

      String id = request.getParameter("ID");
      String rootRelative = request.getParameter("Root");

      if (rootRelative != null) {
        // Root overrides ID; "/W1/panel" gives i=3 and ID "W1", while "/W1" gives i=-1 and ID
        // "W1". An empty Root makes substring throw, which the catch below handles.
        int i = rootRelative.indexOf('/', 1);
        if (i > 1) {
          id = rootRelative.substring(1, i);
        }
        else {
          id = rootRelative.substring(1);
        }
      }

      if (id == null) {
        _trace.println("!!Warning!!: ID parameter is missing --> taking default DocumentManager");
        id = "Root";
      }

      // Search for the command window
      documentManager = sessionManager.getCommandWindow(id);

      if (documentManager == null) {
        createdCommandWindow = true;

        documentManager = sessionManager.newCommandWindow(id, false);
        _trace.println(" -> DocumentManager created: "+documentManager.getName());
      }
      else {
        _trace.println(" -> DocumentManager found: "+documentManager.getName());
      }

      // Without Root the whole window is the target; with Root the search result may be null.
      CATDialog dialog = documentManager;
      if (rootRelative != null) {
        dialog = documentManager.search(rootRelative);
      }

      // Retrieve the renderer from the document context
      CATXMLRenderer renderer = (CATXMLRenderer)sessionManager.getRenderer(
        documentManager,
        _name
      );

      // Renderers are keyed by document manager and this servlet's _name; a new one forces
      // listener setup and a creation log even for an existing window.
      if (renderer == null) {
        renderer = new CATXMLRenderer();
        renderer.setComponent(dialog);

        sessionManager.setRenderer(documentManager, _name, renderer);
        _trace.println("new CATXMLRenderer() - " + renderer);

        needInit = true;
        createdCommandWindow = true;
      }

      if (needInit) {
        // needInit is true only for a renderer just created, so each renderer gets one clipboard
        // listener.
        new ClipboardListener(renderer, sessionManager);
      }

      if (createdCommandWindow) {
        // Queues the target so its full description is sent in this response.
        renderer.logCreation(dialog);
      }

      request.setContentType("text/xml");

      // Buffering lets the content length be set before any bytes are written.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      // Process the message and write it to the ByteArrayOutputStream
      renderer.processMessage(request.getInput(), bos, request.getParameter("Root"));

      request.setContentLength(bos.size());

      OutputStream out = request.getOutput();

      bos.writeTo(out);
      out.flush();

    }
    catch (Exception e) {
      // Any failure is only printed, leaving the response without a body.
      e.printStackTrace();
    }
  }

  /**
   * A static class that acts like a listener for a CATXMLRenderer and
   * an associated DocumentManager. The purpose is to forward clipboard change notification of
   * the associated SessionManager.
   */
  public static class ClipboardListener {
    public ClipboardListener(CATXMLRenderer renderer, CATSessionManager sessionManager) {
      // The renderer and session manager travel as the callback's client data; onClipboardChanged
      // reads them back by index.
      sessionManager.addCallback(
        CATPrivate._clipboardChanged,
        this,
        "onClipboardChanged",
        new Object[] { renderer, sessionManager }
      );
    }

    public void onClipboardChanged(CATDialog dialog, CATNotification nt, Object client) {
      CATXMLNode message = new CATXMLNode("Clipboard");

      // Index 0 holds the renderer and index 1 the session manager, the order set in the
      // constructor.
      Object values[] = (Object [])client;

      message.setAttr("Value", ((CATSessionManager)values[1]).getClipboard());

      ((CATXMLRenderer)values[0]).logMessage(message);
    }
  }

  
  private boolean _ready = false;
  private Throwable _initException = null;

  private static CATTrace _trace         = CATTrace.getTrace("CATXMLServlet");
}
