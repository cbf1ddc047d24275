package com.lanvebex.catjsystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A simple message queue.
 * This class gives primitives to manage a message queue: putting a message
 * in the queue, and getting a message, possibly waiting until one is put
 * in the queue.
 * <P>
 * This class uses standard Java primitives: this queue is just an internal
 * vector usage with wait()/notifyAll() for message acknowledgement.
 * Furthermore, each queue has a name. A queue obtained by getQueue() is
 * registered under its name and can be found again from it.
 * A queue created by newQueue() is not registered.
 * <P>
 * Message exchange is done like this: the message reader waits
 * a message from a given queue with a given delay. If no message is
 * received during this delay, the waiting thread resumes with a null message.
 * A message is sent to this queue with sendMessage(). If no thread is waiting,
 * then the message is stored in the queue. The first next waitMessage() or
 * getMessage() gets this stored message.
 * <P>
 * waitMessage() returns null when no object is received, so a null message
 * cannot be told apart from no message.
 * <p>
 * getMessage(Vector,String) and isEmpty(Vector,String) may be overridden
 * to filter messages with a selector.
 */

public class CATMessageQueue {

	/**
	 * Returns the queue registered under the given name,
	 * creating and registering it if none exists.
	 * @param name queue name
	 * @return the message queue
	 */
	public static CATMessageQueue getQueue ( String name ) {
		// Lookup and creation share the registry lock, so two threads asking for one name get the
		// same queue.
		synchronized(_queues) {
			CATMessageQueue q = (CATMessageQueue) _queues.get(name);
			if (q==null) {
				q = new CATMessageQueue( name );
				_queues.put(name,q);
			}
			return q;
		}
	}

	/**
	 * Creates a new queue, not registered.
	 * @param name queue name
	 * @return the message queue
	 */
	public static CATMessageQueue newQueue ( String name ) {
		// Not in _queues: getQueue with the same name builds a separate queue, and listQueues does
		// not show this one.
		return new CATMessageQueue( name );
	}

	/**
	 * Returns the queue name
	 */
	public String getName () {
		return _name;
	}

	/**
	 * Gets a message from the message queue.
	 * <P> This function is "first in / first out". The caller
	 * gets the oldest available message in the queue.
	 * If no message is available just before the call to
	 * getMessage(), then null is returned.
	 * <P> The following equivalence can be made with a Unix message queue:
	 * <PRE>
	 *   CATMessageQueue.getMessage()
	 *   <--> msgrcv(id,&amp;msg,0,0,IPC_NOWAIT)
	 * </PRE>
	 * Note that there is no waiting for the message in that case.
	 * @return the first message in the queue
	 * @see #sendMessage(Object)
	 */
	public Object getMessage() {
		_trace.println("CATMessageQueue.getMessage "+_name);
		synchronized(_queue) {
			if (_queue.size()==0)
				return null;
			// sendMessage appends at the end, so index 0 is the oldest message.
			final Object o = _queue.elementAt(0);
			_queue.removeElementAt(0);
			return o;
		}
	}

    /**
     * Gets a message from the message queue, used by waitMessage().
     * This implementation ignores its parameters and returns getMessage().
     * @param mail message vector
     * @param msgSelector message selector
     * @return the first message in the queue
     * @see #sendMessage(Object)
     * @see #waitMessage(int)
     */
    public Object getMessage(Vector mail, String msgSelector) {
    	return getMessage();
    }
    /**
     * Checks the message vector to get if it is empty or not.
     * This implementation ignores the selector.
     * @param mail message vector
     * @param msgSelector message selector
     * @return [true] if the vector is empty
     */
	public boolean isEmpty(Vector mail, String msgSelector) {
		return mail.isEmpty();
	}


	/**
	 * Waits a message for some time period.
	 * <P>
	 * When no message is received, the service returns a null object.
	 *
	 * @param timeOut delay in milliseconds, no timeout if not positive
	 * @see #sendMessage(Object)
	 */
	public Object waitMessage (int timeOut) {
		return waitMessage(timeOut, null);
	}

	/**
	 * Waits a message for some time period.
	 * <P>
	 * When no message is received, the service returns a null object.
	 *
	 * @param timeOut delay in milliseconds, no timeout if not positive
	 * @param msgSelector message selector
	 * @see #sendMessage(Object)
	 */
	public Object waitMessage (int timeOut, String msgSelector) {
		_trace.println("CATMessageQueue.waitMessage "+_name+" ("+timeOut+") "+msgSelector);
		lastPing = System.currentTimeMillis();
		synchronized(_queue) {
			try {
				Object msg = null;
				if (timeOut<=0) {	// Waits for a message with no timeout
					// getMessage runs after each pass, so a wake-up that finds nothing, because
					// another reader took the message or the wake-up was spurious, waits again.
					for (; msg == null; msg = getMessage(_queue,msgSelector)) {
						if (isEmpty(_queue,msgSelector)) {
							_queue.wait(0L);
							// close() nulls the field and notifies; the waiter returns null
							// instead of reading a closed queue.
							if (_queue == null)
								return null;
							_trace.println("CATMessageQueue.waitMessage "+_name+" (End)");
						}
					}
				}
				else {	// Waits for a message with timeout attached
					// The deadline is absolute, so wake-ups do not extend the total wait: with
					// timeOut 500 and a wake-up at 200 ms, the next wait is about 300 ms.
					long toCall = System.currentTimeMillis() + timeOut;
					boolean beforeTimeout = true;
					for (; beforeTimeout && msg == null; msg = getMessage(_queue,msgSelector)) {
						if (isEmpty(_queue,msgSelector)) {
							long delay = System.currentTimeMillis();
							// A remaining time of 0 or less must end the loop, since wait(0) would
							// wait forever.
							if (toCall-delay > 0) {
								_queue.wait(toCall-delay);
								if (_queue == null)
									return null;
								_trace.println("CATMessageQueue.waitMessage "+_name+" (End) "+(toCall-delay));
							}
							else {
								// The for-update still runs one last getMessage before the loop
								// condition stops it.
								beforeTimeout = false;
							}
						}
					}
				}
				return msg;
			}
			catch (java.lang.InterruptedException ie) {
				// An interrupt ends the wait like a timeout; the thread's interrupt status is left
				// cleared.
				return null;
			}
		}
	}

	/**
	 * Sends a message into the current message queue
	 * and wakes up the waiting threads.
	 *<P>
	 * The following equivalence can be made with a Unix message queue:
	 * <PRE>
	 * CATMessageQueue.sendMessage()
	 * <--> msgsnd(id,&amp;msg,0,IPC_NOWAIT).
	 * </PRE>
	 */
	public void sendMessage (Object msg) {
		_trace.println("CATMessageQueue.sendMessage "+_name);
		synchronized(_queue) {
			_queue.addElement(msg);
			// All waiters wake; only the first to get the lock takes the message, and the others
			// wait again.
			_queue.notifyAll();
		}
	}

	/**
	 * Closes the message queue.
	 * This method wakes up the waiting threads, drops the messages
	 * and removes the queue name from the message queue reference table.
	 * sendMessage and getMessage cannot be used after closing.
	 * @see #sendMessage(Object)
	 * @see #getMessage
	 */
	public void close() {
		synchronized(_queue) {
			_queue.notifyAll();
			_queue = null;
			synchronized(_queues) {
				// Removal is by name only, whichever queue is registered under it. The lock order
				// is _queue then _queues; getQueue takes only _queues.
				_queues.remove(_name);
			}
		}
	}

	/**
	 * Returns a vector of the registered message queues.
	 * This method returns null if no queue is registered.
	 */
	public static Vector listQueues () {
		if (_queues==null || _queues.size()==0)
			return null;
		Vector l = new Vector();
		Enumeration elements = _queues.elements();
		for (int i=0; i<_queues.size(); i++) {
			Object o = elements.nextElement();
			if (o!=null)
				l.addElement(o);
		}
		return l;
	}

	/**
	 * Constructor for creating a message queue.
	 * This constructor is called into the static
	 * {@link #getQueue(String) getQueue} method.
	 */
	public CATMessageQueue ( String name ) {
		_name = name;
		lastPing = System.currentTimeMillis();
	}

	/**
	 * Registers a message queue in the message queue reference table
	 * under its name.
	 * @see #getQueue(String) getQueue
	 */
	protected static void registerQueue ( CATMessageQueue queue ) {
		_queues.put(queue.getName(),queue);
	}


	private String _name;
	/**
	 * The vector is both the storage and the monitor used for wait and notifyAll.
	 */
	private Vector _queue = new Vector();
	private static Hashtable _queues = new Hashtable();
	public long lastPing;
	private static CATTrace _trace = CATTrace.getTrace("CATMessageQueue");
}
