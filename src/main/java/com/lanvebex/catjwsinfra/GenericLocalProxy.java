/*
 * Runs calls on a service's Java interface against a local implementation object through a JDK
 * dynamic proxy. createProxy builds the handler, whose constructor makes a proxy implementing the
 * interface descriptor's Java class with this handler behind it. Each call on that proxy lands in
 * invoke, which creates the implementation from the service descriptor's Java class on first use
 * and reuses it afterwards. Failures reach the caller as CATServiceException.
 */
package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATTrace;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Generic local dynamic proxy managing all non-out-of-process services:
 *  - in-process services (out of java context)
 *  - in-process java services
 *  - internal services.
 * The generic implementation uses JAVA DynamicProxy.
 */
public class GenericLocalProxy
    implements
           InvocationHandler
{
    private static CATTrace _trace=CATTrace.getTrace("CATJWSInfra");

    private ServiceDescriptor _descriptor;
    private Object _impl;
    private Object _dynamicProxy;

    /** 
     * Create a new Stub.
     * 
     * @param descriptor the ServiceDescriptor.
     * @return the proxy object for the configuration.
     */
    public static Object createProxy(ServiceDescriptor descriptor) throws ConfigurationException {
      return new GenericLocalProxy(descriptor).getDynamicProxy();
    }

    GenericLocalProxy(ServiceDescriptor descriptor) throws ConfigurationException
    {
        _dynamicProxy = Proxy.newProxyInstance
            (GenericLocalProxy.class.getClassLoader(), 
             new Class[] {descriptor.getInterfaceDescriptor().getJavaClass()}, 
             this);
        _descriptor=descriptor;
    }

    public Object getDynamicProxy(){
	return _dynamicProxy;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws CATServiceException {
        if (_trace.isActivated())
            _trace.println("GenericLocalProxy.invoke("+method.getName()+")");
        Object result=null;
        try {
            if (_impl == null){
                // Created lazily with the no-argument constructor and kept in _impl, so every
                // later call through this proxy goes to the same instance.
                _impl = _descriptor.getJavaClass().newInstance();
            }
            return method.invoke(_impl, args);
        } catch (InvocationTargetException e) {
            // A CATServiceException thrown by the implementation passes through unchanged; any
            // other cause is printed and replaced by a CATServiceException with no message or
            // cause.
            Throwable exception=e.getTargetException();
            if (exception instanceof CATServiceException)
                throw (CATServiceException)exception;
            exception.printStackTrace();
            throw new CATServiceException();
        } catch (Exception e) {
            e.printStackTrace();
            throw new CATServiceException();
        }
    }
}
