/*
 * Handles each HTML request of a dialog server: request() strips a "/nocache/<token>" prefix, sets
 * the content type and caching headers, and passes the URI to processRequest() together with a new
 * document writer. processRequest() finds or creates the session's manager and main frame, with a
 * separate path for requests that carry a WPS parameter. It then turns the request parameters into
 * notifications, fires them, and renders the dialog into the writer. Any Throwable raised in that
 * step replaces the page with an HTML error report from writeStackTrace(), and a failed theme
 * check in the constructor blocks every request the same way.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIJdgFrame;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATLogoutServlet;
import com.lanvebex.catjsystem.CATRuntimeError;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.StringTokenizer;

/**
 * <b>Role</b>:
 * <p>Default Servlet used in a JdgHTML Server
 */
public class CATHTMLServlet extends CATServlet
{
    /** Trace monitor of this servlet */
    private static CATIMonitor _trace = CATMonitorManager.get("CATHTMLServlet");
    
    /**
     * Set by the constructor when the theme check fails. It is static and never cleared, so once
     * set, every request() call on any instance returns the error page instead of processing.
     */
    private static Throwable THEME_INIT_ERROR = null;
    
    //------------------------------------------------------------------------
    
    /**
     * Constructor.
     */
    public CATHTMLServlet(){
        super();
        try {
            // A failure here is caught rather than thrown, so the servlet is still created and the
            // stored error is reported on each request.
            CATTheme.checkInitializable();
	}
	catch( Throwable t ) {
            System.err.println("WARNING: 'html' servlet may not work due to error: "+t.getMessage());
            THEME_INIT_ERROR = t;
	}
    }
    
    //------------------------------------------------------------------------
    
    /**
     * HTML Request handling method.
     *
     * @param uri The Request URI in the servlet context.
     * @param session The user's session.
     * @param request The servlet request.
     */
    public void request(String uri, CATSession session, CATServletRequest request) throws IOException
    {
        // The Theme could not be initialized: report it instead of processing the request
        if (THEME_INIT_ERROR != null) {
            // The error is built but not thrown, only to reuse writeStackTrace's HTML layout; its
            // stack trace is the one of this call.
            CATRuntimeError err = new CATRuntimeError("CATHTMLServlet", "CATHTMLServlet.request",
                "WARNING: Theme couldn't initialize. The DISPLAY variable may not be defined in the server environment.");
            writeStackTrace(err, request.getOutput());
            return;
        }

        _trace.traceText( "request(" + uri + ") - params: " + request.getParameters() );
 	    // Drops a leading "/nocache/<token>" segment and keeps the slash that follows:
 	    // "/nocache/123/Home/doc" becomes "/Home/doc". "/nocache/123" has no further slash, so it
 	    // becomes "/".
 	    if( uri != null && uri.startsWith("/nocache/") ) {
	        int idx = uri.indexOf('/',  "/nocache/".length());
	        if( idx > 0 )
	            uri = uri.substring(idx);
	        else
	            uri = "/";
	    }
        request.setContentType("text/html; charset=utf-8");
        // The validity is added to the current time in milliseconds, so the browser may cache the
        // page until now plus that span; zero or a negative value turns caching off.
        if( CATHTMLUtilities.getCacheValidity() > 0 ) {
            request.setCache(true);
            request.setDateHeader("Expires", System.currentTimeMillis() + CATHTMLUtilities.getCacheValidity());
        }
        else
            request.setCache(false);

        // The writer collects the page during processRequest and is rendered only afterwards, so a
        // failure midway can still be replaced by the error page.
        CATDocWriterImpl docWriter = new CATDocWriterImpl(session, request.getBrowserProperties(), 0);
        docWriter.setFormName( "JdgForm" );

        // On intercepte les RuntimeError de facon  a ne
        // pas rompre le flux  d'ecriture HTML.
        Throwable thrown = null;
        // Catching every Throwable keeps a half-built page from reaching the client; the error is
        // reported below instead.
        try {
            processRequest(uri, session, request, docWriter);
        }
        catch( Throwable t ) {
            thrown = t;
            if( t instanceof Exception )
                _trace.traceException("Error in CATHTMLServlet:", (Exception) t);
            else {
                // clairement pas normal
                _trace.traceText("Error in CATHTMLServlet:");
                t.printStackTrace();
            }
        }

        try {
            // Exactly one of the two outputs is written: the error page or the rendered document.
            if( thrown != null )
                writeStackTrace(thrown, request.getOutput());
            else {
                // UTF-8 matches the charset declared in the content type above.
                Writer out = new OutputStreamWriter(request.getOutput(), "UTF8");
                docWriter.renderHTMLDocument(out, request.getRequestURI());
                out.flush();
            }
        }
        catch( IOException ex ) {
            // IOExceptions in streams are not rethrown; report them at verbose time
            _trace.traceText("IOException while flushing HTML response");
            // The stack of an output failure is printed only when tracing at level 0 is on.
            if( _trace.isTracing(0) )
                ex.printStackTrace();
        }
        // Runs whether processing failed or the output raised an IOException, since both are
        // caught above.
        session.sync();
        _trace.traceText("end of request");
    }

    public void processRequest(String uri, CATSession session, CATServletRequest request, CATDocWriterImpl docWriter) throws IOException
    {
        // ReInit: drop the session manager and reload the NLS resources
        if( request.getParameter("ReInit") != null ) {
            // Removing the stored manager makes the lookup below return null, so this request
            // takes the first-request path and builds a new manager and frame.
            session.removeProperty("CATJDialog.CATSessionManager");
            CATSession.flushNLS();
        }

        CATHTMLSessionManager sessionManager;
        CATIJdgFrame jdgFrame;
        // the user's session manager
        sessionManager = (CATHTMLSessionManager)CATSessionManager.getSessionManager(session);

        CATDocumentManager fCmdWindow = null;
        // session manager not initialized -> it's the first request
        if( sessionManager == null ) {
            // A JdgFrame parameter means the page came from an existing client frame. With no
            // manager the session has expired, so the page only redirects the top window to the
            // logout URL.
            if( request.getParameter("JdgFrame") != null ) {
                // normalement l'utilisateur ne passe par la, c'est que la
                // session est vraiment expiree alors
                String url = CATLogoutServlet.getUrlToLogoutServlet(session, false, null, null, 1);
                _trace.traceText("Session timeouted. Redirect to :" + url);
                docWriter.includeScript("CATJDialog.js");
                docWriter.addBodyEventHandler("onLoad", "Jdg_redirect('" + url + "',top);", false);
                return;
            }

            // A request left over from a previous client does not start a new session
            if( CATHTMLSessionManager.hasPriorClientRequest(session, uri, request.getParameters(), docWriter) )
                return;

	    // WPS request
            if( request.getParameter("WPS") != null ) {
		request.getParameter("ID");
		
		// On the WPS path the manager is created with 2 and true, against 1 and false on the
		// normal path, and the frame gets no root here; command windows are created further down
		// from the ID parameter.
		jdgFrame = CATJdgFrameImpl.newMainWindow();
		
    		sessionManager = new CATHTMLSessionManager(session, jdgFrame, request.getBrowserProperties(),
						2, true);
		CATSessionManager.setSessionManager(session, sessionManager);
		
		// CATWPInitSessionTime defaults to 1000 ms, and a non-numeric value makes parseInt throw,
		// which request() turns into the error page. When the value is positive, the page only
		// reloads itself after that delay, and the next request finds the registered manager. Zero
		// or less continues in this request.
		int period = Integer.parseInt(session.getEnv().getValue("CATWPInitSessionTime", "1000"));
		if (period > 0) {
        	    CATSessionManager.setSessionManager(session, sessionManager);
		    System.out.println("CATSessionManager created: " +sessionManager);
		    System.out.println(" --> wait (" + period +" milliseconds) and refresh");
		    renderWaitAndRefresh(docWriter, period);
		    return;
		}
	    }
            else {
                jdgFrame = CATJdgFrameImpl.newMainWindow();
                sessionManager = new CATHTMLSessionManager(session, jdgFrame, request.getBrowserProperties(),
                                                           1,
                                                           false);
                CATSessionManager.setSessionManager(session, sessionManager);
                // On the normal path the root command window is created at once with a null id.
                jdgFrame.setRoot(sessionManager.newCommandWindowCreated(null, false));
	    }
            _trace.traceText("CATSessionManager created: " +sessionManager);
        } else {
            _trace.traceText("CATSessionManager found: " +sessionManager);
            // An existing session serves the frame named by the JdgFrame parameter.
            jdgFrame = sessionManager.getJdgFrame(request.getParameter("JdgFrame"));
        }

	if( request.getParameter("WPS") != null ) {
	    int warning = 0;
	    String DM_id = request.getParameter("ID");
	    if (DM_id == null) {
            System.out.println("!!Warning!!:  ID  parameter  is  missing  -->  taking  default  DocumentManager");
	    }

	    // With uri "/Home/doc", move is "Home/doc", window is "Home" and target is "doc"; "/Home"
	    // gives window "Home" and target "". A null uri falls back to the CATDialogHome setting,
	    // default "Home".
	    String move = uri == null ? session.getEnv().getValue("CATDialogHome", "Home") : uri.substring(1);
	    String window = move;
	    String target = null;
	    int idx = window.indexOf('/');
	    if( idx >= 0 ) {
	        window = move.substring(0, idx);
		target = move.substring(idx + 1);
	    }
	    if (window == null) window = "";
	    if (target == null) target = "";
	
	    // The command window is looked up by the ID parameter. If none exists, a new one is
	    // created, given the optional PageID and activated with the window and target derived
	    // above.
	    fCmdWindow = ((CATSessionManager)sessionManager).getCommandWindow(DM_id);
      	    if (fCmdWindow == null) {
		warning = 1;		
        	fCmdWindow = sessionManager.newCommandWindowCreated(DM_id, false);
		String pageId = request.getParameter("PageID");
		if( pageId != null)
		    fCmdWindow._internalSetPageID( pageId );
		fCmdWindow._internalDoActivate(true, window, target);
	    }
    	}

        // The root is read before events are processed, and only the non-WPS render below uses it.
        CATDialog dlg = jdgFrame.getRoot();

        // translates the event
        CATNotificationList nList  = new CATNotificationList();
	if( request.getParameter("WPS") != null ) {
	    // WPS requests are translated against the session's top window; others are translated
	    // against the frame chosen above.
	    sessionManager.translateMessage(sessionManager.getTopWindow(null), uri, null, request.getParameters(), nList, true);
   	} else {
	    sessionManager.translateMessage(jdgFrame, uri, null, request.getParameters(), nList, true);
	}

        CATPrivate.fireBeforeEventProcessing(session, nList);
        // fires the notifications
        nList.flush();

        CATPrivate.fireEndOfEventProcessing(session);
        // Renders the deferred dialog

	if( request.getParameter("WPS") != null ) {
	    // The WPS render passes the command window found or created above and no URI.
	    sessionManager.render(sessionManager.getTopWindow(null), fCmdWindow, docWriter, null, request.getParameters());
	}
	else {
	    sessionManager.render(jdgFrame, dlg, docWriter, uri, request.getParameters());
	}
        return;
    }

    /**
     * Splits a URI after its leading character at the next slash: "/Home/doc" gives {"Home",
     * "doc"}, "/Home" gives {"Home", ""}, and null gives two empty strings.
     */
    private String[] decodeCmdAndDoc(String uri)
    {
	System.out.println("  ->  decodeCmdAndDoc : " + uri);
        if( uri == null )
	    return new String[] { "", "" };

	String window_and_move[] = new String[2];
        int idx = uri.indexOf('/', 1);
	System.out.println("  ->  idxSlash : " + idx);
        String cmdName;
        String docName;
	
	if( idx >= 0 ) {
	    cmdName = uri.substring(1, idx);
	    System.out.println("  ->  cmd : " + cmdName);
	    docName = uri.substring(idx+1);
	    System.out.println("  ->  doc : " + docName);
	}
	else {
            cmdName = uri.substring(1);
	    docName = "";
	} 

	window_and_move[0] = cmdName;
	window_and_move[1] = docName;
	return window_and_move;
    }
    
    /**
     * Writes a complete HTML error page straight to the response stream, bypassing the document
     * writer, so it replaces any page that had been built.
     */
    private void writeStackTrace(Throwable t, OutputStream out)
    {
        PrintStream writer = new PrintStream(out);

        writer.println("<html>\n");
        writer.println("<head>\n");
        writer.println("<title>System Error</title>\n");
        writer.println("</head>\n");
        writer.println("<body bgcolor='#FFFFFF' style='font-family: Verdana' text='#192c8f'>\n");
        // A CATRuntimeError shows its details, component and class; any other throwable shows its
        // message, or its class name when the message is null.
        CATRuntimeError err = t instanceof CATRuntimeError ? (CATRuntimeError) t : null;
        if( err != null ) {
            writer.println("<h3 style='color: #AA5500;'>"+ escapeHtml(String.valueOf(err.getMessageDetails()))  +"</h3>\n");
            writer.println("Error detected by component : "+escapeHtml(String.valueOf(err.getComponent()))+"<BR>");
            writer.println("Error type : "+escapeHtml(String.valueOf(err.getMessageClass()))+"<P>");
        }
        else {
            writer.println("<h3 style='color: #990000;'>"+ escapeHtml(t.getMessage()==null ? t.getClass().getName() : t.getMessage()) +"</h3>\n");
            writer.println("Exception type : "+escapeHtml(t.getClass().getName())+"<BR>");
        }

        StringWriter sw = new StringWriter();
        PrintWriter  pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.close();

        StringTokenizer toks = new StringTokenizer(sw.toString(), "\n");
        // For other throwables, the first "at" frame is highlighted, then the tokenizer is
        // recreated so the listing below starts again from the top.
        if( err == null  ) {
            // we pass the first line, it's the error message, we only display the next line "at ..."
            // which gives the faulty method name
            if( toks.hasMoreElements() )
                toks.nextElement();
            while( toks.hasMoreElements() ) {
                String num = toks.nextToken().trim();
                if( num.startsWith("at ") ) {
                    num = num.substring(3);
                    writer.println("Exception thrown in :<BR><A style='color: #990000;'>"+escapeHtml(num)+"</A><P>");
                    break;
                }
            }
            toks = new StringTokenizer(sw.toString(), "\n");
        }
        writer.println("Stack trace :<BR><UL>");
        // The first line is the exception header. Later lines that do not start with "at ", such
        // as "Caused by" lines, are left out of the list.
        if( toks.hasMoreElements() )
            toks.nextElement();
        while( toks.hasMoreElements() ) {
            String num = toks.nextToken().trim();
            if( !num.startsWith("at ") )
                continue;
            num = num.substring(3);
            // pour eviter de detailler les appels d'invoke
            if( num.indexOf("java.lang.reflect.Method.invoke") >= 0 ||
                num.indexOf("javax.servlet.http.HttpServlet.service") >= 0)
                break;
            writer.println("<LI>"+escapeHtml(num)+"</LI>");
        }
        writer.println("</UL>");
        // The inline click handler makes the element with id "stack" visible, revealing the
        // escaped full trace.
        writer.println("<A style='text-decoration: underline; cursor: hand;' onClick='stack.style.visibility=\"visible\";'>Show Full Stack</A><BR>"+
                       "<PRE id=stack style='visibility: hidden;'>");
        writer.print(escapeHtml(sw.toString()));
        writer.println("</PRE></BODY></HTML>\n");
        // Flushing rather than closing leaves the response stream open for the caller.
        writer.flush();

        // systematiquement imprimer la stack trace
        t.printStackTrace();
    }

    /**
     * The input must be non-null, so callers wrap possibly null values in String.valueOf. Five
     * characters are replaced, for example "a<b" becomes "a&lt;b", and everything else is copied
     * unchanged.
     */
    private static String escapeHtml(String s)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt(i);
            switch( c ) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Writes a script that reloads the page, bypassing the cache, after period milliseconds,
     * followed by a closing html tag.
     */
    private void renderWaitAndRefresh(CATHTMLDocumentWriter docWriter, int period) throws IOException
    {
        docWriter.writeln("<script language=Javascript>\n");
        // reloads the page after the given delay
        docWriter.writeln("setTimeout(\"window.location.reload(true)\","+period+");\n");
        docWriter.writeln("</script>\n");
        docWriter.writeln("</html>\n");
    }
}
