package com.lanvebex.catjsystem.catjsytransaction;

/**
 * Work run by CATTransactionManager.runTransactional inside a transaction.
 */
public interface ICATTransactional
{
    /**
     * Do the work; an exception rolls the transaction back.
     * @param obj argument given to CATTransactionManager.runTransactional
     */
    public void runTransactional(Object obj) throws Exception;
}
