package com.lanvebex.catjwsinfra;

import java.lang.reflect.Method;

/**
 * Client side transport layer interface
 *
 */
public interface IWsClientTransport {

    /**
     * Invokes a web service transparently for the client
     *
     * @param descriptor the java descriptor for the service
     * @param method the mehtod to be executed
     * @param args the arguments to execute the method with
     * @param url the webservice URL
     * @return return value of the remote call
     */
    public Object invoke(InterfaceDescriptor descriptor,
			 final Method method, 
			 Object[] args, 
			 String url) throws CATServiceException;
}
