/*
 * Serves a reporting request: it resolves the class named by the "processor" parameter, checks
 * that it extends CATIReportingProcessor, and builds it from the session and the request
 * parameters. It then sets the content type from the processor and streams its report to the
 * request output. Each failure before the report writes a plain-text message to that same output
 * and ends the request.
 */
package com.lanvebex.catjsystem.catjsyreporting;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

/**
 * Servlet in charge of Report Engine data processing. 
 * When a request is received, this servlet instantiates the class that provides the Report.
 * This class may produce any format according to the information to represent.
 */
public class CATReportingServlet extends CATServlet {

    /**
     * Handles a reporting request.
     */
	public void request (String name, CATSession session, CATServletRequest request) throws IOException {
		// --- trace request parameters
		_trace.traceText("request - params: " + request.getParameters());
		
		// --- get output stream from Request
		OutputStream out = request.getOutput();
		
		// --- load processor class
		String processorName = request.getParameter("processor");
		if (processorName == null) {
			writeError(request, "Missing Parameter [processor]");
            return;			
		}
		Class processorClass = null;
        try {
            // Passing false skips static initialization, so a class named in the request runs no
            // code before the type check below.
            processorClass = Class.forName(processorName, false, CATReportingServlet.class.getClassLoader());
        } catch (ClassNotFoundException e) {
        	writeError(request, "Processor class [" + processorName + "] not found");
            return;
        }
        // --- only instantiate reporting processors
        if (!CATIReportingProcessor.class.isAssignableFrom(processorClass)) {
        	writeError(request, "Processor class [" + processorClass + "] does not implement CATQueryProcessor");
        	return;
        }
        CATIReportingProcessor processor = null;
        try {
            // The constructor must take exactly (CATSession, Hashtable); the two Class objects are
            // cached in static fields on first use.
            Constructor constructor = processorClass.getConstructor(new Class[] { sessionClass == null? sessionClass = loadClass("com.lanvebex.catjsystem.CATSession") : sessionClass, hashtableClass == null? hashtableClass = loadClass("java.util.Hashtable") : hashtableClass});
            processor = (CATIReportingProcessor) constructor.newInstance(new Object[] { session, request.getParameters() });
        } catch (Exception e) {
        	writeError(request, "Processor class [" + processorClass + "] does not implement CATQueryProcessor");
        	return;
        }
		
        // --- set MIME type
        String mimeType = processor.getReportMIMEType();
        // A null type leaves the response content type unchanged.
        if (mimeType != null) {
	        request.setContentType(mimeType);
        }

        // --- set output
        _trace.traceText("[ODT]: Writing output...");
		// An IOException from makeReport propagates to the caller before the flush and close
		// below.
		processor.makeReport(out);
        _trace.traceText("[ODT]: end of write");
        out.flush();
        out.close();
		
	}
	
	/**
	 * Closes the output, so callers must return right after; getBytes() uses the platform default
	 * charset.
	 */
	private void writeError(CATServletRequest request, String msg) throws IOException {
		OutputStream out = request.getOutput();
		out.write(msg.getBytes());
		out.flush();
		out.close();
	}
	
	static Class loadClass(String className) {
		try {
		    return Class.forName(className);
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage()); 
		}
	}
	
	private  static CATIMonitor				_trace = CATMonitorManager.get("CATReportingServlet");
	static Class sessionClass;
	static Class hashtableClass;
	
}
