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
 * An helper class the developer has to use to manage Portal Server between PS/WP session and Portlet.
 *
 */
public class CATHTMLPortletHelper
{
    // trace feature ------------------------------------------------------------------------
    static private CATIMonitor _trace = CATMonitorManager.get("CATHTMLPortlet");
    /**
     * Every trace goes through the single "CATHTMLPortlet" monitor, so all portlet helper output
     * shares one channel.
     */
    static private void trace(String s) { _trace.traceText(s); }
  
    // Portlet Type (First session parameter)
    public static final int WP_PORTALTYPE  = 0x00000010;
    /**
     * Portal type and API flags are distinct single bits, so a type and an API can be combined
     * with | into one value.
     */
    public static final int SPS_PORTALTYPE = 0x00000020;

    // Portlet API
    public static final int IBM_WPAPI    = 0x00000040;
    public static final int JSR168_WPAPI = 0x00000080;

    // Portal Server Session Management
    // --------------------------------------------------------------------------------------
    
    /**
     * Initialize a new Portal session.
     * <p>Create the session for the first Portlet called.
     *
     * @param session the PS session
     * @param portlet the Portlet type
     * @param userAgent the browser user agent
     * @see com.lanvebex.catjdialog.CATSessionManager#getSessionManager
     */
    static public void initPortalSession(CATSession session, int portlet, String userAgent)
    {
        // 1. get the session manager associated to the session
        CATHTMLSessionManager sessionManager =(CATHTMLSessionManager)CATSessionManager.getSessionManager(session);

        // 2. If the session manager doesn't exist, it's a first Portlet call
        if (sessionManager == null)
        {
            // 3. create the main frame supporting the web documents
            CATJdgFrameImpl mainFrame = CATJdgFrameImpl.newMainWindow();
            
            // 4. create and attach its session manager to the session
            sessionManager = new CATHTMLSessionManager(session, mainFrame, 
            		                                   CATBrowserProperties.get(userAgent),
            		                                   portlet | 2,
            		                                   false);
            // Attaching the manager to the session is what makes later calls for this session skip
            // creation and reuse the same main frame.
            CATSessionManager.setSessionManager(session, sessionManager);
            trace("SessionManager created: "+sessionManager+" - user agent :"+userAgent);
        } else
        {
            // Later portlets of the same session share the existing manager, so the browser
            // properties from the first user agent stay in effect.
            trace("SessionManager already exists: "+sessionManager);
        }
    }
    
    // Document Manager Management
    // --------------------------------------------------------------------------------------

    /**
     * Create a Document Manager for a new Portlet session.
     *
     * @return the document manager that should receive the navigation.
     */
    static public CATDocumentManager newPortlet(CATSession session)
    {
        trace("Portlet: newPortlet()");
        CATDocumentManager dm = null; 
        try
        {
            // Throws if initPortalSession was not called first, since a null manager is
            // dereferenced here; the catch then turns that into a null result.
            dm = ((CATHTMLSessionManager)CATSessionManager.getSessionManager(session)).newCommandWindowCreated(null,false);
        }catch(Throwable t)
        {
            trace("Portlet: Exception in newPortlet():");
            // Any failure, including a missing session manager, is only logged, and callers
            // receive null instead of an exception.
            t.printStackTrace();
        }
        return dm;
    }

    /**
     * End a Portlet. Currently does nothing.
     */
    static public void destroyPortlet(CATSession session, String portletId)
    {
    }
    
    // Portlet Request Answser Rendering
    // --------------------------------------------------------------------------------------
    
    /**
     * Render a Portlet action.
     * <p>Propagate the user event into the Portlet.
     */
    static public void translateMessage(CATSession session, String portletId, Hashtable params)
    {
      // Shortcut for the normal case with debug turned off.
      translateMessage(session,portletId,params,false);
    }
    static public void translateMessage(CATSession session, String portletId, Hashtable params, boolean debug)
    {
        trace("Portlet ["+portletId+"]: translateMessage("+params+")");

        // 1. get the session manager
        CATHTMLSessionManager sessionManager =(CATHTMLSessionManager)CATSessionManager.getSessionManager(session);
        if (sessionManager == null)
        {
        	trace("ERROR: session manager not found!");
            return;
        }
        
        // 2. get the corresponding document manager
        CATDocumentManager dm = sessionManager.getCommandWindow(portletId);
        if (dm == null)
        {
        	trace("ERROR: document manager '"+portletId+"' not found!");
            return;
        }
        
        CATIJdgFrame mainFrame = sessionManager.getTopWindow(null);
                
        // 3. translate event
        CATNotificationList nl = new CATNotificationList();
        // Events are resolved against the shared main frame, and the portlet id selects the
        // target; resulting notifications are queued in nl.
        sessionManager.translateMessage(mainFrame, null, portletId, params, nl, debug);
        // Notifications are flushed only after translation completes, so handlers observe the
        // fully updated state.
        nl.flush();
        
        // 4. save parameters
        session.setVolatileProperty("JDialog.Req."+portletId,params);

        // The stored params are kept so the following render call can restore the scroll and
        // divider positions sent by the browser.
        trace("Portlet ["+params+"]: end of translateMessage()");
    }

    /**
     * Render a Portlet
     *
     * @param w write to write the HTML rendering
     * @throws java.io.IOException
     */
    static public void render(CATSession session, String portletId, Writer w,
            String windowName, int widthMax, int heightMax) throws IOException
    {
        trace("Portlet ["+portletId+"]: render()");

        // 1. get the session manager
        CATHTMLSessionManager sessionManager =(CATHTMLSessionManager)CATSessionManager.getSessionManager(session);
        if (sessionManager == null)
        {
        	trace("ERROR: session manager not found!");
            return;
        }
        
        // 2. get the corresponding document manager
        CATDocumentManager dm = sessionManager.getCommandWindow(portletId);
        if (dm == null)
        {
        	trace("ERROR: document manager '"+portletId+"' not found!");
            return;
        }

        // 2.1
        if (dm.isTerminated())
        {
        	trace("document manager is terminated.");
            // A terminated document manager renders a fixed closed message instead of its content,
            // and the writer is still flushed.
            renderClosePortlet(w);
            w.flush();
            return;
        }       

        // 3. get graphical context 
        Hashtable params  = new Hashtable();
        // Sizes are clamped to at least 10, so zero or negative limits, for example 0 becoming
        // "10", never reach the renderer.
        params.put("wWidth",  String.valueOf(Math.max(widthMax, 10)));
        params.put("wHeight", String.valueOf(Math.max(heightMax,10)));
        
        // This reads the params saved by the last translateMessage for this portlet and is null if
        // no action has been handled yet.
        Hashtable previousRequestParams = (Hashtable)session.getVolatileProperty("JDialog.Req."+portletId);
        if (previousRequestParams != null)
        {
            String sTop = (String)previousRequestParams.get("sTop");
            // Only the three layout keys are carried over; every other request parameter is
            // dropped for rendering.
            if (sTop != null) params.put("sTop", sTop);     
            String sLeft = (String)previousRequestParams.get("sLeft");
            if (sLeft != null) params.put("sLeft", sLeft);          
            String sDivPos = (String)previousRequestParams.get("sDivPos");
            if (sDivPos != null) params.put("sDivPos", sDivPos);
        }


        CATIJdgFrame mainFrame = sessionManager.getTopWindow(null);
        
        // 4. render the desktop using the appropriate renderer
        
        // use a shared instance of DocWriter
        CATDocWriterImpl w2 = getSharedDocWriter(session,sessionManager.getBrowser());
        // A null window name gives element name "0"; otherwise the portlet id serves as both the
        // element id and the name.
        w2.newElement(portletId,windowName==null?"0":portletId);
        sessionManager.render(mainFrame, dm, w2, null,params);
        // The shared writer buffers the rendered tree, which is emitted into w only here, bounded
        // by the width and height limits.
        w2.renderHTMLDocument(w, windowName, widthMax, heightMax);
        w.flush();
        
        trace("Portlet ["+portletId+"]: end of render()");
    }

    /**
     * Get the Portlet Title.
     *
     * @return the Portlet title
     */
    static public String getTitle(CATSession session,String portletId)
    {
		trace("Portlet ["+portletId+"]: getTitle()");

		// 1. get the session manager
        CATHTMLSessionManager sessionManager =(CATHTMLSessionManager)CATSessionManager.getSessionManager(session);
        if (sessionManager == null)
        {
        	trace("ERROR: session manager not found!");
            return null;
        }
        
        // 2. get the corresponding document manager
        CATDocumentManager dm = sessionManager.getCommandWindow(portletId);
        if (dm == null)
        {
        	trace("ERROR: document manager '"+portletId+"' not found!");
            return null;
        }
        
        CATDialog aCurrentWS = dm.getActiveCommand();
        // A missing active command yields the literal text "null", unlike a missing manager, which
        // yields a real null.
        if (aCurrentWS == null) return "null";
        if (aCurrentWS instanceof CATITitleDialog)
        {
        	return ((CATITitleDialog)aCurrentWS).getTitle();  
        } else
        {
        	// The NLS "Title" entry is used, falling back to the dialog name when no such entry
        	// exists.
        	return aCurrentWS.getNLS("Title",aCurrentWS.getName());  
        }
	}
    
    /**
     * Render the title of a Portlet.
     *
     * @throws java.io.IOException
     */
    static public void renderTitle(CATSession session,String portletId, Writer w) throws IOException
    {
        String portletTitle = getTitle(session, portletId);
        
        // Nothing is written, not even the logo, when the manager or document manager is missing.
        if (portletTitle == null) return;
        
        CATHTMLSessionManager sessionManager =(CATHTMLSessionManager)CATSessionManager.getSessionManager(session);
        // The title is written without escaping, so any markup it contains reaches the page
        // unchanged.
        w.write("<img align=absmiddle style='margin-right: 5;' src='"+sessionManager.getResourceURI("resources/graphic/portlet_logo.gif")+"'>");
        w.write(portletTitle);
    }
    
    /**
     * Manager specific method to call at the end of a request.
     * @throws java.io.IOException
     */
    static public void endOfRendering(CATSession session,String portletId) throws IOException
    {
      // Must run once per request after rendering; the portlet id is not used.
      session.endRequest();
    }
    
    /**
     * Returns the document writer shared by the portlet calls of the session,
     * creating and storing it on first use.
     */
    static private CATDocWriterImpl getSharedDocWriter(CATSession session, CATBrowserProperties browser)
    {
        // A single writer per session is stored as a volatile property, so every portlet of that
        // session reuses it through newElement.
        CATDocWriterImpl dw = (CATDocWriterImpl)session.getVolatileProperty("JdgDocWriter");
        if (dw != null)
        {
          trace("Reuse Shared Document Writer (thread: "+Thread.currentThread()+")");
          return dw;
        }
        
        trace("Create a new Shared Document Writer (thread: "+Thread.currentThread()+")");
        // Created with the browser properties of the first caller; later calls reuse it whatever
        // browser they pass in.
        dw = new CATDocWriterImpl(session,browser,1);
        session.setVolatileProperty("JdgDocWriter",dw);
        return dw;
    }
    
    static private void renderClosePortlet(Writer w) throws IOException
    {
        // Plain text without markup, written to the portlet output in place of the rendered
        // dialog.
        w.write("This Portlet is closed.");        
    }
    
}
