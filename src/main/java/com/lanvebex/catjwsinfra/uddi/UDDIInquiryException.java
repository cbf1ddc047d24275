package com.lanvebex.catjwsinfra.uddi;

/**
 * UDDI inquiry exception.
 * Exception raise if an error occcurs when querying the
 * UDDI registry.
 */
public final class UDDIInquiryException extends Exception {
    /**
     * Class constructor.
     * @param message exception message
     */
    public UDDIInquiryException(final String message) {
        // Only a message is kept; no cause is chained.
        super(message);
    }
}
