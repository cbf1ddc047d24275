package com.lanvebex.catjwsinfra.uddi;

/**
 * UDDI publication exception.
 * Exception raise if an error occcurs when publishing or unpublishing
 * data in the UDDI registry.
 */
public final class UDDIPublishException extends Exception {
    /**
     * Class constructor.
     * @param message exception message
     */
    public UDDIPublishException(final String message) {
        // Only a message is kept; callers log the cause before throwing.
        super(message);
    }
}
