package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyhttp.HttpSoapXmlFormatter;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.XmlParserStuff;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.CATServiceManagerServer;
import com.lanvebex.catjwsinfra.IWsRequest;
import com.lanvebex.catjwsinfra.IWsServerTransport;
import com.lanvebex.catjwsinfra.InterfaceDescriptor;
import com.lanvebex.catjwsinfra.ServiceDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Class in charge of handling ws server requests.
 * It takes care of the communication layer, and it handles the fault management as well.
 */
public class IWsServerTransportDsSoapImpl implements IWsServerTransport
{
	static private CATTrace _trace = CATTrace.getTrace ("ServerSoapTransport");

	/**
	 * Loaded lazily on the first CLR error and cached for later calls.
	 */
	private static Class _environmentClr = null;

	private static Method _getErrorInfo = null;
	
	/**
	 * Ctr
	 */
	public IWsServerTransportDsSoapImpl ()
	{
	}

	/**
	 * This method retrieves the ws request, parses it and extracts the
	 * service method being invoked and its parameters values,
	 * then it waits for the ws response and sends it back.
	 */
	public void invoke (IWsRequest request, Object service,
						 ServiceDescriptor descriptor) throws IOException
	{
		InputStream input = request.getInput();
		
		if (_trace.isActivated ())
		{
			// The whole request is read into memory so it can be traced, then replayed below from
			// the buffered bytes.
			ByteArrayOutputStream outTrace = new ByteArrayOutputStream ();
			byte []buff = new byte [1024];
			int nbBytes = 0;
			while (nbBytes >= 0)
			{
				nbBytes = input.read (buff);
				if (nbBytes != -1)
				{
					outTrace.write (buff, 0, nbBytes);
				}
			}
			_trace.println ("============ Request ==============");
			byte [] bRequest = outTrace.toByteArray ();
			String sRequest = new String (bRequest);
			StringWriter swRequest = new StringWriter ();
			HttpSoapXmlFormatter formatter = new HttpSoapXmlFormatter (swRequest);
			formatter.write (sRequest);
			
			_trace.println (swRequest.toString ());
			_trace.println ("===================================");
			// The original stream is consumed by now, so parsing must use this copy.
			input = new ByteArrayInputStream (bRequest);
		}
		
		// the request and response are defined outside the try block
		// so that the fault can use it if needs be.
		Envelope requestSoap = new Envelope ();
		Envelope responseSoap = new Envelope ();
		Object reply = null; // reply is either a response or a fault

		try
		{
			// get the interface descriptor
			InterfaceDescriptor interfaceDescriptor = descriptor.getInterfaceDescriptor();
			
			// parses the input stream
			ParserEngine engine = new ParserEngine (requestSoap, interfaceDescriptor);
			boolean forkNewThread = false;
			boolean extraProperty = true;
			// A parsing failure reaches the outer catch and is reported as a Sender fault.
			XmlParserStuff.extract (engine, new InputStreamReader (input, "UTF8"),
						forkNewThread, extraProperty);
			
			// retrieve the service
			try
			{
				Object theServiceObject = service;
				// With no service given, it is looked up by the descriptor id in the server
				// manager.
				if (service == null)
				{
					theServiceObject =
						((CATServiceManagerServer) CATServiceManager.getInstance ()).
									findService (descriptor.getId(), false);
				}
				if (theServiceObject == null)
				{
					throw new CATServiceException (101);
				}
		
				// the body entries must hold only one call entry
				if (requestSoap.getBody().getEntries ().size() != 1)
				{
					// Error code 101 is used both for a missing service and for a body that does
					// not hold exactly one entry.
					throw new CATServiceException (101);
				}

				Call call = (Call) requestSoap.getBody().getEntries ().get (0);

				// get the associated java method
				Map map = Utilities.getWsdlToJavaMethodMap (descriptor.getInterfaceDescriptor());
				Method jMethod = (Method) map.get (call.getMethod ());

				// invoke the service method
				try
				{
					// A missing mapping leaves jMethod null; the resulting exception becomes a
					// Receiver fault.
					Object ret = jMethod.invoke (theServiceObject, call.getParams());
					reply = new Response (call.getMethod(), jMethod, call.getParams(), ret);
				}
				catch (InvocationTargetException exc)
				{
					Throwable excCause = exc.getTargetException ();
					if (excCause == null)
					{
						// no target exception: fetch the error info from the CLR bridge
						try
						{
							// The reflective lookup runs only once; later errors reuse the cached
							// Method.
							if (_getErrorInfo == null)
							{
								_environmentClr = Class.forName("com.lanvebex.catjwsinfra.clrbridge.EnvironmentClr");
								_getErrorInfo = _environmentClr.getMethod ("getErrorInfo");
							}
							Object[] info = (Object[])_getErrorInfo.invoke(_environmentClr);
							// The bridge returns an array of code string, message and details; any
							// mismatch falls back to a bare CATServiceException.
							Integer errorCode = Integer.parseInt ((String) info[0]);
							String errorMess = (String) info[1];
							String[] errorDetails = (String[]) info[2];
							excCause = new CATServiceException (errorCode.intValue (), errorDetails, errorMess);
						}
						catch (java.lang.Throwable ex)
						{
							excCause = new CATServiceException ();
						}
					}
					// Rethrown so the catches below turn it into a Receiver fault.
					throw excCause;
				}
			}
			catch (CATServiceException serverExc)
			{
				// Errors after a successful parse are the server's fault and use the Receiver
				// code.
				reply = new Fault (serverExc, "Receiver");
			}
			catch (Throwable serverExc)
			{
				reply = new Fault (new CATServiceException (serverExc), "Receiver");
			}
		}
		catch (Throwable clientExc)
		{
			clientExc.printStackTrace ();
			// Anything thrown outside the inner block, mainly parsing, is blamed on the Sender.
			reply = new Fault (new CATServiceException (clientExc), "Sender");
		}

		// The response body always holds exactly one entry, a Response or a Fault.
		responseSoap.getBody().getEntries ().add (reply);
		if (reply instanceof Fault)
		{
			// Set before any body bytes are written so the status can still be applied.
			request.sendError (HttpsURLConnection.HTTP_INTERNAL_ERROR);
		}
		try
		{
			SoapBuilder builder = new SoapBuilder ();
			if (_trace.isActivated ())
			{
				ByteArrayOutputStream outTrace = new ByteArrayOutputStream ();

				builder.serialize (responseSoap, outTrace);
				_trace.println ("========= Response ================");
				byte [] bResponse = outTrace.toByteArray ();
				String sResponse = new String (bResponse);
				StringWriter swResponse = new StringWriter ();
				HttpSoapXmlFormatter formatter = new HttpSoapXmlFormatter (swResponse);
				formatter.write (sResponse);
				
				_trace.println (swResponse.toString ());
				_trace.println ("===================================");
				// The traced serialization used the builder, so a new one is taken for the real
				// output.
				builder = new SoapBuilder ();
			}
			request.setContentType ("text/xml;charset=utf-8");
			// Faults and requests with a known length are buffered so the exact Content-Length is
			// set before writing; otherwise the envelope streams directly.
			if (reply instanceof Fault || request.getContentLength() != -1)
			{
				// force content-length to be computed before serializing envelope
				ByteArrayOutputStream output = new ByteArrayOutputStream ();

				builder.serialize (responseSoap, output);
				byte []bytes = output.toByteArray();
				request.setContentLength (bytes.length);
				request.getOutput().write (bytes);
				request.getOutput().flush ();
			}
			else
			{
				// sent data directly
				OutputStream output = request.getOutput ();
				builder.serialize (responseSoap, output);
				output.flush ();
			}
		}
		catch (TransportException exc)
		{
			// An I/O cause is rethrown unwrapped so the caller sees the original network error.
			if (exc.getCause () instanceof IOException)
			{
				throw ((IOException) exc.getCause ());
			}
			else
			{
				throw new IOException ("Internal error in response serialization");
			}
		}
	}
}
