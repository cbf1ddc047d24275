package com.lanvebex.catjsystem;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

/**
 * The CATAlarmManager is used by CATClocks to set alarm (one shot)   
 * All alarms are managed by one and only one thread which date is those of the VM (no compensation)
 * Use a vektor to maintains all alarm informations
 * The thread only restarts shots in the time (no repetition) 
 * When an alarm has been hit (and so  fired) it is removed from the alarm queue   
 * One side effect (not the best solution) is that all fired alarm has to do pure non blocking computation
 *
 */
public class CATAlarmManager {
	
	/**
	 * All pending alarms
	 */	
	private Vector waitingQueue = new Vector();

	/**
	 * Spent Alarm objects kept for reuse by create.
	 */
	private Stack  alarmStack = new Stack();	

	/**
	 * Listeners whose alarms have fired, waiting for a worker thread.
	 */
	private Stack  workingStack = new Stack();	

	private static final int NBWORKING = 4;
	
	
 	/**
 	 * Un single client wants to cleanup its thread system: We have to stop all except the current thread.
 	 *
 	 */
 	private static int _nbInterrupted = 0;
 	private static CATAlarmManager _clientAlarmManager;
 	private static CATAlarmManager _serverAlarmManager;
 	public static void stopAllThreads()
 	{
 		if (_clientAlarmManager != null)
 		{
 			_clientAlarmManager.cleanup();
 		}
 		if (_serverAlarmManager != null)
 		{
 			_serverAlarmManager.cleanup();
 		}	
 	}
 	
 	/**
 	 * Stops the alarm thread and the workers, wakes them, and waits for each to end; the queues
 	 * are set to null so no later alarm can be queued.
 	 */
 	private void cleanup()
 	{
 		alarmThread.stopProcessing();
 		for(int i=0;i<NBWORKING;i++)
 		{
			workers[i].stopProcessing();
		}
		synchronized (waitingQueue)
		{
			waitingQueue.notifyAll();
			waitingQueue = null;
		}
		synchronized (workingStack)
		{
			workingStack.notifyAll();
			workingStack = null;
		}
		
		try
		{
			alarmThread.join();
		}catch (InterruptedException ex)
		{
			_nbInterrupted++;
		}
 		for(int i=0;i<NBWORKING;i++)
 		{
			try
			{
				workers[i].join();
			}catch (InterruptedException ex)
			{
				_nbInterrupted++;
			}

		}
 	}

	private AlarmThread  alarmThread;

	private AlarmWorker [] workers = new AlarmWorker[NBWORKING];


	private CATAlarmManager ()
	{
		alarmThread = new AlarmThread(this);
		alarmThread.setName("CATAlarmManager");
		alarmThread.setDaemon(true);
		alarmThread.setPriority(Thread.MAX_PRIORITY);
		alarmThread.start();
		for(int i=0;i<NBWORKING;i++)
		{
			workers[i] = new AlarmWorker(this);
			workers[i].setName("CATAlarmWorker_"+i);
			workers[i].setDaemon(true);
			workers[i].start();
		}
	}


	/**
	 * Blocks until a fired listener is available; returns null when waiting fails, for example
	 * once the stack has been set to null.
	 */
	private CATIAlarmListener getWork()
	{
		try
		{
			for(;;)
			{	
				synchronized (workingStack)
				{
					try
					{
						return (CATIAlarmListener)workingStack.pop();
					}catch (EmptyStackException ex)
					{}
					try
					{
						workingStack.wait();
					}catch (InterruptedException ex)
					{
						_nbInterrupted++;
					}
				}
			}
		}catch (Throwable th){}
		return null;
	}
		
	/**
	 * One manager is kept for server use and another for client use, each with its own threads,
	 * created on first call.
	 */
	public static CATAlarmManager getInstance()
	{
		if (CATUtilities.isInServer())
		{
			if(_serverAlarmManager == null)
				_serverAlarmManager = new CATAlarmManager();
			return _serverAlarmManager;
		}
		else
		{
			if(_clientAlarmManager == null)
				_clientAlarmManager = new CATAlarmManager();
			return _clientAlarmManager;
		}
	}
	
	/**
	 *  create an alarm in a vector maintains in the life cycle.
	 *  and definition of the expiration date.
	 *  if delay is not positive call immediately alarm() method.
	 *  @param delay in ms 
	 *  @param client the client to call when the alarm expires 
 	 */
	
	public void create(long delay,CATIAlarmListener client) 
	{
		if (delay > 0)
		{
			Alarm newAlarm;
			try
			{
				newAlarm = (Alarm)alarmStack.pop();
			}catch (EmptyStackException e)
			{
				newAlarm = new Alarm();
			}
			
			newAlarm.client = client;
			newAlarm.expirationTime = delay+System.currentTimeMillis();
		
			synchronized(waitingQueue)
			{
				// The queue is held in descending expiration order so the earliest alarm is last
				// and can be removed cheaply.
				if (!waitingQueue.isEmpty())
				{
					int lo = 0;	  
					int hi = waitingQueue.size()-1;  
					while (lo <= hi)
					{
						int  mid = (lo + hi) >> 1;
						long midVal = ((Alarm)waitingQueue.elementAt(mid)).expirationTime-newAlarm.expirationTime;
						if (midVal>0) 
							lo = mid + 1;
						else if (midVal<0) 
							hi = mid - 1;
						else
						{
							waitingQueue.insertElementAt(newAlarm,mid);
							return;
						}
					}
					waitingQueue.insertElementAt(newAlarm,lo);
					// The alarm thread is woken only when the new alarm becomes the last, that is
					// the earliest, and its wait must be shortened.
					if (lo == waitingQueue.size()-1)
						waitingQueue.notify();
				}
				else
				{
					waitingQueue.addElement(newAlarm);
					waitingQueue.notify();
				}
			}
		}
		else
			client.alarm();
		return;
	}


	public static class AlarmThread extends Thread
	{	
		private boolean stopping;

		private final CATAlarmManager owner;

		public AlarmThread(CATAlarmManager owner) {
			this.owner = owner;
		}

		public void stopProcessing()
		{	stopping = true;
		}
	
		public void run() {
			 try
			 {
		    int last = 0;
		    Alarm hit;
		    for (;;) 
		    {   hit = null;
		    	synchronized(owner.waitingQueue)
		    	{
		    		if (owner.waitingQueue.isEmpty())
		    		{	
		    			try
						{
							owner.waitingQueue.wait();
						}catch (InterruptedException ex)
						{
							_nbInterrupted++;
						}
		    		}
		    		if(stopping) return;
		    		last=owner.waitingQueue.size()-1;
		    		hit=(Alarm) owner.waitingQueue.elementAt(last);
		            // Example: expiring at 1000 with the clock at 990 waits 10 ms and then checks
		            // again; at 1000 or later the alarm is taken off the queue.
		            long delay = hit.expirationTime - System.currentTimeMillis();
		            if (delay <= 0) 
		            {
		            	owner.waitingQueue.removeElementAt(last);
		            }
		            else
		            {
		            	hit = null;
		            
		            	try
						{
		            		owner.waitingQueue.wait(delay);
						}catch (InterruptedException ex)
						{
							_nbInterrupted++;
						}
		            }
		    	}
		    	if (hit != null) 
		    	{
		    		synchronized (owner.workingStack)
		    		{
		    			// Inserted at the bottom while workers pop from the top, so the listener
		    			// fired most recently is served first.
		    			owner.workingStack.insertElementAt(hit.client, 0);
		    			owner.workingStack.notifyAll();
		    		}
		    		// The client reference is cleared before the alarm is reused so a pooled alarm
		    		// does not keep the listener alive.
		    		hit.client = null;
		    		owner.alarmStack.push(hit);
		        }
		    }
			 }catch (Throwable th)
			 {	       	 
		     	 System.out.println("Thread "+currentThread().getName()+" terminated");
			 }
		 }
	}

	
	public static class AlarmWorker extends Thread
	{

		private boolean stopping;
		
		private final CATAlarmManager owner;
		
		public AlarmWorker(CATAlarmManager owner)
		{	
			this.owner =  owner;
		}
		public void stopProcessing()
		{	stopping = true;
		}
		
		public void run() {
			for(;;)
			{	
				CATIAlarmListener listener = owner.getWork();
				// A listener taken after stopping was requested is dropped without being called.
				if ((listener != null) && !stopping) 
				{
			    	try
			    	{
			    		listener.alarm();
			    	}catch (Throwable th)
			    	{
			    		th.printStackTrace();
			    	}
				}
				if(stopping) return;
			}
		}
	}
	

	public static class Alarm {
		public  long 		expirationTime;
		public  CATIAlarmListener client;

	
	}
}
