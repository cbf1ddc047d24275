package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATITitleDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIJdgFrame;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

/**
 * Provides a way to synchronize message translation and rendering.
 * @collection personnal
 */
public class CATHTMLPortletHelper
{
  private static CATIMonitor _trace = CATMonitorManager.get("CATHTMLPortlet");

  private static void trace(String msg)
  {
    _trace.traceText(msg);
  }

  /**
   * Context Portlet / Portal
   * <br>Specifies that the Application Dialog/Engine runs within a WebSphere Portal
   */
  public static final int WP_PORTALTYPE = 1 << 4;   

  /**
   * Context Portlet / Portal
   * <br>Specifies that the Application Dialog/Engine runs within a Share Point Server.
   */
  public static final int SPS_PORTALTYPE  = 1 << 5;
  
  /**
   * Context Portlet / Portal
   * <br>Identifies the Portlet API of WebSphere Portal.
   */
  public static final int IBM_WPAPI  = 1 << 6;
  
  /**
   * Context Portlet / Portal
   * <br>Indentifies the standard JSR 168 Portlet API.
   */
  public static final int JSR168_WPAPI  = 1 << 7;
  
  /**
   * Portlet Helper
   * <br>Creates the Portlet Context (CATBrowserProperties) and the CATSessionManager for a new session.
   */
  public static void initPortalSession(CATSession session, int context, String userAgent)
  {
    // A session manager is created only once per session; later calls keep the existing one and
    // ignore the new context and user agent.
    CATHTMLSessionManager manager = (CATHTMLSessionManager)CATSessionManager.getSessionManager(session);
    if (manager == null)
    {
      // create the HTML main window
      CATJdgFrameImpl htmlWnd = CATJdgFrameImpl.newMainWindow();
      
      // Bit 1 marks a portlet context; it does not overlap the portal and API flags, which start
      // at bit 4.
      context |= 2;  // portlet context flag
      manager = new CATHTMLSessionManager(session, htmlWnd, CATBrowserProperties.get(userAgent), context, false);
      
      CATSessionManager.setSessionManager(session, manager);
      trace("SessionManager created: "+manager+" - user agent :"+userAgent);
    }
    else
    {
      trace("SessionManager already exists: "+manager);
    }
  }

  /**
   * Creates a new command window for the portlet.
   * 
   * @param session
   * @return the new command window, or null if its creation failed
   */
  public static CATDocumentManager newPortlet(CATSession session)
  {
    trace("Portlet: newPortlet()");
    try
    {
      CATSessionManager sm = CATSessionManager.getSessionManager(session);
      
      // Assumes a session manager was set by initPortalSession; otherwise the failure is caught
      // below and null is returned.
      CATDocumentManager commandWin = ((CATHTMLSessionManager)sm).newCommandWindowCreated(null, false);

      return commandWin;
    }
    catch (Throwable ex)
    {
      trace("Portlet: Exception in newPortlet():");
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Specifies that the portlet is destroyed.
   */
  public static void destroyPortlet(CATSession session, String name)
  {
  }
  
  /**
   * Portlet Helper
   * <br>The HTTP Parameter Map is translated at the beginning of the <b>processAction()</b> method.
   * <br>See
   * <br><code>Portlet API</code>
   * <br><code>CATSessionManager.translateMessage()</code>
   */
  public static void translateMessage(CATSession session, String name, Hashtable parameters)
  {
    translateMessage(session, name, parameters, false);
  }

  /**
   * Portlet Helper
   * <br>Used for synchronization between message translation and rendering.
   * <br>This specifies wether or not the parameter map is serializable.
   */
  public static void translateMessage(CATSession session, String name, Hashtable parameters, boolean viaSerialization)
  {
    trace("Portlet ["+name+"]: translateMessage("+parameters+")");
    CATHTMLSessionManager sessionMgr = (CATHTMLSessionManager) CATSessionManager.getSessionManager(session);
    if (sessionMgr==null)
    {
      trace("ERROR: session manager not found!");
      return;
    }
    
    CATDocumentManager docMgr = sessionMgr.getCommandWindow(name);
    if (docMgr == null)
    {
      trace("ERROR: document manager '"+name+"' not found!");
      return;
    }
    
    CATIJdgFrame topWindow = sessionMgr.getTopWindow(null);
    CATNotificationList notifList = new CATNotificationList();
    // Notifications are collected during translation and flushed only after it completes, so
    // callbacks run once the whole parameter map is applied.
    sessionMgr.translateMessage(topWindow, null, name, parameters, notifList, viaSerialization);
    notifList.flush();

    // Kept as a volatile property so render() in the same request can reuse the scroll and divider
    // positions.
    session.setVolatileProperty("JDialog.Req."+name, parameters);  // saves parameters for future rendering operation

    trace("Portlet ["+parameters+"]: end of translateMessage()");
  }

  /**
   * See <code>Portlet API</code>, <code>CATSessionManager.render()</code>.
   */
  public static void render(CATSession session, String name, Writer writer, String outputName, 
                            int portletWidth, int portletHeight) throws IOException
  {
    trace("Portlet ["+name+"]: render()");
    CATHTMLSessionManager sessionMgr = (CATHTMLSessionManager) CATSessionManager.getSessionManager(session);
    if (sessionMgr==null)
    {
      trace("ERROR: session manager not found!");
      return;
    }
    
    CATDocumentManager docMgr = sessionMgr.getCommandWindow(name);
    if (docMgr == null)
    {
      trace("ERROR: document manager '"+name+"' not found!");
      return;
    }
    
    // A terminated document manager renders a closing message instead of its content.
    if (docMgr.isTerminated())
    {
    	trace("document manager is terminated.");
    	renderClosePortlet(writer);
    	writer.flush();
    	return;
    }
    
    Hashtable portletParam = new Hashtable();
    // Width and height are clamped to at least 10, so a zero or negative size from the portal
    // still yields a usable layout.
    portletParam.put("wWidth", String.valueOf(Math.max(portletWidth, 10)));
    portletParam.put("wHeight", String.valueOf(Math.max(portletHeight, 10)));
    Hashtable requestParam = (Hashtable) session.getVolatileProperty("JDialog.Req."+name);
    // Only sTop, sLeft and sDivPos carry over from the last translated request; absent keys are
    // left out.
    if (requestParam!=null)
    {
      String sTop = (String)requestParam.get("sTop");
      if (sTop!=null) portletParam.put("sTop", sTop);
      String sLeft = (String)requestParam.get("sLeft");
      if (sLeft!=null) portletParam.put("sLeft", sLeft);
      String sDivPos = (String)requestParam.get("sDivPos");
      if (sDivPos!=null)portletParam.put("sDivPos", sDivPos);
    }

    CATIJdgFrame topWindow = sessionMgr.getTopWindow(null);
    // The writer is shared by all portlets rendered in the session, so each call adds one element
    // to it.
    CATDocWriterImpl docWriter = getSharedDocWriter(session, ((CATSessionManager)sessionMgr).getBrowser());
    // A null output name gives the element the id "0" instead of the portlet name.
    docWriter.newElement(name, (outputName==null)?"0":name);
    sessionMgr.render(topWindow, docMgr, docWriter, null, portletParam);
    docWriter.renderHTMLDocument(writer, outputName, portletWidth, portletHeight);
    writer.flush();

    trace("Portlet ["+name+"]: end of render()");
  }
  
  /**
   * Portlet Helper
   * <br>Returns the title of the current active command.
   * <br>See
   * <br><code>javax.portlet.TITLE</code>
   * <br><code>RenderResponse.setTitle(java.lang.String)</code>
   * <br><code>ResourceResponse.setTitle(java.lang.String)</code>
   */
  public static String getTitle(CATSession session, String name)
  {
    trace("Portlet ["+name+"]: getTitle()");
    CATSessionManager sessionMgr = (CATHTMLSessionManager) CATSessionManager.getSessionManager(session);
    if (sessionMgr==null)
    {
      trace("ERROR: session manager not found!");
      return null;
    }
    
    CATDocumentManager docMgr = sessionMgr.getCommandWindow(name);
    if (docMgr == null)
    {
      trace("ERROR: document manager '"+name+"' not found!");
      return null;
    }
    
    CATDialog activeCmd = docMgr.getActiveCommand();
    // No active command yields the literal text "null", unlike a missing manager, which yields a
    // real null.
    if (activeCmd == null) return "null";
    if (activeCmd instanceof CATITitleDialog)
    {
      return ((CATITitleDialog)activeCmd).getTitle();
    }
    else
    {
      // Falls back to the command name when no Title message is defined.
      return activeCmd.getNLS("Title", activeCmd.getName());
    }
  }
  
  /**
   * Portlet Helper
   * <br>Writes the portlet logo followed by the title of the current active command.
   */
  public static void renderTitle(CATSession session, String name, Writer writer) throws IOException
  {
  	String title = getTitle(session, name);
  	// A missing session or document manager writes nothing, not even the logo.
  	if (title==null) return;
  	
    CATHTMLSessionManager sessionMgr = (CATHTMLSessionManager)CATSessionManager.getSessionManager(session);
    writer.write("<img align=absmiddle style='margin-right: 5;' src='"+sessionMgr.getResourceURI("resources/graphic/portlet_logo.gif")+"'>");
    writer.write(title);
  }
  
  /**
   * Portlet Helper
   * <br>Called by portal when no portlet will be called (again) at the current request. 
   */
  public static void endOfRendering(CATSession session, String name) throws IOException
  {
    // Ends the session request once the portal has finished all portlets for it.
    session.endRequest();
  }

  // Returns the document writer shared in the session, creating it on first use
  private static CATDocWriterImpl getSharedDocWriter(CATSession session, CATBrowserProperties browser)
  {
    // Stored as a volatile property, so a new writer is created when that property is no longer
    // present.
    CATDocWriterImpl docWriter = (CATDocWriterImpl)session.getVolatileProperty("JdgDocWriter");

    if (docWriter!=null)
    {
      trace("Reuse Shared Document Writer (thread: " + Thread.currentThread() + ")");
    }
    else
    {
      trace("Create a new Shared Document Writer (thread: " + Thread.currentThread() + ")");
      docWriter = new CATDocWriterImpl(session, browser, 1);
      session.setVolatileProperty("JdgDocWriter", docWriter);
    }

    return docWriter;
  }
  
  private static void renderClosePortlet(Writer writer) throws IOException
  {
  	writer.write("This Portlet is closed.");
  }
}
