/*
 * Client-side binary transport. It resolves the called Java method to its interface IMethod, loads
 * a BinaryEngine with that method and the call arguments, and posts the request over HTTP, where
 * BinaryResponse reads the reply back into the same engine. Any failure during the exchange is
 * wrapped in a CATServiceException. A CATServiceException decoded as the return value is thrown;
 * any other value is returned.
 */
package com.lanvebex.catjwsinfra.transport.bin;

import com.lanvebex.catjsystem.catjsyhttp.HttpConnection;
import com.lanvebex.catjsystem.catjsyhttp.IDeserializable;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.IWsClientTransport;
import com.lanvebex.catjwsinfra.InterfaceDescriptor;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.transport.soap.Utilities;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

//	client side transport

public class IWsClientTransportDsBinImpl implements IWsClientTransport {
    
	public Object invoke(InterfaceDescriptor		fIntDesc, 
						 Method 					javaMethod, 
						 Object[]			 		params, 
						 String 					url) throws CATServiceException {
		
	    BinaryEngine engine = new BinaryEngine();
	    
		try {
			
			// get IWsdlMethod corresponding to the Java method argument
	        Map methodsMap = Utilities.getJavaToWsdlMethodMap(fIntDesc);
			IMethod			method = (IMethod)methodsMap.get(javaMethod);
			
			// The engine stays in request mode here, so serialize writes the method name and all
			// parameters; the same params array later receives OUT values.
			engine.setMethod(method);
			engine.setParams(params);
			engine.setJavaMethod(javaMethod);
			
			Hashtable httpHeaders = new Hashtable();
            // The SOAP action is sent wrapped in double quotes.
            httpHeaders.put("SOAPAction", "\""+method.getSoapAction()+"\"");
			httpHeaders.put("Content-Type", "application/octetstream");
			
    		// The engine serializes the request; BinaryResponse decodes the reply into the same
    		// engine.
    		new HttpConnection().transport(url, httpHeaders, engine, new BinaryResponse(engine));
									
		}
		
		catch (java.lang.Throwable e) {
	        // wrap every failure in a CATServiceException
            throw new CATServiceException(e);
		}
		
		Object ret = engine.getReturnValue();
	    if (ret instanceof CATServiceException) 
	        throw (CATServiceException) ret;
	    return ret;
	}
	
    
    /**
     * Switches the shared engine to response mode before reading, so the reply is decoded against
     * the request's method and holders.
     */
    private static class BinaryResponse implements IDeserializable {
       
        private BinaryEngine engine;
        
        public BinaryResponse(BinaryEngine engine) {
            this.engine = engine;
        }
        
        // deserialize transport specific stream to Java objects
        public void deserialize(InputStream is) throws TransportException
        {
            engine.setResponse(true);
            engine.deserialize(is);
        }

	}

}
