/*
 * Serves one request per processRequest call on a socket's streams. It reads a '!'-separated
 * header line naming content type, request URI and service id, finds or creates the service
 * through the bridge, and lets the bridge run it over a transport chosen from the content type.
 * The inner request class hands the bridge chunked streams and writes a status line before the
 * first body byte. Engine fields hold the current request's state and are shared with that inner
 * class, so setSocket must run before processRequest.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.CATChunkedInputStream;
import com.lanvebex.catjsystem.CATChunkedOutputStream;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjwsinfra.IWsRequest;
import com.lanvebex.catjwsinfra.IWsServerTransport;
import com.lanvebex.catjwsinfra.ServiceDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

public class CppSoapEngine {

	private static CATTrace _trace = CATTrace.getTrace("CppDispatcher");
	/**
	 * Service objects keyed by service id, kept for the life of this engine so later requests for
	 * the same id reuse them.
	 */
	private Map _instances = new HashMap();
	
	InputStream _in;
	OutputStream _out;
	private String _inContentType;
	String _requestURI;
	ServiceDescriptor _descriptor;
	private String _outContentType;
	int _status;
	
	private IWsServerTransport _dsTransport;
	private IWsServerTransport _caaTransport;

	/**
	 * Created once at class load; stays null if the JNI bridge could not be loaded.
	 */
	private static CppServerBridge _bridge = CppServerBridge.getInstance();
	
	public CppSoapEngine() {
		try {
			_caaTransport = (IWsServerTransport)Class.forName(
				"com.lanvebex.catjwsinfra.transport.soap.IWsServerTransportDsSoapImpl").newInstance();
			_dsTransport = (IWsServerTransport)Class.forName(
				"com.lanvebex.catjwsinfra.transport.bin.IWsServerTransportDsBinImpl").newInstance();
		} catch (Exception e) {
			if (_trace.isActivated())
				_trace.printStackTrace(e);
		}
	}
	public void setSocket(Socket socket) throws IOException {
		_in = socket.getInputStream();
		_out = socket.getOutputStream();
	}
	
	/**
	 * Shared by all engines; each pushed message appears once, in the next response header line,
	 * newest first, because getOutput pops until the stack is empty.
	 */
	private static Stack _messages = new Stack();
	public static void pushMessage(String message) {
		_messages.push(message);
	}
	public void processRequest() throws IOException {
		
		if (_trace.isActivated())
			_trace.println("-> CppSoapEngine.processRequest()");

		int c;
		StringBuffer b = new StringBuffer();
		// Reads the header line byte by byte from the raw stream, before the chunked wrappers
		// exist, so the body that follows is left for CATChunkedInputStream.
		while((c = _in.read()) != -1) {
			if (c == '\n')
				break;
			b.append((char)c);
		}
		String tmp = b.toString();

		InputStream is = new CATChunkedInputStream(_in);
		OutputStream os = new CATChunkedOutputStream(_out);
		
		StringTokenizer tk = new StringTokenizer(tmp, "!");
		
		// For example "text/xml!/svc!42" gives content type text/xml, URI /svc and service id 42;
		// fewer than three tokens makes nextToken throw NoSuchElementException.
		_inContentType = tk.nextToken();
		_requestURI = tk.nextToken();
		String serviceId = tk.nextToken();
		
		if (_trace.isActivated()) {
			_trace.println("Request Content type = "+_inContentType);
			_trace.println("Request URI = "+_requestURI);
			_trace.println("Request ServiceId = "+serviceId);
		}
		
		_descriptor = ServiceDescriptor.getDescriptorById(serviceId);
		_status = 200;
		
		Object service = _instances.get(serviceId);
		
		_trace.println(service == null ? "Instantiating service" : "Using existing service");
		
		if (service == null) {
			service = _bridge.instantiateService(_descriptor);
			if (service != null)
				_instances.put(serviceId, service);
		}

		// On this path the reply is written straight to the raw stream as "400!type!" plus a
		// newline, and only the chunked end marker below follows it.
		if (service == null) {
			if (_trace.isActivated())
				_trace.println("Unable to instantiate service");
			_status = 400;
			StringBuffer buffer = new StringBuffer();
			buffer.append(_status);
			buffer.append('!').append(_outContentType).append('!');
			buffer.append('\n');
			_out.write(buffer.toString().getBytes());
		} else {
			// Any content type containing "text" goes to the SOAP transport; everything else goes
			// to the binary one.
			IWsServerTransport t = 
				(_inContentType.indexOf("text") == -1) ?
					_dsTransport : _caaTransport; 
					
			IWsRequestSocketImpl req = new IWsRequestSocketImpl(is, os); 
			
			_bridge.invokeService(t, req, _descriptor, service);
		}
			
		_trace.println("->Ending output stream");
		((CATChunkedOutputStream)os).endOfStream();

		_trace.println("->Cleaning input stream");
		// Reading to the end of the chunked request means a following processRequest on the same
		// streams starts at the next header line.
		while (is.read() != -1) {// drain whatever is left of the request
		}

		if (_trace.isActivated()) {
			_trace.println("->Response Status = "+_status);
			_trace.println("->Response Content type = "+_outContentType);
			_trace.println("<- CppSoapEngine.processRequest()");
		}

	}

	public class IWsRequestSocketImpl implements IWsRequest { 
	
		InputStream input;
		OutputStream output;
		boolean bHeaders;
		
		public IWsRequestSocketImpl(InputStream input, OutputStream output) {
			this.input = input;
			this.output = output;
		}
		
		public int getContentLength() {
			// -1 means the length is unknown; the body arrives chunked, as getHeader reports.
			return -1;
		}
	
		public String getContentType() {
			return _inContentType;
		}
	
		public InputStream getInput() throws IOException {
			return input;
		}
	
		public String getRequestURI() {
			return _requestURI;
		}
	
		public void sendError(int status) throws IOException {
			// Only records the status; it reaches the peer only if called before the first
			// getOutput, which writes the header line.
			_status = status;
		}
	
		public void setContentLength(int len) {
		}
	
		public void setContentType(String type) {
			_outContentType = type;
		}
	
		public String getHeader(String name) {
			if (name.equalsIgnoreCase("Transfer-Encoding") )
				return "chunked";
			return null;
		}
	
		public OutputStream getOutput() throws IOException {
			// bHeaders makes the header line "status!contentType!messages!" appear once, written
			// unchunked to the raw stream ahead of the chunked body.
			if (!bHeaders) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(_status);
				buffer.append('!').append(_outContentType).append('!');
				while (!_messages.isEmpty())
					buffer.append((String)_messages.pop()).append('!');
				buffer.append('\n');
				_out.write(buffer.toString().getBytes());
				
				bHeaders = true;
			}
			return output;
		}
	}

}
