package com.lanvebex.catjsystem.catjsytransaction;

/**
 * Transaction service error (e.g. no transaction running on the thread).
 */
public class CATTransactionException extends Exception
{
    /**
     * Carries only a message; no cause is attached.
     */
    public CATTransactionException(String message)
    {
        super(message);
    }
}
