package com.lanvebex.catjsystem.catjsytransaction;

/**
 * Listener told of the end of the transaction it was registered in.
 */
public interface CATTransactionListener
{
    /**
     * Called before the transaction is committed or rolled back.
     */
    public void beforeCompletion();

    /**
     * Called once the transaction is over.
     * @param status CATTransactionManager.STATUS_COMMITTED or STATUS_ROLLEDBACK
     */
    public void afterCompletion(int status);
}
