/*
 * Provides a lazily loaded, reflectively created bridge through which the SOAP engine first
 * creates a service object from its descriptor and then invokes it over a chosen transport and
 * request.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjwsinfra.IWsRequest;
import com.lanvebex.catjwsinfra.IWsServerTransport;
import com.lanvebex.catjwsinfra.ServiceDescriptor;

import java.io.IOException;

public abstract class CppServerBridge {

	private static CATTrace _trace = CATTrace.getTrace("CppDispatcher");
	private static CppServerBridge _instance;

	public static CppServerBridge getInstance() {
		if (_instance == null) {
			try {
				Class clazz = Class.forName("com.lanvebex.catjwsinfra.jnibridge.CppServerBridgeJni");
				// On any failure the exception is only traced, null is returned, and later calls
				// retry the load.
				_instance = (CppServerBridge) clazz.newInstance();
			} catch (Exception e) {
				if (_trace.isActivated())
					_trace.printStackTrace(e);
			}
		}
	
		return _instance;
	}

	public abstract Object instantiateService(ServiceDescriptor descriptor);

	/**
	 * CppSoapEngine passes the object that instantiateService returned as param.
	 */
	public abstract void invokeService(
		IWsServerTransport wsServerTransport,
		IWsRequest req, 
		ServiceDescriptor descriptor, 
		Object param) 
	throws IOException;

}
