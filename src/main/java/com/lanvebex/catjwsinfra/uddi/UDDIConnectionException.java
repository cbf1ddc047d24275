package com.lanvebex.catjwsinfra.uddi;

/**
 * UDDI connection exception.
 * Exception raise if an error occcurs when connecting to the
 * UDDI registry.
 */
public final class UDDIConnectionException extends Exception {
    /**
     * Class constructor.
     * @param message exception message
     */
    public UDDIConnectionException(final String message) {
        // Only a message is kept; no cause is chained.
        super(message);
    }

}
