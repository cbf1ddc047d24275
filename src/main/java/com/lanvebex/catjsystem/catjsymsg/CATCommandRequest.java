package com.lanvebex.catjsystem.catjsymsg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represent a command request.
 * 
 * The format of a request is encoded as
 * 
 * <pre>
 *      contentLength:utf8[contentLength]      
 * </pre>
 * 
 * The format of utf8 is the following:
 * <pre>
 *      id/class/pool/length1/length2/...      
 * </pre>
 * 
 * Next, each argument is sent after the content length.
 */
public class CATCommandRequest {
	public String _id;
	public String _class;
	public String _pool;
	public Object _affinity;	
	public byte[][] _args;
	
	/**
	 * Creates a command request.
	 * @param id the UID for this command.
	 * @param cclass the full qualified name of the class to use.
	 * @param pool the session pool.
	 * @param affinity the affinity policy.
	 * @param args the arguments, or null	 
	 */
	public CATCommandRequest(String id, String cclass, String pool, Object affinity, byte[][] args) {
		_id = id;
		_class = cclass;
		_pool = pool;
		_affinity = affinity;		
		_args = args;
	}
	
	/**
	 * Streams the contents of this request to an output stream.
	 * @param out the output stream.
	 * @throws IOException if an IO error occured.
	 */
	public void stream(OutputStream out) throws IOException {
		// Fields are joined by '/', so id, class and pool must not contain '/'. A null field is
		// written as "null".
		String content = _id+"/"+_class+"/"+_pool;
		if (_args != null) {
			for (int i=0; i<_args.length; i++)
				content += "/"+_args[i].length;
		}
		byte[] bytes = content.getBytes();
		// The header length is sent as a single byte, which limits the header to 255 bytes.
		if (bytes.length > 255)
			throw new IOException("Request header too long: " + bytes.length + " bytes");
		out.write(bytes.length);
		out.write(bytes);
		// Arguments follow raw with no separator, and the receiver splits them using the header
		// lengths.
		if (_args != null) {
			for (int i=0; i<_args.length; i++)
				out.write(_args[i]);
		}
	}
}
