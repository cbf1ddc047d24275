package com.lanvebex.catjsystem.catjsytransaction;

import java.util.Vector;

/**
 * Request-scoped transactions.
 * runTransactional runs a piece of work in a transaction bound to the current thread: the work
 * commits when it ends normally and rolls back when it throws. The listeners registered during
 * the transaction are told before and after its completion, with its final status.
 */
public class CATTransactionManager
{
    /** Status given to afterCompletion when the work ended normally. */
    public static final int STATUS_COMMITTED = 2;
    /** Status given to afterCompletion when the work threw an exception. */
    public static final int STATUS_ROLLEDBACK = 3;

    /**
     * When false there is no transaction manager (getInstance returns null) and work runs
     * outside transactions (environment variable CATTransactionOnServlet=false, ODT replay).
     */
    public static boolean _activateTxManager = true;

    /**
     * The single instance is created eagerly; _activateTxManager only decides whether getInstance
     * hands it out.
     */
    private static CATTransactionManager _instance = new CATTransactionManager();

    // Transaction running on the current thread
    private ThreadLocal _current = new ThreadLocal();

    // A running transaction: its id and its listeners
    private static class Transaction
    {
        CATTransactionId _id = new CATTransactionId();
        Vector _listeners = new Vector();
    }

    private CATTransactionManager()
    {
    }

    /**
     * Return the transaction manager, or null when transactions are switched off.
     */
    public static CATTransactionManager getInstance()
    {
        return _activateTxManager ? _instance : null;
    }

    /**
     * Run work inside a transaction.
     * @param requiresNew true to always start a new transaction; false to join the transaction
     *                    already running on this thread, if any (it completes with the outer one)
     * @param work        the work
     * @param obj         argument handed to the work
     */
    public void runTransactional(boolean requiresNew, ICATTransactional work, Object obj) throws Exception
    {
        // The outer transaction is remembered so that a nested requiresNew transaction can restore
        // it when it ends.
        Transaction outer = (Transaction)_current.get();
        if (outer != null && !requiresNew) {
            // Joined work registers its listeners on the outer transaction, and its exceptions
            // propagate to the outer work; nothing is completed here.
            work.runTransactional(obj);
            return;
        }
        Transaction tx = new Transaction();
        _current.set(tx);
        // Starts as rolled back, so an exception from the work or from beforeCompletion leaves
        // this status.
        int status = STATUS_ROLLEDBACK;
        try {
            work.runTransactional(obj);
            // beforeCompletion is called only on the way to the commit; a listener that throws
            // there rolls the transaction back
            for (int i = 0; i < tx._listeners.size(); i++)
                ((CATTransactionListener)tx._listeners.elementAt(i)).beforeCompletion();
            status = STATUS_COMMITTED;
        }
        finally {
            // The outer transaction (or null) is restored before listeners run, so a listener that
            // registers another listener reaches the outer one, or fails when there is none.
            _current.set(outer);
            // Listeners are called in registration order; one that throws a RuntimeException does
            // not stop the others.
            for (int i = 0; i < tx._listeners.size(); i++) {
                try {
                    ((CATTransactionListener)tx._listeners.elementAt(i)).afterCompletion(status);
                }
                catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Return the id of the transaction running on this thread, or null outside transactions.
     */
    public CATTransactionId getTransactionId() throws CATTransactionException
    {
        Transaction tx = (Transaction)_current.get();
        return (tx == null) ? null : tx._id;
    }

    /**
     * Register a listener to the transaction running on this thread.
     * @throws CATTransactionException when no transaction is running
     */
    public void registerTransactionListener(CATTransactionListener listener) throws CATTransactionException
    {
        Transaction tx = (Transaction)_current.get();
        if (tx == null)
            throw new CATTransactionException("No transaction running on thread " + Thread.currentThread().getName());
        tx._listeners.addElement(listener);
    }
}
