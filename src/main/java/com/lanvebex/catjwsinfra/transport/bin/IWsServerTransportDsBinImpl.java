/*
 * Server-side binary transport. It decodes a request into a BinaryEngine, finds the target object,
 * invokes the decoded Java method on it by reflection, and writes the return value back as a
 * binary response. Failures before writing the response are turned into a CATServiceException
 * return value, and the response is then marked with HTTP 500. When tracing is active, the whole
 * request and the serialized response are also dumped in formatted form, which needs the request
 * body buffered in memory first.
 */
package com.lanvebex.catjwsinfra.transport.bin;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyhttp.HttpBinaryFormatter;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.CATServiceManagerServer;
import com.lanvebex.catjwsinfra.IWsRequest;
import com.lanvebex.catjwsinfra.IWsServerTransport;
import com.lanvebex.catjwsinfra.ServiceDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;

// server side

public class IWsServerTransportDsBinImpl implements IWsServerTransport {

  private static CATTrace _trace = CATTrace.getTrace("ServerSoapTransport");

  /**
   * Filled on first need and reused for every later call.
   */
  private static Class _environmentClr = null;

  private static Method _getErrorInfo = null;
  
  public void invoke(IWsRequest request,
					 Object service,
					 ServiceDescriptor descriptor) throws IOException {

    InputStream in = request.getInput();
    // The input can be read only once, so for tracing it is copied into memory and then replaced
    // by a stream over that copy.
    if (_trace.isActivated()) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n = 0;
        // n starts at 0 so the loop runs until read returns -1.
        while (n>=0) {
            n=in.read(buf);
            if (n != -1) bo.write(buf,0,n);
        }
        _trace.println("============ Request ==============");
        byte[] rawRequest = bo.toByteArray();
        _trace.println(HttpBinaryFormatter.format(rawRequest));
        _trace.println("===================================");
        in = new ByteArrayInputStream(rawRequest);
    }

    Object retValue = null;
	BinaryEngine engine = new BinaryEngine();
    
    try {
      // Must be set before deserialize, which uses it to resolve the method name.
      engine.setInterfaceDescriptor(descriptor.getInterfaceDescriptor());
      // unserialize to object
      engine.deserialize(in);
      // drain remaining input
      while (in.read() != -1) ;

      try {
	  	// retrieve implementation
		Object component = service;
		// With no service passed in, the object is looked up by descriptor id on the process's
		// service manager, which must be the server manager.
		if (component == null) {
          // get server manager local implementation independendly from interface 
          CATServiceManagerServer m = (CATServiceManagerServer) CATServiceManager.getInstance();
          component = m.findService(descriptor.getId(),false);
        }
        if (component == null) {
          // this server has no objet with such ID
          throw new CATServiceException(101);
        }
		  
        // invoke reflection method on implementation object
        Method method = engine.getJavaMethod();
        Object[] wParams = engine.getParams();
        try {
		  retValue = method.invoke(component,wParams);
        }
        catch (InvocationTargetException e) {
          // no target exception: fetch the error info from the CLR bridge
          Throwable excCause = e.getTargetException();
          // With no target exception, the error details come from getErrorInfo, expected to return
          // {code string, message, argument array}; for {"42", "msg", {}} this builds
          // CATServiceException(42, {}, "msg").
          if (excCause == null) {
		      try {
                  if ( _getErrorInfo == null ) {
          		      _environmentClr    = Class.forName("com.lanvebex.catjwsinfra.clrbridge.EnvironmentClr");
                      _getErrorInfo   = _environmentClr.getMethod("getErrorInfo",null);
                  }
                  Object[] values = (Object[]) _getErrorInfo.invoke(_environmentClr,null);
                  int errorCode = Integer.parseInt((String)values[0]);
                  String msg    = (String)  values[1];
                  String[] args = (String[])values[2];
                  excCause = new CATServiceException(errorCode,args,msg);
              }
              catch (Throwable t) {
              	// Any failure while fetching the details falls back to a CATServiceException with
              	// no details.
              	excCause = new CATServiceException();
              }
          }
          // Rethrown so the catches below turn it into the return value.
          throw excCause;
        }
      }
      catch (CATServiceException e) {
        // CATServiceException is returned as is
        retValue = e;
      }
      catch (Throwable e) {
        // Other failures from the call are wrapped so the client still gets a CATServiceException.
        retValue = new CATServiceException(e);
      }
    }
    catch (Throwable e) {
      // Covers decoding, draining and lookup failures outside the inner try.
      retValue = new CATServiceException(e);
    }
    
    if (retValue instanceof CATServiceException) {
    	// The error status is set before any of the body is written.
    	request.sendError(HttpURLConnection.HTTP_INTERNAL_ERROR);
	}
    
    // write to engine buffer
    engine.setReturnValue(retValue);
    // The engine now writes the response layout, using the method and params it decoded.
    engine.setResponse(true);
    try {
        // write buffer to output stream
		if (_trace.isActivated()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // For tracing the response is serialized into its own buffer, so the engine is
            // serialized twice in that case.
            engine.serialize(bo);
	        _trace.println("========= Response ================");
            byte[] rawResponse = bo.toByteArray();
	        _trace.println(HttpBinaryFormatter.format(rawResponse));
	        _trace.println("===================================");
        }
        request.setContentType("application/octetstream");
        // Only a successful result with no content length set is streamed directly; otherwise the
        // body is buffered to set its length first.
        if (!(retValue instanceof CATServiceException) && request.getContentLength()==-1 ) {
            OutputStream out = request.getOutput();
        	engine.serialize(out);
            out.flush();
        }
        else {
          // buffer locally to know the size
          ByteArrayOutputStream bo = new ByteArrayOutputStream();
          engine.serialize(bo);
          byte[] buf = bo.toByteArray();
          request.setContentLength(buf.length);
          request.getOutput().write(buf);
          request.getOutput().flush();
        }
    }
    catch (Exception e) {
        // Any serialization failure reaches the caller as an IOException with this fixed message.
        throw new IOException("Internal error in response serialization");
    }

  }

}
