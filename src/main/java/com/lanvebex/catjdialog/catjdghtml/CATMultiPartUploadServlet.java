/*
 * Serves file uploads from HTML forms: request builds an in-memory HTML document, processRequest
 * fills it, and the document is then rendered as UTF-8 to the response. A multipart body is parsed
 * by MultiPartsProcessor, which is at once the part iterator, the current part and an InputStream
 * over that part's bytes, so one part is current at a time and hasMoreParts skips whatever the
 * caller left unread. File parts go to the CATFileUploader registered in the session manager under
 * the part's input name, and a script reloading the window follows. Any other request is
 * translated into events and fired; then it either asks the parent window to start the upload or
 * flushes pending scripts. Request parameters switch on a diagnostic mode that echoes the parts,
 * or saves the raw body or the files, instead.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATFileUploader;
import com.lanvebex.catjdialog.CATIUploadSupport;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIJdgFrame;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjsystem.CATLogoutServlet;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Hashtable;

/**
 * Uploading servlet.
 * 
 * <p>
 * 
 * Multipart requests are split into their parts: each file part is handed
 * to the CATFileUploader component registered under the input name, then
 * the window is reloaded.
 * 
 * <p>
 * 
 * Other requests are translated into events; afterwards the client is asked
 * to proceed with the upload when the application requested it.
 * @see CATFileUploader
 */
public class CATMultiPartUploadServlet extends CATServlet
{
    //------------------------------------------------------------
    // trace service
    //------------------------------------------------------------
    private static CATIMonitor _trace = null;

    static
    {
        // One monitor serves the servlet and its nested parser classes, which also write their
        // trace through it.
        _trace = CATMonitorManager.get ("CATMultiPartUploadServlet");
    }

    //------------------------------------------------------------
    // intercept the request and process it
    //------------------------------------------------------------
    public void request (String szArgs,
                         CATSession           session,
                         CATServletRequest    request )
    throws IOException
    {
    	_trace.traceText("request("+szArgs+")"+
                         " - params: "+request.getParameters()+
                         " - content-type: "+request.getContentType()+
                         " - content-length: "+request.getContentLength());

        // The document is only buffered here; nothing reaches the client until processRequest has
        // returned or failed.
        CATDocWriterImpl htmlDocWriter = new CATDocWriterImpl(session, request.getBrowserProperties(), 0);
        
        try
        {
            processRequest( szArgs,
                            session, request, 
                            htmlDocWriter );
        }
        catch(Throwable e)
        {
        	// Any Throwable, including errors from the application or the parser, is only traced,
        	// so the partly filled document is still sent below.
        	_trace.traceException("Error in CATMultiPartUploadServlet:", e);
        }

        if (_trace.isTracing(0))
        {
        	// At trace level 0 the same document is rendered twice: once into a string for the
        	// trace, once for the response.
        	StringWriter strWriter = new StringWriter();
            htmlDocWriter.renderHTMLDocument(strWriter, null);
            _trace.traceText("HTML source:\n" + strWriter.toString());
        }

        Writer writer = new OutputStreamWriter(request.getOutput(), "UTF8");
        htmlDocWriter.renderHTMLDocument(writer, null);
        // Flushing pushes the buffered characters out without closing the request's output stream.
        writer.flush();
    }

    private void processRequest( String               szArgs,
                                 CATSession           session,
                                 CATServletRequest    request,
                                 CATHTMLDocumentWriter writer )
    throws IOException
    {
        File theSaveDir = null;

        // Jdg_debug switches to diagnostic mode: parts are echoed into the page instead of going
        // to uploaders, and the session and frame checks below no longer end the request.
        boolean trace = request.getParameter("Jdg_debug")!=null;
        File reqFile;

        // Saving the raw body needs both this parameter and an active monitor at level 0; it
        // consumes the whole input, so the request ends right after with only the save report in
        // the page.
        if (_trace.isTracing(0) && request.getParameter("Jdg_savereqin") != null)
        {
            trace = true;

            reqFile = new File(request.getParameter("Jdg_savereqin"));
            if (!reqFile.isDirectory())
            {
                FileOutputStream fos = new FileOutputStream(reqFile);
                byte [] buffer = new byte[2048];
                int bytesRead = 0;
                int size = 0;

                try
                {
                    // read returns -1 at end of input, which ends the copy; size counts the bytes
                    // written.
                    while ((bytesRead = request.getInput().read(buffer)) >= 0)
                    {
                        if (fos != null)
                            fos.write(buffer, 0, bytesRead);

                        size += bytesRead;
                    }

                    if (fos != null)
                        fos.close();

                    request.getInput().close();

                    writer.writeln(" --> request successfully saved to ["+CATHTMLUtilities.encodeAsHTML(reqFile.getPath(), true)+"] : "+size+" bytes.<BR>");
                }
                catch (Exception e)
                {
                    writer.writeln(" --> error after having read "+size+" bytes from the request: "+CATHTMLUtilities.encodeAsHTML(e.getMessage(), true)+".<BR>");
                }
                return;
            } else
                writer.writeln("Warning: destination ["+CATHTMLUtilities.encodeAsHTML(request.getParameter("Jdg_savereqin"), true)+"] is a directory! Skipping save.");
        }

        // Jdg_savein names a directory where diagnostic mode writes uploaded files; it is created
        // when missing and ignored when it names an existing file.
        if (trace && _trace.isTracing(0) && (request.getParameter("Jdg_savein") != null))
        {
            theSaveDir = new File(request.getParameter("Jdg_savein"));
            if (!theSaveDir.exists())
                theSaveDir.mkdirs();
            else
            if (!theSaveDir.isDirectory())
            {
                writer.writeln("Warning: destination ["+CATHTMLUtilities.encodeAsHTML(request.getParameter("Jdg_savein"), true)+"] is a file! Skipping save.");
                theSaveDir = null;
            }
        }

        // Making sure that the client side has a reference to the JDialog library!
        writer.includeScript("CATJDialog.js");

        CATHTMLSessionManager sessionManager = null;

        sessionManager = (CATHTMLSessionManager)CATSessionManager.getSessionManager(session);
        _trace.traceText("sessionManager: "+sessionManager);

        // Session timeout control!
        if (!trace && sessionManager==null)
        {
            // Outside diagnostic mode a missing manager ends the request with a page that holds
            // only the script include.
            _trace.traceText("Error: no session manager found!");
            return;
        }

        // The JdgFrame parameter selects the session frame the request belongs to; in diagnostic
        // mode both the manager and the frame may be null from here on.
        CATIJdgFrame jdgframe = sessionManager == null ? null : sessionManager.getJdgFrame(request.getParameter("JdgFrame"));

        // Session timeout control!
        if(!trace && jdgframe == null)
        {
            // A missing frame is treated as a timed-out session: on load the page redirects the
            // top window to the logout servlet.
            String szLogoutRef = CATLogoutServlet.getUrlToLogoutServlet( session,
                                                                         false,
                                                                         null,
                                                                         null,
                                                                         1);

            _trace.traceText("Session timeouted. Redirect to :"+szLogoutRef);
            writer.addBodyEventHandler("onLoad","Jdg_redirect('"+szLogoutRef+"',top);",false);
            return;
        }

        _trace.traceText("parentFrame: "+jdgframe);

        // The check ignores case, so "Multipart/form-data" is parsed as an upload too.
        if ( (request.getContentType()!=null) &&
             (request.getContentType().toLowerCase().startsWith("multipart/")) )
        {
            _trace.traceText("This is the upload request: process multipart form data.");

            if (trace)
            {
                request.setContentType("text/html; charset=utf-8");
                writer.writeln("<h1>JDialog Upload Servlet Test:</h1>");
            }

            //------------------------------------------------------------
            // create a stream processor with the input stream
            //------------------------------------------------------------
            IMultiPartsProcessor process = new MultiPartsProcessor( request.getContentType(),
                                                                    new BufferedInputStream(request.getInput(), 4096)
                                                                  );

            //------------------------------------------------------------
            // - hand each file part to its uploader component, or dump
            //   the parts when debugging
            //------------------------------------------------------------
            while ( process.hasMoreParts() )
            {
                // nextPart returns the processor itself, so part only describes the current part
                // until hasMoreParts is called again.
                IUploadPart part = process.nextPart();

                if (trace)
                {
                    if (part.isFileUpload())
                    {
                        writer.writeln("<h2>File Input: ["+CATHTMLUtilities.encodeAsHTML(part.getInputName(), true)+"]</h2>");
                        writer.writeln(" . Filename: ["+CATHTMLUtilities.encodeAsHTML(part.getFileName(), true)+"]<BR>");
                        writer.writeln(" . Content-Type: ["+CATHTMLUtilities.encodeAsHTML(part.getFileContentType(), true)+"]<BR>");

                        // An empty file body is reported and not read.
                        if (part.looksLikeAnInvalidFile())
                        {
                            writer.writeln(" --> this file does not seem to be valid.<BR>");
                        }
                        else
                        {
                            File outFile = null;
                            FileOutputStream fos = null;

                            // Only the last segment of the client path is kept, after backslashes
                            // become slashes: "C:\docs\a.txt" gives "a.txt".
                            String name = part.getFileName().replace('\\','/');
                            int lpos = name.lastIndexOf('/');
                            if (lpos >= 0) name = name.substring(lpos+1);

                            // Without a save directory the bytes are only counted.
                            if (theSaveDir != null)
                            {
                                outFile = new File(theSaveDir, name);
                                fos = new FileOutputStream(outFile);
                            }

                            byte [] buffer = new byte[2048];
                            int bytesRead = 0, size=0;

                            try
                            {
                                // The part stream returns -1 once the next boundary fills the
                                // lookahead window, so size is the body length without the CR LF
                                // before the boundary.
                                while ((bytesRead = part.getFileInputStream().read(buffer)) >= 0)
                                {
                                    if (fos != null)
                                        fos.write(buffer, 0, bytesRead);

                                    size += bytesRead;
                                }

                                if (fos != null)
                                    fos.close();

                                // MultiPartsProcessor does not override close, so this is
                                // InputStream's empty close and the underlying request input stays
                                // open for the following parts.
                                part.getFileInputStream().close();

                                if (fos != null)
                                    writer.writeln(" --> file successfully saved to ["+CATHTMLUtilities.encodeAsHTML(outFile.getPath(), true)+"] : "+size+" bytes.<BR>");
                                else
                                    writer.writeln(" --> file successfully read: "+size+" bytes.<BR>");
                            }
                            catch (Exception e)
                            {
                                writer.writeln(" --> error after having read "+size+" bytes: "+CATHTMLUtilities.encodeAsHTML(e.getMessage(), true)+".<BR>");
                            }
                        }
                    } else
                        writer.writeln("<h2>Data Input: ["+CATHTMLUtilities.encodeAsHTML(part.getInputName(), true)+"] = ["+CATHTMLUtilities.encodeAsHTML(part.getDataInputValue(), true)+"]</h2>");
                }
                else
                {
                    // Outside diagnostic mode plain data parts are not handled here; their values
                    // were already stored by hasMoreParts for getParameter.
                    if (part.isFileUpload())
                    {
                        // The component found under the input name is cast; one of another type
                        // throws ClassCastException, which ends the loop and is traced by request.
                        CATFileUploader uploader = (sessionManager==null)?
                                                    null:
                                                    (CATFileUploader)sessionManager.getComponent(part.getInputName());

                        if (uploader != null)
                        {
                            try
                            {
                                // Bytes the uploader leaves unread are skipped by the next
                                // hasMoreParts call.
                                uploader._internalUpload(part);
                            }
                            catch(Throwable e)
                            {
                                // An exception from the uploader is printed and the loop goes on
                                // with the next part.
                                System.out.println("CATMultiPartUploadServlet: Application exception while notifying the upload.");
                                e.printStackTrace();
                            }
                        } else
                            _trace.traceText("Error: no file uploader component found with name ["+part.getInputName()+"].");
                    }
                }
            }

            if (sessionManager!=null)
            {
                String refWinUrl = jdgframe.getFullURL();

                // Without a frame URL, fall back on the 'JdgWinURL' parameter
                if (refWinUrl == null)
                {
                    // Fallback order: request query parameter first, then a form field of the
                    // body; the latter is known because the loop above has read every part.
                    refWinUrl = request.getParameter("JdgWinURL");
                    if (refWinUrl == null)
                        refWinUrl = process.getParameter("JdgWinURL");

                    _trace.traceText("Reload window with parameter 'JdgWinURL'='"+refWinUrl+"'");
                } else
                    _trace.traceText("Reload window on '"+refWinUrl+"'");

                // The URL is escaped as a JavaScript string literal before being put between the
                // quotes.
                String szScript="<script language=javascript>window.location='"+
                CATHTMLUtilities.encodeAsJsString(refWinUrl)+"';</script>";
                    writer.writeScript("ReloadWin",szScript);
                sessionManager.flushScripts(jdgframe,writer);
            }
        }
        else
        {
            // Events are dispatched against the hidden request frame tied to jdgframe, not
            // jdgframe itself.
            CATJdgFrameImpl requestHiddenFrame = CATJdgFrameImpl.getRequestHiddenFrame(jdgframe);
            // The form name is read before events fire and is only used if the application asks
            // for the upload below.
            String formName = request.getParameter("JdgForm");

            _trace.traceText("This is a standard request: translate message.");

            CATNotificationList spEvts = new CATNotificationList();
            // translateMessage fills spEvts from the request parameters; nothing is dispatched
            // until spEvts.flush.
            sessionManager.translateMessage(requestHiddenFrame, szArgs, null, request.getParameters(), spEvts, true);
            try
            {
                // Order matters: the before hook, then dispatching the events, then the end hook;
                // an exception in the first two skips the end hook.
                CATPrivate.fireBeforeEventProcessing(session, spEvts);
                spEvts.flush();
                CATPrivate.fireEndOfEventProcessing(session);
            }
            catch(Throwable e)
            {
                System.out.println("CATMultiPartUploadServlet: Application exception while firing events.");
                e.printStackTrace();
            }

            // The application requests the upload by setting this volatile session property while
            // handling the events; any non-null value counts.
            if (session.getVolatileProperty("CATJDialog_DoUpload")!=null)
            {
                _trace.traceText("--> proceed with upload required by the application!");
                writer.write("<script language=Javascript>\n");
                // The page runs in a hidden frame, so the upload is started by a function of the
                // parent window with the escaped form name.
                writer.write("  parent.Jdg_processUpload('"+CATHTMLUtilities.encodeAsJsString(formName)+"');\n");
                writer.write("</script>\n");
            }
            else
            {
                _trace.traceText("--> proceed with upload not requested: flush refresh script.");

                sessionManager.flushScripts(requestHiddenFrame,writer);
            }
        }
    }

    //------------------------------------------------------------
    // utility class to parse strings
    //------------------------------------------------------------
    private static class StringParser
    {
        private String _string;
        /**
         * Cursor into _string; it only moves forward and may equal the length, which means end of
         * text.
         */
        private int idx = 0;

        public StringParser(String string)
        {
            _string = string;
        }

        public int available()
        {
            return _string.length()-idx;
        }

        public String getAvailable()
        {
            return _string.substring(idx);
        }

        private int curChar()
        {
            // -1 marks end of text, which the callers test before comparing characters.
            if (idx >= _string.length())
                return -1;

            return _string.charAt(idx);
        }

        private int nextChar()
        {
            ++idx;
            return curChar();
        }

        /**
         * Skips the ignore characters first, then consumes ch only if it is the current character;
         * on mismatch the cursor stays on the offending character.
         */
        public boolean readChar(char ch, String ignore)
        {
            if (ignore!=null)
                skipChars(ignore);

            if (curChar()!=ch)
                return false;

            nextChar();
            return true;
        }

        public void skipChars(String string)
        {
            while ( (curChar()>=0) && (string.indexOf(curChar())>=0) )
                nextChar();
        }

        /**
         * Reads up to, but not including, the first character of end; e.g. on "form-data; name=x"
         * with stops " \t=;:\r" it returns "form-data" and stops on ';'. An empty result gives
         * null, not "".
         */
        public String readStringUntil(String end)
        throws IOException
        {
            StringBuffer string = new StringBuffer();

            while ( (curChar()>=0) && (end.indexOf(curChar())<0) )
            {
                string.append((char)curChar());
                nextChar();
            }

            if (string.length()==0)
                return null;

            return string.toString();
        }
    }

    //------------------------------------------------------------
    // interface for multipart input
    //------------------------------------------------------------
    private interface IUploadPart extends CATIUploadSupport
    {
        public boolean isFileUpload();

        /**
         * Form field name from the part's content disposition.
         */
        public String getInputName();

        /**
         * Value of a non-file field, decoded as UTF-8; null for file parts.
         */
        public String getDataInputValue();
    }

    private interface IMultiPartsProcessor
    {
        public boolean hasMoreParts();

        /**
         * Call only after hasMoreParts returned true; the result describes that part.
         */
        public IUploadPart nextPart();

        /**
         * Value of a plain form field read so far from the body, by field name.
         */
        public String getParameter(String param);
    }

    //------------------------------------------------------------
    // process multipart form data
    //------------------------------------------------------------
    private static class MultiPartsProcessor extends InputStream implements IMultiPartsProcessor, IUploadPart, CATIUploadSupport
    {
        /**
         * Plain field values by input name, over all parts read so far; a later field with the
         * same name replaces an earlier one.
         */
        private Hashtable _params = new Hashtable();

        private static char CR = '\r';
        private static char LF = '\n';

        private static String CR_ONLY = "\r";
        private static String CRLF    = "\r\n";

        private static String BLANK_CHARS     = " \t";
        private static String HEADERSEP_CHARS = "=;:";
        /**
         * Character sets used by StringParser as stop or skip characters while parsing header
         * lines.
         */
        private static String RET_CHARS       = "\n\r";

        /**
         * Sentinel stored for headers without a value; getFormData recognises it by identity.
         */
        private static String NULL_VALUE = "NULL";
        private static String ENCODING   = "UTF8";

        /**
         * Cap for the byte preview of skipped data shown in the trace.
         */
        private static int BUFFER_MAX_LEN = 128;

        /**
         * Scratch buffer shared by header lines, field values and skipped-byte previews; every use
         * resets it first.
         */
        private ByteArrayOutputStream _bytesBuffer = new ByteArrayOutputStream();

        /**
         * Bytes CR LF "--" followed by the boundary string, the delimiter searched for between
         * parts.
         */
        private byte[] _boundary;
        private InputStream _input;

        /**
         * Last value returned by nextByte, -1 at end of input; tested by readHeaders and shown in
         * parse warnings.
         */
        private int _curByte;
        
        private int _fifoPos = 0;
        /**
         * Circular lookahead window of exactly _boundary.length bytes; _fifoPos points at its
         * oldest byte, the next one read returns.
         */
        private byte[] _fifoBuffer;

        /**
         * Header values of the current part, keyed by lowercased header name, or header name plus
         * "@" plus parameter name for its parameters.
         */
        private Hashtable _formData = new Hashtable();

        private String _inputValue = null;

        /**
         * Set when a file part's body is empty, i.e. the boundary follows the headers at once.
         */
        private boolean _emptyStream = false;

        public MultiPartsProcessor(String contentType, InputStream input)
        throws IOException
        {
            _input = input;

            String boundaryString = getBoundary(contentType);
            System.out.println("ContentType: "+contentType+
                               " (indexof: "+contentType.indexOf("boundary=")+
                               "/lastindexof: "+contentType.lastIndexOf("boundary=")+")");
            _trace.traceText("new MultiPartsProcessor with boundary ["+boundaryString+"].");

            // Example: boundary "XyZ" gives the 7 bytes CR LF - - X y Z.
            _boundary = (CRLF+"--"+boundaryString).getBytes();

            _fifoBuffer = new byte[_boundary.length];
            _fifoPos = 0;
            
            // The first boundary is not preceded by CR;LF in the stream:
            // pre-fill these two bytes so that it matches _boundary
            _fifoBuffer[0] = (byte)CR;
            _fifoBuffer[1] = (byte)LF;
            // If the body starts with "--XyZ", the window now equals _boundary, so the first read
            // returns -1 and the first hasMoreParts skips nothing; any preamble before it is
            // skipped as part data.
            fillBuffer(_fifoBuffer, 2, _boundary.length-2);
        }

        private String getBoundary(String contentType)
        {
            // Takes the last "boundary=" in the header; 9 is the length of that text. A quoted
            // value is cut at the last quote: boundary="a b" gives a b.
            int p = contentType.lastIndexOf("boundary=");
            
            if (p < 0)
                return null;

            String boundary = contentType.substring(p+9);

            if (boundary.charAt(0) == '\"')
                boundary = boundary.substring(1, boundary.lastIndexOf('\"'));

            return boundary;
        }

        private boolean isOnBoundary() 
        {
            // Test whether the circular FIFO buffer, read from _fifoPos,
            // holds the boundary; bytes are compared from the last one
            // towards the first one.
            
            int pos = _boundary.length-1;

            do 
            {
                // Boundary byte pos pairs with the window byte pos places after the oldest one;
                // e.g. length 7 and _fifoPos 5: pos 0 reads slot 5, pos 2 reads slot 0.
                if (_boundary[pos] != _fifoBuffer[(pos + _fifoPos) % _boundary.length])
                    return false;
                pos--;
            } while (pos >= 0);

            return true;
        }

        /**
         * Returns -1 once the boundary is reached.
         * Throws an IOException when the input stream ends before the boundary.
         */ 
        public int read() 
        throws IOException
        {
            // Take care of the boundary test 
            if (isOnBoundary())
            {
                // Nothing is consumed here, so further calls keep returning -1 until hasMoreParts
                // moves past the boundary.
                return -1;
            }

            // One byte is read ahead for each byte returned, so the window always holds the next
            // boundary.length unread bytes.
            int nbb = nextByte();

            // End of input stream 
            if (nbb < 0)
            {
                _trace.traceText("Error: end of input stream reached before terminating boundary!");
                throw new IOException("End of input stream reached before terminating boundary.");
            }
                        
            // The oldest window byte is returned, converted from signed byte to 0..255 as
            // InputStream requires.
            int curB = _fifoBuffer[_fifoPos];
            if (curB < 0)
                      curB+= 256; // Java bytes are signed
 
            _fifoBuffer[_fifoPos] = (byte)nbb;
            _fifoPos = (_fifoPos + 1);
            if (_fifoPos >= _boundary.length) 
                      _fifoPos = 0; 

            return curB;
        }

        public boolean internalHasMoreParts()
        throws IOException
        {
            // Cleanup fields
            if (_trace.isTracing(2))  
                _trace.traceText("Info: look for next part...");

            // Clears the previous part's headers, value and empty flag before anything is read.
            _formData.clear(); 

            _inputValue = null;
            _emptyStream = false;

            _bytesBuffer.reset();

            // Skip current part when it is not read
            int nskippedBytes = 0;
            int nbb;
            // Drains the rest of the current part up to the boundary; with a fully read part read
            // returns -1 at once and nothing is skipped.
            while ( (nbb = read())>=0 )
            {
                // Keeps at most BUFFER_MAX_LEN + 1 bytes for the trace; the count still covers all
                // skipped bytes.
                if (nskippedBytes <= BUFFER_MAX_LEN) 
                    _bytesBuffer.write(nbb);
                nskippedBytes++;
            }

            if (nskippedBytes > 0)
            {
                if (_trace.isTracing(2))
                {
                    if (nskippedBytes > _bytesBuffer.size())
                        _trace.traceText("Info: skipped "+nskippedBytes+" bytes from last part: "+
                                         "["+_bytesBuffer.toString()+"...].");                                                    
                    else
                        _trace.traceText("Info: skipped "+nskippedBytes+" bytes from last part: "+
                                         "["+_bytesBuffer.toString()+"].");
                } else 
                    if (_trace.isTracing(0))     
                        _trace.traceText("Info: skipped "+nskippedBytes+" bytes from last part.");
            }            
            // For both, terminating CR/LF or "--", initial check is the same
            int b1 = nextByte();
            // The two bytes after the boundary: CR LF starts a new part, "--" marks the closing
            // boundary.
            int b2= nextByte();

            // Last bytes = CR;LF : there is a part to read
            if ( (b1!=CR) || (b2!=LF) )
            {
                // Anything else than "--" is unexpected after the terminating boundary
                if ((b1 != '-') || (b2 != '-'))
                {
                      _trace.traceText("Warning: unexpected bytes after terminating boundary: '"+
                                       b1+"' '"+b2+"'");
                }
                
                // After the closing "--": end of input right there ends parsing at once; otherwise
                // a CR LF is dropped and every remaining byte is drained and reported.
                int b3 = nextByte();
                int b4 = nextByte();
                
                if ((b3 < 0)||(b4 < 0)) 
                {
                    _trace.traceText("Info: terminating boundary read. No more part.");
                    return false;
                }
                             
                _bytesBuffer.reset();
                nskippedBytes = 0;
    
                if ( (b3!=CR) || (b4!=LF) )
                {
                    // Write bytes b3 + b4
                    _bytesBuffer.write(b3);
                    _bytesBuffer.write(b4);
                    nskippedBytes += 2;
                }
                
                while ( (nbb=nextByte()) >= 0 )
                {
                    if (nskippedBytes <= BUFFER_MAX_LEN) 
                        _bytesBuffer.write(nbb);
                    nskippedBytes++;
                }

                if (nskippedBytes > 0)
                {
                    if (_trace.isTracing(2))
                    {
                        if (nskippedBytes > _bytesBuffer.size())
                            _trace.traceText("Warning: skipped "+nskippedBytes+" bytes after terminating boundary: "+
                                             "["+_bytesBuffer.toString()+"...].");
                        else
                            _trace.traceText("Warning: skipped "+nskippedBytes+" bytes after terminating boundary: "+
                                             "["+_bytesBuffer.toString()+"].");
                    } else 
                        if (_trace.isTracing(0))     
                            _trace.traceText("Warning: skipped "+ nskippedBytes +" bytes after terminating boundary.");
                }

                _trace.traceText("Info: terminating boundary read. No more part.");
                return false;
            }

            if (_trace.isTracing(2))
                _trace.traceText("Info: init next part...");

            // Now read headers
            readHeaders();

            // Check: is the _fifo buffer ok?
            int filledLen = fillBuffer(_fifoBuffer, 0, _fifoBuffer.length);
            _fifoPos = 0;

            // A body shorter than the delimiter cannot be followed by a boundary, so parsing
            // stops.
            if (filledLen < _boundary.length)
            {
                _trace.traceText("Error: unexpected input stream end ("+filledLen+" bytes read instead of "+_boundary.length+").");
                return false;
            }

            if (isFileUpload())
            {
                _trace.traceText("Info: file upload part ["+getInputName()+"]"+
                                    "=["+getFileName()+"] "+
                                    "("+getFileContentType()+") initialised.");
                // An empty body leaves exactly the delimiter in the window, e.g. headers followed
                // directly by CR LF "--XyZ".
                if (isOnBoundary()) 
                {
                    _emptyStream = true;
                    _trace.traceText("Warning: file input stream is empty.");
                }
                // The file body stays unread so the caller can stream it through
                // getFileInputStream.
                return true;
            }
            
            // A plain field is read entirely now, so its value is known before the caller sees the
            // part.
            _bytesBuffer.reset();
            while ( (nbb = read())>=0 )
                _bytesBuffer.write(nbb);

            _inputValue = _bytesBuffer.toString(ENCODING);
            _trace.traceText("Info: input data part ["+getInputName()+"]=["+_inputValue+"].");

            _params.put(getInputName(), _inputValue);
            return true;
        }

        private void readHeaders()
        throws IOException
        {
            String lineRead;
            StringParser lineParser;
            
            // Reads header lines until the blank line ending the header block, for which
            // readUnicodeLine returns null, or until end of input.
            while ( (_curByte>=0) && ((lineRead=readUnicodeLine())!=null))
            {
                lineParser = new StringParser(lineRead);

                readHeader(lineParser);

                // Text left after a parsed header is only reported, not stored.
                if (lineParser.available()>0)
                {
                    if (_trace.isTracing(2))
                        _trace.traceText( "Warning: skipped "+
                                          lineParser.available()+
                                          " chars after terminating boundary: "+
                                          "["+lineParser.getAvailable()+"].");
                    else
                        if (_trace.isTracing(0))     
                            _trace.traceText("Warning: skipped "+ lineParser.available() +" chars after terminating boundary.");
                }
            }
        }

        /**
         * Example: "Content-Disposition: form-data; name="f"; filename="a.txt"" stores
         * content-disposition=form-data, content-disposition@name=f and
         * content-disposition@filename=a.txt; header names are lowercased, parameter names keep
         * their case.
         */
        private void readHeader(StringParser line)
        throws IOException
        {
            // Stop set is blanks, "=;:" and CR.
            String name = line.readStringUntil(BLANK_CHARS+HEADERSEP_CHARS+CR);

            if (name==null)
            {
                _trace.traceText("Warning: null header name read. Skip rest of line.");
                return;
            }

            name = name.toLowerCase();

            if (!line.readChar(':', BLANK_CHARS))
            {
                _trace.traceText("Warning: ':' expected after header name ["+name+"] : '"+_curByte+"' read instead. Skip rest of line.");
                return;
            }

            line.skipChars(BLANK_CHARS);

            // The main value stops at blanks or separators, so "text/plain; charset=utf-8" stores
            // text/plain and then charset as a parameter.
            String value = line.readStringUntil(BLANK_CHARS+HEADERSEP_CHARS+CR);

            if (value==null)
            {
                _trace.traceText("Warning: null header value read for ["+name+"].");
                _formData.put(name, NULL_VALUE);
            }
            else
            {
                if (_trace.isTracing(2))
                    _trace.traceText("Info: header read ["+name+"] = ["+value+"].");

                _formData.put(name, value);
            }

            line.skipChars(BLANK_CHARS);

            while (line.available()>0)
            {
                if (!line.readChar(';', BLANK_CHARS))
                {
                    _trace.traceText("Warning: ';' expected after header name and value ["+name+"] = ["+value+"] : '"+_curByte+"' read instead. Skip rest of line.");
                    return;
                }

                line.skipChars(BLANK_CHARS);

                String param = line.readStringUntil(BLANK_CHARS+HEADERSEP_CHARS+CR);

                if (param==null)
                {
                    _trace.traceText("Warning: null optional header name. Skip rest of line.");
                    return;
                }

                if (!line.readChar('=', BLANK_CHARS))
                {
                    _trace.traceText("Warning: '=' expected after header optional name ["+param+"]. '"+_curByte+"' read instead. Skip rest of line.");
                    return;
                }

                boolean hasQuotes = line.readChar('\"', BLANK_CHARS);
                // A quoted value ends at the closing quote; an unquoted one only at ';' or CR, so
                // it keeps any spaces it contains.
                String paramValue = hasQuotes ? line.readStringUntil("\""+CR) : line.readStringUntil(";"+CR);

                if (hasQuotes && !line.readChar('\"', null))
                {
                    _trace.traceText("Warning: closing quotes expected after header optional ["+param+"] = ["+paramValue+"]. '"+_curByte+"' read instead. Skip rest of line.");
                    return;
                }

                if (_trace.isTracing(2))
                    _trace.traceText("Info: optional header read ["+param+"]=["+paramValue+"]");

                // A missing value, such as filename="", is stored as the sentinel, so the key
                // still exists and getFormData returns null.
                if (paramValue==null)
                    _formData.put(name+"@"+param, NULL_VALUE);
                else
                    _formData.put(name+"@"+param, paramValue);

                line.skipChars(BLANK_CHARS);
            }
        }

        private int nextByte()
        throws IOException
        {
            // Every byte taken from the input passes through here so _curByte tracks the last one.
            _curByte = _input.read();
            return _curByte;
        }

        /**
         * Returns the number of bytes placed; a single read may deliver fewer, so the rest is
         * topped up one byte at a time and the count falls short of length only at end of input.
         */
        private int fillBuffer(byte[] buffer, int position, int length)
        throws IOException
        {
            int len = _input.read(buffer, position, length);
            int b;

            while (len < length)
            {
                if ((b = _input.read())<0)
                    return len;

                buffer[position+len] = (byte)b;
                len++;
            }

            return len;
        }

        /**
         * Reads bytes up to CR LF and decodes them as UTF-8; e.g. "ab" CR LF gives "ab", and an
         * empty line gives null, which ends the header block.
         */
        private String readUnicodeLine()
        throws IOException
        {
            _bytesBuffer.reset();

            int b1 = nextByte();
            int b2 = nextByte();

            // Two bytes are held so a lone CR inside the line is kept; only the CR LF pair ends
            // it.
            while ( (b2>=0) && ((b1!=CR) || (b2!=LF)) )
            {
                _bytesBuffer.write(b1);

                b1 = b2;
                b2 = nextByte();
            }

            if (_bytesBuffer.size()==0)
                return null;

            String res = _bytesBuffer.toString(ENCODING);

            return res;
        }

        public boolean hasMoreParts()
        {
            try
            {
                // Any IOException, including input ending before a boundary, is traced and
                // reported as no more parts.
                return internalHasMoreParts();
            }
            catch(IOException e)
            {
                _trace.traceException("Error: IOException in internalHasMoreParts():", e);
                return false;
            }
        }

        public IUploadPart nextPart()
        {
            // The processor is its own part; its state describes only the part prepared by the
            // last hasMoreParts.
            return this;
        }

        public String getParameter(String param)
        {
            return (String)_params.get(param);
        }

        // Methods in IUploadPart

        private String getFormData(String name)
        {
            String res = (String)_formData.get(name);

            // Compares by identity: only the stored sentinel maps to null, while header text
            // "NULL" read from the stream is a distinct string and is returned as is.
            if (res==NULL_VALUE)
                return null;

            return res;
        }

        public String getFileName()
        {
            return getFormData("content-disposition@filename");
        }

        public InputStream getFileInputStream()
        {
            // Reading this stream returns the current part's body and -1 at the next boundary.
            return this;
        }

        public String getInputName()
        {
            return getFormData("content-disposition@name");
        }

        public String getDataInputValue()
        {
            return _inputValue;
        }

        public String getFileContentType()
        {
            return getFormData("content-type");
        }

        public boolean isFileUpload()
        {
            // A part counts as a file when its disposition had a filename parameter, even an empty
            // one.
            return _formData.get("content-disposition@filename")!=null;
        }

        public boolean looksLikeAnInvalidFile()
        {
            // True only for a file part whose body is empty.
            return _emptyStream;
        }
    }
}
