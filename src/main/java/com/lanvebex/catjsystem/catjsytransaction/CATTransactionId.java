/*
 * Numbers transactions from one process-wide counter: 1, 2, 3 in creation order.
 */
package com.lanvebex.catjsystem.catjsytransaction;

/**
 * Identifier of a transaction, unique in the process.
 */
public class CATTransactionId
{
    private static long _counter = 0;

    private long _id;

    CATTransactionId()
    {
        // The class lock keeps concurrent constructors from taking the same number.
        synchronized (CATTransactionId.class) {
            _id = ++_counter;
        }
    }

    public long getId()
    {
        return _id;
    }

    public String toString()
    {
        return "Tx" + _id;
    }
}
