package com.lanvebex.catjsystem.catjsymsg;

import com.lanvebex.catjsystem.CATMessageQueue;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The communication servlet.
 * 
 * The format of a request is encoded as
 * 
 * <pre>
 *      contentLength,utf8[contentLength]      
 * </pre>
 * 
 * The format of utf8 is the following:
 * 
 * <pre>
 *      id/pool/length1/length2/...      
 * </pre>
 * 
 * Next, each parameters is sent after the content length.
 */
public class CATMessageServlet extends CATServlet {
	/**
	 * @see CATServlet#request(String, CATSession, CATServletRequest)
	 */
	public void request(String servlet, CATSession session, CATServletRequest req) throws IOException {
		// A null result or one without a pool is answered with HTTP 400, and nothing is queued or
		// polled.
		CATCommandRespons r = CATCommandRespons.readRespons(req.getInput());
		if (r == null || r._pool == null) { req.sendError(400); }
		else {
			// A reply is posted to the queue named "pool.id" only when it carries an id; otherwise
			// the request only polls for a command.
			if (r._id != null)
				CATMessageQueue.getQueue(r._pool+"."+r._id).sendMessage(r);
			
			// get first right client message in the client pool			
			CATMessageQueue commands = CATMessageQueue.getQueue(r._pool+".Commands");
			// Polls the pool's command queue with a limit of 10000, passing the servlet name
			// along.
			CATCommandRequest c = (CATCommandRequest)commands.waitMessage(
					10000,
					servlet
					);
			
			// A null command gets an empty response with content length 0.
			if (c != null) {
				// The command is buffered first so the exact Content-Length is known before any
				// body byte is written.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				c.stream(baos);
				req.setContentType("application/octet-stream");
				req.setContentLength(baos.size());
				OutputStream out = req.getOutput();
				baos.writeTo(out);
				out.flush();
			}
			else
				req.setContentLength(0);
		}
	}
}
