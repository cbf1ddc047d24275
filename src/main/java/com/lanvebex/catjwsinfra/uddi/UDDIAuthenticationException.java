package com.lanvebex.catjwsinfra.uddi;

/**
 * UDDI authentication exception.
 * Exception raise if an error occcurs when authentication to the
 * UDDI registry.
 *
 */
public class UDDIAuthenticationException extends Exception {
    /**
     * Class constructor.
     * @param message exception message
     */
    public UDDIAuthenticationException(final String message)
    {
        // Only a message is kept; no cause is chained.
        super(message);
    }
}
