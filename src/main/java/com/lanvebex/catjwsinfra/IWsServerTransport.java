package com.lanvebex.catjwsinfra;

import java.io.IOException;

/**
 * Server transport layer interface
 *
 */
public interface IWsServerTransport {

    /**
     * Responds to a service request. The responsibility of this class
     * is to send back the appopriate response whether service exists or not.
     *
     * @param req the Wsrequest to respond to
     * @param stub the stub for the service
     * @param descriptor the java descriptor for the service
     */
    void invoke(IWsRequest req,
		Object stub,
		ServiceDescriptor descriptor) throws IOException;
}
