package com.lanvebex.catvbteclipse;

import java.util.LinkedList;

/**
 * Runs the registered commands one after another, in the order of registration, in one worker
 * thread, so that the host application gets one command at a time.
 */
public class CAASequencedThreadPool
{
	private LinkedList _queue = new LinkedList();
	private Thread _worker = null;

	public CAASequencedThreadPool()
	{
	}

	public synchronized void RegisterNewThreadRequest(Runnable request)
	{
		_queue.addLast(request);
		// A worker starts only when none runs. runQueue clears _worker under the same lock when it
		// finds the queue empty, so every queued request gets run.
		if (_worker == null) {
			_worker = new Thread("CAASequencedThreadPool") {
				public void run() {
					runQueue();
				}
			};
			_worker.setDaemon(true);
			_worker.start();
		}
	}

	private void runQueue()
	{
		while (true) {
			Runnable request;
			synchronized (this) {
				if (_queue.isEmpty()) {
					// The worker ends with an empty queue; the next request starts a new one.
					_worker = null;
					return;
				}
				request = (Runnable) _queue.removeFirst();
			}
			try {
				request.run();
			} catch (Throwable t) {
				t.printStackTrace(System.out);
			}
		}
	}
}
