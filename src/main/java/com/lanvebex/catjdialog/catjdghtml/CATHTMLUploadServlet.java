/*
 * After an upload, redirects the browser back to the requesting frame's page. The session's
 * manager resolves the dot-separated "JdgFrame" parameter to a frame, and that frame's full URL is
 * the redirect target; the "FromURL" parameter is used when the frame has no URL.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIJdgFrame;
import com.lanvebex.catjsystem.CATIUploader;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUploadServlet;

import java.io.IOException;

public class CATHTMLUploadServlet extends CATUploadServlet 
{	
	
	private static CATTrace _trace = CATTrace.getTrace("CATHTMLUploadServlet");

	/** Override from CATUploadServlet.requestRender: redirects to the URL of the requesting CATJdgFrame. */
	public void requestRender(CATIUploader iUploader, String iParams, CATSession iSession, CATServletRequest iRequest) throws IOException 
	{
		_trace.println("requestRender(" + iUploader + ") - params: " + iRequest.getParameters());
		if (iUploader == null) 
		{
		  return;
		}
	
		CATHTMLSessionManager sm = (CATHTMLSessionManager)CATSessionManager.getSessionManager(iSession);
    // A null or unmatched first name yields the initial window; an unresolvable later name stops
    // at the deepest frame already reached.
    CATIJdgFrame jdgFrame = sm.getJdgFrame(CATUploadServlet.getParameter(iParams, "JdgFrame"));
		String fwrd = jdgFrame.getFullURL();
		if ( fwrd == null) {
			fwrd = CATUploadServlet.getParameter(iParams, "FromURL");
		}
    _trace.println("Redirect to: " + fwrd);
		iRequest.sendFullRedirect(fwrd);
	}	 
}
