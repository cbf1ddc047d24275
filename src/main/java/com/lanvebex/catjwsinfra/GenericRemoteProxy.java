/*
 * Exposes a remote service as a JDK dynamic proxy of its interface and turns each method call into
 * a call on an IWsClientTransport. createProxy wires the interface descriptor, the endpoint URL
 * and the transport into the handler. invoke passes the descriptor, the Method, its arguments and
 * the current URL to the transport and returns whatever the transport returns.
 */
package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATTrace;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Generic remote dynamic proxy managing all out-of-process services communicating through an out-of-process transport.
 * The generic implementation uses JAVA DynamicProxy.
 */
public class GenericRemoteProxy
    implements
           InvocationHandler
{
    static CATTrace _trace=CATTrace.getTrace("CATJWSInfra");
    private String _serviceURL;
    Object _dynamicProxy;
    private InterfaceDescriptor _descriptor;
    private IWsClientTransport _transport;

    /** 
     * Create a new Stub.
     * 
     * @param descriptor InterfaceDescriptor.
     * @return the proxy object for the configuration.
     */
    static Object createProxy(InterfaceDescriptor descriptor,String serviceURL, IWsClientTransport tr) throws ConfigurationException {
      return new GenericRemoteProxy(descriptor,serviceURL, tr).getDynamicProxy();
    }

    GenericRemoteProxy(InterfaceDescriptor descriptor,String serviceURL, IWsClientTransport tr) throws ConfigurationException
    {
        _dynamicProxy = Proxy.newProxyInstance
            (GenericRemoteProxy.class.getClassLoader(), new Class[] {descriptor.getJavaClass()}, this);
        _descriptor=descriptor;
        _serviceURL = serviceURL;
	_transport = tr;
    }

    public Object getDynamicProxy(){
	return _dynamicProxy;
    }

    public String getServiceUrl(){
	return _serviceURL;
    }

    /**
     * Affects only later calls, since each invoke reads _serviceURL at the moment it runs.
     */
    public void setServiceUrl(String serviceURL){
	_serviceURL = serviceURL;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
	if (_trace.isActivated()) {
	    _trace.println("GenericRemoteProxy.invoke("+method.getName()+")");
	}

	// Whatever the transport throws propagates out of invoke as it is.
	return _transport.invoke(_descriptor, method, args, _serviceURL);

    }
}
