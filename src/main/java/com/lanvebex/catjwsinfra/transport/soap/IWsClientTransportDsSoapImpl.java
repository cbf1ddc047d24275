package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjsystem.catjsyhttp.HttpConnection;
import com.lanvebex.catjsystem.catjsyhttp.IDeserializable;
import com.lanvebex.catjsystem.catjsyhttp.ISerializable;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.XmlParserStuff;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.IWsClientTransport;
import com.lanvebex.catjwsinfra.InterfaceDescriptor;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * This is the client transport layer SOAP implementation.
 * It is in charge of sending a ws request and waits for the ws reply.
 */
public class IWsClientTransportDsSoapImpl implements IWsClientTransport
{
	/**
	 * Ctr
	 */
	public IWsClientTransportDsSoapImpl()
	{
	}

	/**
	 * This method sends a ws request and waits for the ws response.
	 * @param descriptor	service descriptor being used
	 * @param jMethod		java method being invoked
	 * @param params		parameters being passed to the invoked method
	 * @param url			ws server url
	 * @return	the ws response
	 */
	public Object invoke (InterfaceDescriptor descriptor, Method jMethod,
							  Object []params, String url) throws CATServiceException
	{
		// Created before the try block so the result can be read after the transport returns.
		Envelope recvSoap = new Envelope ();
		try
		{
			// build the request envelope
			IMethod wsdlMethod = (IMethod) Utilities.getJavaToWsdlMethodMap (descriptor).get (jMethod);
			Envelope sendSoap = new Envelope ();
			sendSoap.getBody().getEntries ().add (new Call(wsdlMethod, params));
			
			// build the response envelope
			recvSoap.getBody().getEntries ().add (new Response (wsdlMethod, jMethod, params, null));
			
			Hashtable requestProperties = new Hashtable ();
			// The SOAPAction value is sent wrapped in double quotes.
			requestProperties.put("SOAPAction", "\"" + wsdlMethod.getSoapAction() + "\"");
			requestProperties.put("Content-Type", "text/xml;charset=utf-8");

			// build request and response processing
			ISerializable request = new Sender (sendSoap);
			IDeserializable response = new Receiver (recvSoap, descriptor);
			
			// send the request and wait for the response
			new HttpConnection ().transport (url, requestProperties, request, response);
		}
		catch (Throwable local)
		{
			// Any failure, including a missing method mapping (a null wsdlMethod), is wrapped in a
			// CATServiceException.
			throw new CATServiceException (local);
		}
		
		// Only the first body entry is examined; it is either the Response added above or a Fault
		// put by the parser.
		Object entry = recvSoap.getBody().getEntries ().get (0);
		if (entry instanceof Fault)
		{
			// A server fault is thrown to the caller as its carried exception.
			throw ((Fault) entry).getException();
		}
		else
		{
			return ((Response) entry).getReturnParam ();
		}
	}

	/**
	 * This class take a ws request and sends it.
	 * It binds the ws request to the call method.
	 */
	private static class Sender implements ISerializable
	{
		/** The ws request being sent */
		private Envelope _request;

		/**
		 * Ctr
		 */
		public Sender (Envelope req)
		{
			_request = req;
		}

		/**
		 * This method serializes the ws request with a builder.
		 */
		public void serialize (OutputStream output) throws TransportException
		{
			new SoapBuilder().serialize (_request, output);
		}
	}

	/**
	 * This class handles the reception of the response.
	 */
	private static class Receiver implements IDeserializable
	{
		/** The ws response being received */
		private Envelope _response;

		/** The interface descriptor */
		private InterfaceDescriptor _descriptor;
		
		/**
		 * Ctr
		 */
		public Receiver (Envelope resp, InterfaceDescriptor descriptor)
		{
			_response = resp;
			_descriptor = descriptor;
		}

		/**
		 * This method reads the ws response
		 *	and deserializes it.
		 */
		public void deserialize (InputStream input) throws TransportException
		{
			ParserEngine engine = new ParserEngine (_response, _descriptor);
			
			boolean forkNewThread = false, extraPropertiesOnly = true;
			try
			{
				// The stream is always decoded as UTF-8, and parsing runs on the calling thread.
				XmlParserStuff.extract (engine, new InputStreamReader (input, "UTF8"), forkNewThread, extraPropertiesOnly);
			}
			catch (Throwable exc)
			{
				// Any parser failure surfaces as a TransportException, which invoke wraps in turn.
				throw new TransportException ("", exc);
			}
		}
	}
}
