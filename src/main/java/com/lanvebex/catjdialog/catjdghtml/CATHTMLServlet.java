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

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CATHTMLServlet extends CATServlet
{
    /**
     * @nodoc the trace associated to this class
     */
    private static CATIMonitor _trace = CATMonitorManager.get("CATHTMLServlet");

    /**
     * @nodoc the theme init error
     */
    private static Throwable THEME_INIT_ERROR = null;

    /**
     * Creates the CATHTMLServlet. 
     */
    public CATHTMLServlet()
    {
        super();
        try
        {
            CATTheme.checkInitializable();
        }
        catch( Throwable t )
        {
            System.err.println("WARNING: 'html' servlet may not work due to error: " + t.getMessage());
            THEME_INIT_ERROR = t;
        }
    }

    /**
     * @nodoc
     */
    public void request(String req, CATSession session, CATServletRequest request) throws IOException
    {
        if( THEME_INIT_ERROR != null )
        {
            CATRuntimeError e = new CATRuntimeError( "CATHTMLServlet", "CATHTMLServlet.request",
                    "WARNING: Theme couldn't initialize. The DISPLAY variable may not be defined in the server environment.");
            writeStackTrace( e, request.getOutput() );
            return;
        }

        _trace.traceText("request(" + req + ") - params: " + request.getParameters());

        // the path may look like /nocache/<token>/URI
        // => we want to keep the '/URI' and ignore the 'nocache' part
        if((req != null)
            && req.startsWith("/nocache/") )
        {
            int nextSep = req.indexOf('/', "/nocache/".length());
            if( nextSep > 0)
            {
                req =  req.substring(nextSep);
            }
            else
            {
                // degenerate case
                req = "/";
            }
        }

        session.removeProperty("KillThread.KillFlag");

        request.setContentType("text/html; charset=utf-8");

        // cache is only used when a cache validity is set
        if(CATHTMLUtilities.getCacheValidity()> 0)
        {
            request.setCache(true);
            request.setDateHeader("Expires", System.currentTimeMillis() + CATHTMLUtilities.getCacheValidity());
        }
        else
        {
            request.setCache(false);
        }

        CATDocWriterImpl writer = new CATDocWriterImpl(session, request.getBrowserProperties(), 0);

        // sets default name for the form
        writer.setFormName("JdgForm");

        // stores exception that can be raised anywhere in the processing
        Throwable T = null;

        try
        {
            // process request
            processRequest(req, session, request, writer);
        }
        catch( Throwable t )
        {
            T = t;
            if( t instanceof Exception )
            {
                _trace.traceException("Error in CATHTMLServlet:", (Exception)t);
            }
            else
            {
                _trace.traceText("Error in CATHTMLServlet:");
                t.printStackTrace();
            }
        }

        // send response
        try
        {
            if( T != null )
            {
                writeStackTrace( T, request.getOutput() );
            }
            else
            {
                Writer outStream = new OutputStreamWriter(request.getOutput(), "UTF8");
                // perform URL conversion if we want to work in 'inverted' access
                if( session.getProperty("CATJDialogProxy.URL") != null )
                {
                    CharArrayWriter tmpWriter = new CharArrayWriter();
                    writer.renderHTMLDocument(tmpWriter, request.getRequestURI());

                    // perform the conversion here.
                    outStream.write(convertURL(tmpWriter));
                }
                else
                {
                    writer.renderHTMLDocument(outStream, request.getRequestURI());
                } 
                outStream.flush();
            }
        }
        catch( IOException e )
        {
            _trace.traceText("IOException while flushing HTML response" );
            if (_trace.isTracing(0))
                e.printStackTrace();
        }

        session.sync();

        _trace.traceText("end of request");
    }

    /**
     * @nodoc The standard request processing.
     * This can be used to inherit from this class. 
     * @param req name of the requested document
     * @param session the associated session
     * @param request the service request
     * @param writer the doc writer
     * @exception IOException if something went wrong
     */
    public void processRequest(String req, CATSession session, CATServletRequest request, CATDocWriterImpl writer) throws IOException
    {

        if( request.getParameter("ReInit") != null )
        {
            // a reinitialisation was requested: drop the session manager so the panels are rebuilt
            session.removeProperty("CATJDialog.CATSessionManager");
            CATSession.flushNLS();
        }

        CATHTMLSessionManager manager = (CATHTMLSessionManager) CATSessionManager.getSessionManager(session);

        CATIJdgFrame jdgFrame;
        if( manager == null )
        {
            if( request.getParameter("JdgFrame")!= null )
            {
                // there may be an expired session
                String logout = CATLogoutServlet.getUrlToLogoutServlet(session, false, null, null, 1);
                _trace.traceText("Session timeouted. Redirect to :"+ logout);
                writer.includeScript("CATJDialog.js");
                writer.addBodyEventHandler("onLoad", "Jdg_redirect('"+ logout +"',top);", false);
                return;
            }
            else
            {
                if( CATHTMLSessionManager.hasPriorClientRequest(session, req, request.getParameters(), writer) )
                {
                    return;
                }
                else
                {
                    if (request.getParameter("WPS") !=null )
                    {
                        // WPS mode
                        request.getParameter("ID");
                        jdgFrame = CATJdgFrameImpl.newMainWindow();
		                manager = new CATHTMLSessionManager(session, jdgFrame, request.getBrowserProperties(), 2, true);
                        CATSessionManager.setSessionManager(session, manager);
                        int timeMSec = Integer.parseInt(session.getEnv().getValue("CATWPInitSessionTime", "1000"));
                        if(timeMSec>0)
                        {
                        	CATSessionManager.setSessionManager(session, manager);
                            System.out.println("CATSessionManager created: " + manager);
                            System.out.println(" --> wait (" + timeMSec + " milliseconds) and refresh");
                            renderWaitAndRefresh(writer, timeMSec);
                            return;
                        }
                    }
                    else
                    {
                        jdgFrame = CATJdgFrameImpl.newMainWindow();
                        
                        manager = new CATHTMLSessionManager(session, jdgFrame, request.getBrowserProperties(), 1, false);
                        
                        CATSessionManager.setSessionManager(session, manager);

                        // creation of the command window in standalone mode
                        CATDialog dialog = manager.newCommandWindowCreated(null, false);
                        
                        jdgFrame.setRoot(dialog);
                    }
                    
                    _trace.traceText("CATSessionManager created: " + manager);
                }
            }
        }
        else
        {
            _trace.traceText("CATSessionManager found: " + manager);

            // retrieve the jdg frame given the submitted frame name
            jdgFrame = manager.getJdgFrame(request.getParameter("JdgFrame"));
        }

        CATDocumentManager _pJdgDocumentManager = null;

    	if (request.getParameter("WPS") !=null )
    	{
            boolean shouldInitialize = false;
            String id = request.getParameter("ID");
        	if(id == null)
        	{
            	System.out.println("!!Warning!!:  ID  parameter  is  missing  -->  taking  default  DocumentManager");
        	}

            // the path is <command>/<document>
            String path = (req == null) ? session.getEnv().getValue("CATDialogHome", "Home") : req.substring(1);

            String cmdName = path;
            String docName = null;
            
            int idx = cmdName.indexOf('/');
            if(idx >= 0)
            {
                cmdName = path.substring(0, idx);
                docName = path.substring(idx+1);
            }

            if(cmdName == null) cmdName = "";
            if(docName == null) docName = "";
        	
        	_pJdgDocumentManager = 
        		manager.getCommandWindow(id);

	        if (_pJdgDocumentManager == null)
	        {
	            shouldInitialize = true;
	            
	            _pJdgDocumentManager = manager.newCommandWindowCreated(id, false);
	        	
		        // a specific PageID may be requested
	            String sPageID = request.getParameter("PageID");
	            if (sPageID != null)
	            	_pJdgDocumentManager._internalSetPageID(sPageID);

	            _pJdgDocumentManager._internalDoActivate(shouldInitialize,
	            		cmdName,
	            		docName);
	        }
    	}

        CATDialog dialogRoot = jdgFrame.getRoot();
    	
	    // collect and translate all incoming event
	    CATNotificationList list = new CATNotificationList();
        if (request.getParameter("WPS") !=null )
        {
            manager.translateMessage(manager.getTopWindow(null), req, null, request.getParameters(), list, true);
        }
        else
        {
    	    manager.translateMessage(jdgFrame, req, null, request.getParameters(), list, true);
        }
	    // notify the beginning of the processing
	    CATPrivate.fireBeforeEventProcessing(session, list);

	    list.flush();

        // end of the processing mode
        CATPrivate.fireEndOfEventProcessing(session);

	    // now, render it... 
        if (request.getParameter("WPS") !=null )
        {
            manager.render(manager.getTopWindow(null), _pJdgDocumentManager, writer, null, request.getParameters());
        }
        else
        {
            manager.render(jdgFrame, dialogRoot, writer, req, request.getParameters());
        }
    }

    /**
     * @nodoc
     */
    private String convertURL( CharArrayWriter writer )
    {
        String str = writer.toString();

        // get the session id
        String sessionID = (String) CATSession.getCurrentSession().getProperty("HTTP.Session");
        String proxyURL = (String) CATSession.getCurrentSession().getProperty("CATJDialogProxy.URL");

        StringBuffer sb = new StringBuffer();

        // find /myServerURI occurencies  (match both exact /myServerURI and /myServerURI/...)
        Pattern p = Pattern.compile( "([\"|'|,]?)(" +
                CATSession.getCurrentSession().getEnv().getValue("CATServletRootURI", null) +
                "/?.*?)([\"|']?)([\\s|>|;|,|\"])" );

        Matcher m = p.matcher(str);

        while( m.find() )
        {
            // add proxyURL in front
            String proxyPart;

            String st1 = m.group(2);

            int firstSlash = st1.indexOf( '/', 1);

            int secondSlash = st1.indexOf( '/', firstSlash+1);
            int queryParam = st1.indexOf( '?', firstSlash+1);

            if( secondSlash == -1 && queryParam == -1 )
            {
                // no slash, no query ==> put everything before /psID=
                proxyPart = proxyURL + st1.substring(firstSlash) + "/psID=" + sessionID;
            }
            else if( queryParam != -1 && secondSlash >= queryParam )
            {
                // no additional slash before the query
                // ==> insert /psID= just before the query
                proxyPart = proxyURL + st1.substring(firstSlash, queryParam) + "/psID=" + sessionID + st1.substring(queryParam);
            }
            else
            {
                // insert /psID= just before the second slash
                proxyPart = proxyURL + st1.substring(firstSlash, secondSlash)+ "/psID=" + sessionID + st1.substring(secondSlash);
            }

            m.appendReplacement( sb, "$1" + proxyPart + "$3$4");
        }
        m.appendTail(sb);

        return sb.toString();
    }

    /**
     * @nodoc
     */
    private String[] decodeCmdAndDoc(String str)
    {
        String cmdName = null;
        String docName = null;

        System.out.println("  ->  decodeCmdAndDoc : " + str);

        if( str == null )
            return new String[]{"", ""};

        int idxSlash = str.indexOf('/', 1);

        System.out.println("  ->  idxSlash : " + idxSlash);

        if( idxSlash >= 0 )
        {
            cmdName = str.substring( 1, idxSlash);

            System.out.println("  ->  cmd : " + cmdName);
            docName = str.substring(idxSlash+1);
            System.out.println("  ->  doc : " + docName);
        }
        else
        {
            cmdName = str.substring(1);
            docName = "";
        }

        return new String[] { cmdName, docName };
    }

    /**
     * @nodoc
     */
    private void writeStackTrace( Throwable t, OutputStream out )
    {
        PrintStream ps = new PrintStream(out);

        ps.println("<html>\n");
        ps.println("<head>\n");
        ps.println("<title>System Error</title>\n");
        ps.println("</head>\n");
        ps.println("<body bgcolor='#FFFFFF' style='font-family: Verdana' text='#192c8f'>\n");

        CATRuntimeError e = t instanceof CATRuntimeError ? (CATRuntimeError)t : null;

        if( e != null )
        {
            ps.println("<h3 style='color: #AA5500;'>" + escapeHtml(e.getMessageDetails()) + "</h3>\n");
            ps.println("Error detected by component : " + escapeHtml(e.getComponent()) + "<BR>" );
            ps.println("Error type : " + escapeHtml(e.getMessageClass()) + "<P>");
        }
        else
        {
            ps.println("<h3 style='color: #990000;'>" + escapeHtml(t.getMessage() == null ? t.getClass().getName() : t.getMessage()) + "</h3>\n");
            ps.println("Exception type : " + escapeHtml(t.getClass().getName()) + "<BR>");
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.close();

        String buffer = sw.toString();

        // search the bug trace in the stack (that is, after the exception is thrown)
        StringTokenizer st = new StringTokenizer(buffer, "\n" );
        if( e == null )
        {
            if( st.hasMoreElements() )
            {
                st.nextElement();
            }

            String line;
            while( st.hasMoreElements() )
            {
                line = st.nextToken().trim();
                if ( line.startsWith("at ") )
                {
                    line = line.substring(3);

                    ps.println("Exception thrown in :<BR><A style='color: #990000;'>" + escapeHtml(line) + "</A><P>");

                    break;
                }
            }
            st = new StringTokenizer( buffer, "\n");
        }

        // list the stack from the exception up to the reflective or servlet entry point
        String line;
        ps.println("Stack trace :<BR><UL>");
        if( st.hasMoreElements() )
        {
            st.nextElement();
        }
        while( st.hasMoreElements() )
        {
            line = st.nextToken().trim();
            if( !line.startsWith("at ") ) continue;

            line = line.substring(3);

            if( line.indexOf("java.lang.reflect.Method.invoke") >= 0 ) break;
            if( line.indexOf("javax.servlet.http.HttpServlet.service") >= 0 ) break;

            ps.println("<LI>" + escapeHtml(line) + "</LI>");
        }
        ps.println("</UL>");

        ps.println("<A style='text-decoration: underline; cursor: hand;' onClick='stack.style.visibility=\"visible\";'>Show Full Stack</A><BR><PRE id=stack style='visibility: hidden;'>");

        ps.print(escapeHtml(buffer));

        ps.println("</PRE></BODY></HTML>\n");
        ps.flush();

        t.printStackTrace();
    }

    /**
     * @nodoc encodes a value as HTML text
     */
    private static String escapeHtml( Object value )
    {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt(i);
            switch( c )
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * @nodoc
     */
    private void renderWaitAndRefresh( CATHTMLDocumentWriter w, int timeMSec ) throws IOException
    {
        w.writeln("<script type=\"text/javascript\">\n");
        w.writeln("setTimeout(\"window.location.reload(true)\"," + timeMSec + ");\n");
        w.writeln("</script>\n");
        w.writeln("</html>\n");
    }
}
