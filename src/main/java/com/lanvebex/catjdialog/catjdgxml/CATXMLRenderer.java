/*
 * Drives the XML exchange between a client and one dialog tree, which setComponent must bind
 * before anything else. processMessage parses an incoming EventLog and dispatches each event to
 * session handling or to the target widget's xml extension. It then renders widgets recorded by
 * logCreation and writes every message accumulated through logMessage as the response. The static
 * render method builds each dialog's node through its xml extension.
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
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATXMLRenderer
{
   private static CATIMonitor _trace = CATMonitorManager.get("CATXMLRenderer");
   private static CATIMonitor _traceCallback = CATMonitorManager.get("CATCallbackServlet");
   private static Hashtable _renderers = new Hashtable();
   public CATXMLRenderer()
   {
   }
   public void logMessage(CATXMLNode message)
   {
      // Messages accumulate under one EventLog root created on demand; processMessage streams it
      // and resets it to null, so each response carries only messages logged since the previous
      // one.
      if (_log == null) _log = new CATXMLNode("EventLog");
      _log.addNode(message);
   }
   public void processMessage(InputStream input, OutputStream output, String path) throws IOException
   {
      _trace.traceText("CATXMLRenderer.processMessage("+path+")");
      
      if (_dialog == null) return; // setComponent() has not been called yet
      OutputStreamWriter writer = new OutputStreamWriter(output, "UTF8");
      CATXMLNode msg = null; 
      try
      {
         // Any parse failure is swallowed and leaves msg null, which the next check turns into an
         // early return with nothing written, not even the XML header.
         msg = CATXMLNode.createNode(new InputStreamReader(input, "UTF8"));
      }catch (Throwable t) {}
      _trace.traceText(" - input: [" + ((msg != null) ? msg.getTag() : "null") +"]");
      if (msg == null || msg.tagIs("EventLog") == false)
      {
         _trace.traceText(" --> no message: do nothing");
         return;
      }
      
      CATNotificationList execution = new CATNotificationList();
      Enumeration it = msg.getChildren();
      while (it.hasMoreElements() == true)
      {
         CATXMLNode eventNode = (CATXMLNode)it.nextElement();

         _trace.traceText(eventNode.getTag());

         if (eventNode.tagIs("Connection"))
         {
            CATEnvironment env = _dialog.getSession().getEnv();
            CATXMLNode envXML = new CATXMLNode("Environment"); 
            String vars[];
            vars = env.getVariables();
            for (int i = 0 ; i < vars.length ; i++)
            {
               CATXMLNode el = new CATXMLNode("Variable");
               el.setAttr("Name", vars[i]);
               el.setAttr("Value", env.getValue(vars[i], ""));
               envXML.addNode(el);
            }
            logMessage(envXML);
            CATDocumentManager dm = CATDocumentManager.getDocumentManager(_dialog);
            // The theme is loaded as a document resource named after the dialog's current theme;
            // for example, theme Blue reads resources/stylesheets/Blue.XMLTheme.
            CATXMLNode themeXML = CATXMLNode.createNode(dm.getResource("resources/stylesheets/" + CATTheme.getThemeName(_dialog) + ".XMLTheme"));
            logMessage(themeXML);
         }
         else if (eventNode.tagIs("VirtualNLS"))
         {
            String ret = eventNode.getAttr("VirtualNLS", "false");
            // Only the exact string true forces virtual NLS; a missing attribute defaults to false
            // and changes nothing.
            if (ret.compareTo("true") == 0)
               _dialog.getSession().getMessageCatalog().forceVirtualNls();
         }
         else if (eventNode.tagIs("Clipboard"))
         {
            System.out.println("On va changer la valeur du clipboard");
            CATSessionManager sm = CATSessionManager.getSessionManager(_dialog.getSession());
            sm._internalSetClipboard(null, eventNode.getAttr("Value", null));
         }
         else
         {
            CATDialog dialog;
            String source = eventNode.getAttr("Source", null);
            _trace.traceText("Event on [" + source + "]");
            // Without a path, Source is searched from the root, or the root is used when Source is
            // absent. With a path and no Source, the path itself is searched. Otherwise Source is
            // appended to the path's parent: path /Win/Frame/Btn and Source /Edit search
            // /Win/Frame/Edit.
            if (path == null)
            {
               if (source == null) dialog = _dialog;
               else dialog = _dialog.search(source);
            }
            else
            {
               if (source == null) dialog = _dialog.search(path);
               else
               {
                  String srchPth = path.substring(0, path.lastIndexOf('/'));
                  String srchSrc = srchPth + source;
                  dialog = _dialog.search(srchSrc);
               }
            }
            if (dialog == null)
            {
               // report the missing target to the client instead of throwing
               _trace.traceText("Target not found !");
               CATXMLNode end = new CATXMLNode("DestroyAll");
               end.setAttr("Source", source);
               logMessage(end);
            }
            else
            {
               // A found widget without an xml extension ignores the event.
               CATXMLWidgetRenderer targetWidget = 
                  (CATXMLWidgetRenderer)dialog.getExtension("xml"); 
               if (targetWidget != null) targetWidget.process(execution, dialog, eventNode, this);
            }
         }
         // Notifications queued by this event fire before the end-of-event signal, and both run
         // once per event, including Connection, VirtualNLS and Clipboard events.
         execution.flush();
         CATPrivate.fireEndOfEventProcessing(_dialog.getSession());
      }
      // Rendering new widgets can record further creations; swapping in a fresh vector collects
      // those for the next pass, and the loop ends once a pass records none.
      while (_creation.size() > 0)
      {
         Vector buffer = _creation;
         _creation = new Vector();
         Enumeration creations = buffer.elements();
         while (creations.hasMoreElements() == true)
         {
            CATDialog newWidget = (CATDialog)creations.nextElement();
            // The destroy callback from logCreation is no longer needed once the widget is
            // rendered here.
            newWidget.removeCallback(newWidget.getDestroyNotification(), this,
               "onNewWidgetDestroy", null);
            CATXMLNode optimizedNode = new CATXMLNode("CreateComponent");
            optimizedNode.setAttr("Source", newWidget.getPath());
            optimizedNode.addNode(render(newWidget, this));
            logMessage(optimizedNode);
         }
      }
      writer.write("<?xml version=\"1.0\"?>\n");
      if (_log != null)
      {
         _log.streamNode(writer);
         if (_trace.isTracing(1) == true)
         {
            StringWriter sw = new StringWriter();
            _log.streamNode(sw, "");
            sw.close();
            _trace.traceText(sw.toString());
         }
         _log = null;
      }
      // The writer is flushed but not closed, leaving the output stream to the caller.
      writer.flush(); 
   }
   public static CATXMLNode render(CATDialog dialog, CATXMLRenderer renderer)
   {
      // Returns null for a null dialog or one with no xml extension; async-refreshable dialogs are
      // registered with the callback servlet on every render.
      if (dialog == null) return null;

      if (dialog.getAsyncRefreshable())
      {
         _traceCallback.traceText("Asynch Refreshable: " + dialog);
         CATXMLCallbackServlet.listen(dialog);
      }
      Object renderObj = dialog.getExtension("xml"); 
      if (renderObj == null) return null;
      return ((CATXMLWidgetRenderer)renderObj).get(dialog, renderer);
   }
   public void setComponent(CATDialog dialog)
   {
      _dialog = dialog;
      // The resource base is the session's file servlet URI plus a slash; before this call it
      // stays /.
      _resourceURI = CATServletManager.getURI(dialog.getSession(), "file") + "/";
   }

   public void logCreation(CATDialog dialog)
   {
	   // Duplicate registrations are ignored, and the destroy callback drops a widget destroyed
	   // before processMessage gets to render it.
	   if (!_creation.contains(dialog))
	   {
           _creation.addElement(dialog);
           dialog.addCallback(dialog.getDestroyNotification(), this,
        		   "onNewWidgetDestroy", null);
	   }
   }
   public void onNewWidgetDestroy(CATDialog dialog, CATNotification notify, Object renderer)
   {
	   if (_creation.contains(dialog))
           _creation.removeElement(dialog);
   }
   public static void sendMessage(CATDialog dialog, String event, byte[] binary)
   {
      CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialog);
      if (dm == null) return;
      CATSessionManager sm = CATSessionManager.getSessionManager(dialog.getSession());
      if (sm == null) return;
      Object renderer = sm.getRenderer(dm, "xml");
      // A missing document manager, session manager or XML renderer makes the call a silent no-op.
      if (renderer == null || renderer instanceof CATXMLRenderer == false) return;
      CATXMLNode msg = new CATXMLNode(event);
      // The tag is the event name and the binary payload is encoded into the node's content; it
      // reaches the client with the next processMessage response.
      msg.setFirstContent(CATUtilities.encodeBinary(binary));
      ((CATXMLRenderer)renderer).logMessage(msg);
   }
   public String getResourceURI(String uri)
   {
      return (_resourceURI + uri);
   }
   private Vector  _creation =  new Vector();
   private CATXMLNode _log;
   private CATDialog  _dialog;
   private String     _resourceURI = "/";
}
