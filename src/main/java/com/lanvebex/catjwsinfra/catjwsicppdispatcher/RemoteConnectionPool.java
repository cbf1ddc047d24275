/*
 * Keeps one remote connection per SSOKey and hands it to callers that wait, with a timeout, while
 * a background thread creates it. getRemoteConnection(SSOKey) returns a stored connection if it is
 * free; otherwise it starts a RemoteConnectionPoolElement and blocks in a RemoteConnectionWaiting.
 * The element builds and initialises the connection through the factory and passes it to
 * putRemoteConnection, which stores it and wakes one waiter. init must run first to set the
 * factory, SocketManager, host and port, and setAppliParameters must run before any lookup,
 * because both the waiting path and the creator thread read the per-application limits from
 * _hostParams.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.CATAlarmManager;
import com.lanvebex.catjsystem.CATIAlarmListener;
import com.lanvebex.catjsystem.CATTrace;

import java.net.InetAddress;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

public class RemoteConnectionPool
{
  private static CATTrace _trace = CATTrace.getTrace("CppDispatcher");
  public static final String undefAppli = "UNDEFINED_APPLI";
  /**
   * Maps each SSOKey to its single IRemoteConnection; it is read and written under the pool's
   * monitor, except in deleteRemoteConnection and the unsynchronized lookup in
   * getRemoteConnection(SSOKey).
   */
  private Hashtable _ssokeyToConnection;
  /**
   * Callers waiting for a connection. They are inserted at index 0 and pop takes the last element,
   * so the longest-waiting caller is woken first: after inserting A then B the stack is [B, A],
   * and pop returns A.
   */
  private Stack _waitingQueue;
  private String _hostName;
  private int _port;
  private int _poolSize;
  private IRemoteConnectionFactory _factory;
  private SocketManager _mngr;
  private boolean _bClosed;
  private static int _threadIndex = 0;
  /**
   * Per-application HostMaxParameters keyed by application name, with undefAppli as the fallback
   * entry; it stays null until setAppliParameters is first called.
   */
  private Hashtable _hostParams;

  public RemoteConnectionPool()
  {
    _ssokeyToConnection = new Hashtable();
    _waitingQueue = new Stack();
  }

  public boolean init(IRemoteConnectionFactory factory, int poolSize)
  {
    if (_trace.isActivated())
    {
      _trace.println(" Remoteconnectionpool Init ");
    }
    _factory = factory;
    _poolSize = poolSize;
    _mngr = new SocketManager();

    if (!_mngr.init())
    {
      return false;
    }

    try
    {
      // The local host name and the SocketManager port are what each new connection's init
      // receives, so a remote side can call back here.
      _hostName = InetAddress.getLocalHost().getHostName();

    }
    catch (Exception ex)
    {
      if (_trace.isActivated())
      {
        _trace.println("Unable to retrieve host name");
        _trace.printStackTrace(ex);
      }
      _hostName = "Unknown";
    }
    _port = _mngr.getPort();

    return true;
  }

  public boolean init(IRemoteConnectionFactory factory, String strLastVal, int poolSize)
  {
    if (_trace.isActivated())
    {
      _trace.println(" Remoteconnectionpool Init + lastval = " + strLastVal);
    }
    _factory = factory;
    _poolSize = poolSize;

    _mngr = new SocketManager();

    if (!_mngr.init())
    {
      return false;
    }

    // This variant uses the caller's value as the host name instead of resolving the local host.
    _hostName = strLastVal;

    _port = _mngr.getPort();

    return true;
  }

  public synchronized void close()
  {
    // Set before the connections are closed, so putRemoteConnection closes anything returned later
    // instead of storing it.
    _bClosed = true;
    Enumeration e = _ssokeyToConnection.elements();
    while (e.hasMoreElements())
    {
      IRemoteConnection rm = (IRemoteConnection) e.nextElement();
      if (_trace.isActivated())
      {
        _trace.println(rm.getName() + " treated requests " + rm.getNumberOfTransactions() + " mean time " + rm.getMeanServiceTime());
      }
      rm.close();
    }
    _ssokeyToConnection.clear();
  }

  /**
   * Loops until it can return a stored connection or its wait times out. After a notify that is
   * not a timeout, the loop goes round again and looks up the key once more. A busy connection, or
   * one already stored when the loop starts, gives null at once rather than a wait.
   */
  private IRemoteConnection getRemoteConnection(SSOKey ssokey, int maxTimeToWait)
  {
    if (_trace.isActivated())
    {
      _trace.println("getRemoteConnection SSOKey " + ssokey + " maxTimeToWait " + maxTimeToWait);
    }

    while (true)
    {
      RemoteConnectionWaiting myEvent = null;
      IRemoteConnection connection = null;
      synchronized (this)
      {
        connection = (IRemoteConnection) _ssokeyToConnection.get(ssokey);
        if (connection != null)
        {
          // Free connections must call beginService immediately, in the same
          // synchronized block.
          if ((connection.isFree()) == false) // decline transaction if there
            // is no more place in the
            // connection container
          {
            return null;
          }
          if (_trace.isActivated())
          {
            _trace.println("connection " + connection.getName() + " is free -> BeginService");
          }
          connection.beginService();
          return connection;
        }
        else
        {
          if (_trace.isActivated())
          {
            _trace.println("create a new RemoteConnectionWaiting");
          }
          myEvent = new RemoteConnectionWaiting(maxTimeToWait);
          // The waiter is queued inside the same synchronized block as the failed lookup, so a
          // putRemoteConnection that stores the connection right after this block still finds the
          // waiter to pop.
          _waitingQueue.insertElementAt(myEvent, 0);
          if (_trace.isActivated())
          {
            _trace.println("after insert, waiting queue length = " + _waitingQueue.size());
          }
        }
      }
      // Called outside the lock so that putRemoteConnection can take the monitor. If notifyEvent
      // has already run, waitEvent returns without blocking.
      myEvent.waitEvent();
      // if the element has timed-out, remove it from the queue
      if (myEvent.hasTimedOut())
      {
        if (_trace.isActivated())
        {
          _trace.println("the waiting connection has timed out: remove it from the queue");
        }
        _waitingQueue.removeElement(myEvent);
        if (_trace.isActivated())
        {
          _trace.println("after remove, waiting queue length" + _waitingQueue.size());
        }
        return null;
      }
    }
  }

  public void putRemoteConnection(SSOKey ssokey, IRemoteConnection rm)
  {
    // Every return of a connection ends one service period; the creator thread's beginService is
    // balanced by this call when it first stores the connection.
    rm.endService();

    synchronized (this)
    {
      if (_bClosed)
      {
        if (_trace.isActivated())
        {
          _trace.println("putRemoteConnection after close");
        }
        rm.close();
        return;
      }
      else
      {
        // A connection for this key created by another creator thread stays; the duplicate is
        // closed instead of replacing it.
        Object existing = _ssokeyToConnection.get(ssokey);
        if ((existing != null) && (existing != rm))
        {
          rm.close();
        }
        else
        {
          _ssokeyToConnection.put(ssokey, rm);
        }
      }
    }
    try
    {
      // Exactly one waiter is woken per returned connection; an empty queue throws
      // EmptyStackException, which is only traced.
      RemoteConnectionWaiting event = (RemoteConnectionWaiting) _waitingQueue.pop();
      event.notifyEvent();
    }
    catch (EmptyStackException ex)
    {
      if (_trace.isActivated())
      {
        _trace.println("putRemoteConnection: waiting queue is empty");
      }
    }
  }

  public void deleteRemoteConnection(SSOKey ssokey, IRemoteConnection rm)
  {
    if (_trace.isActivated())
    {
      _trace.println(rm.getName() + " dying, number of treated requests " + rm.getNumberOfTransactions() + " mean time " + rm.getMeanServiceTime());
    }
    rm.close();
    _ssokeyToConnection.remove(ssokey);
  }

  public static class RemoteConnectionPoolElement extends Thread
  {
    private SSOKey _key;
    private final RemoteConnectionPool pool;

    RemoteConnectionPoolElement(RemoteConnectionPool rcp, SSOKey key)
    {
      pool = rcp;
      _key = key;
      // The static counter is shared by all elements of all pools and only feeds the trace.
      _threadIndex++;
      if (_trace.isActivated())
      {
        _trace.println("new RemoteConnectionPoolElement _threadIndex = " + _threadIndex);
      }
    }

    public void run()
    {
      int nretry;
      String strAppli = _key.getApplication();
      // The undefAppli entry is the default; a key's own application entry replaces it when one
      // exists. If setAppliParameters was never called, _hostParams is null and this line throws.
      HostMaxParameters hsMax = (HostMaxParameters) pool._hostParams.get(undefAppli);
      if ((strAppli != null) && (pool._hostParams.containsKey(strAppli)))
      {
        hsMax = (HostMaxParameters) pool._hostParams.get(strAppli);
      }
      // Each attempt is one factory call. With maxAttempts 3 there are at most three calls; a null
      // connection sleeps 1000 ms before the next attempt, while a failed init retries at once. If
      // every attempt fails, nothing is stored and the waiters end by timeout.
      nretry = hsMax.getMaxAttempts();
      while (nretry > 0)
      {
        nretry--;
        if (_trace.isActivated())
        {
          _trace.println("running thread - nretry = " + nretry + " create a new remote connection");
        }
        IRemoteConnection rc = pool._factory.createRemoteConnection(_key);
        if (rc == null)
        {
          try
          {
            if (_trace.isActivated())
            {
              _trace.println("connection is null: thread will wait for " + 1000);
            }
            Thread.sleep(1000);
          }
          catch (InterruptedException ex)
          {
            if (_trace.isActivated())
            {
              _trace.printStackTrace(ex);
            }
          }
          continue;
        }
        if (_trace.isActivated())
        {
          _trace.println("got a connection: " + rc.getName() + ", call it's init method");
        }
        boolean bSucc = rc.init(pool._mngr, pool._hostName, pool._port, _key.getSSOToken(), hsMax.getMaxTimeToWait());
        if (bSucc)
        {
          if (_trace.isActivated())
          {
            _trace.println("connection initialized; begin service");
          }
          // Puts the connection into service before storing it, and putRemoteConnection then ends
          // that service and wakes a waiter.
          rc.beginService();
          if (_trace.isActivated())
          {
            _trace.println("put the connection in the hashtable");
          }
          pool.putRemoteConnection(_key, rc);
          break;
        }
      }
    }
  }

  /**
   * One caller's wait. It is released either by notifyEvent from putRemoteConnection or by an
   * alarm after _maxTime, whichever happens first under the object's monitor.
   */
  public class RemoteConnectionWaiting implements CATIAlarmListener
  {
    private boolean bNotified;
    private boolean bTimedOut;
    private int _maxTime;

    public RemoteConnectionWaiting(int timeOut)
    {
      _maxTime = timeOut;
    }

    public synchronized void waitEvent()
    {
      if (!bNotified)
      {
        try
        {
          // Arms the timeout alarm before waiting, inside the synchronized method, so the alarm's
          // own synchronized block cannot run until wait releases the monitor.
          CATAlarmManager.getInstance().create(_maxTime, (CATIAlarmListener) this);
          wait();
        }
        catch (InterruptedException e)
        {
          if (_trace.isActivated())
          {
            _trace.printStackTrace(e);
          }
        }
      }
    }

    public synchronized void notifyEvent()
    {
      bNotified = true;
      notify();
    }

    public void alarm()
    {
      synchronized (this)
      {
        // Once a notify has arrived, a later alarm does nothing, so a caller that was served is
        // never reported as timed out.
        if (!bNotified)
        {
          if (_trace.isActivated())
          {
            _trace.println("TimeOut");
          }
          bNotified = true;
          bTimedOut = true;
          notify();
        }
      }
    }

    public boolean hasTimedOut()
    {
      return bTimedOut;
    }
  }

  public IRemoteConnection getRemoteConnection(SSOKey ssokey)
  {
    if (_trace.isActivated())
    {
      _trace.println("getRemoteConnection from the sso key");
    }
    // This first lookup is not synchronized. If it finds nothing, a creator thread is started for
    // the key, even when one may already be running; putRemoteConnection keeps the first stored
    // connection and closes any duplicate.
    IRemoteConnection rc = (IRemoteConnection) _ssokeyToConnection.get(ssokey);
    if (rc == null)
    {
      // Creates the connection in a background thread
      RemoteConnectionPoolElement thread = new RemoteConnectionPoolElement(this, ssokey);
      // The creator runs at minimum priority while this caller waits for the application's
      // maxTimeToWait.
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.start();

      // get connection
      String strAppli = ssokey.getApplication();
      HostMaxParameters hsMax = (HostMaxParameters) _hostParams.get(undefAppli);
      if ((strAppli != null) && _hostParams.containsKey(strAppli))
      {
        hsMax = (HostMaxParameters) _hostParams.get(strAppli);
      }
      return getRemoteConnection(ssokey, hsMax.getMaxTimeToWait());
    }
    else
    {
      synchronized (this)
      {
        // Acid Test
        if ((rc.isFree()) == false) // decline transaction if there is no more
          // place in the connection container
        {
          return null;
        }
        if (_trace.isActivated())
        {
          _trace.println("connection " + rc.getName() + " is free -> BeginService");
        }
        rc.beginService();
        return rc;
      }
    }
  }

  public void setHostServer(String hsname)
  {
    _hostName = hsname;
  }

  public String getHostServer()
  {
    return _hostName;
  }

  /**
   * A null or empty application name updates the undefAppli entry. An existing entry only ever
   * grows: with 5000/3 stored, a call with 2000/5 leaves 5000/5.
   */
  public void setAppliParameters(String strAppli, int maxWaitTime, int maxRetry)
  {
    if (_hostParams == null)
    {
      _hostParams = new Hashtable();
    }
    String appliName = undefAppli;
    if ((strAppli != null) && (strAppli.length() != 0))
    {
      appliName = strAppli;
    }
    if (_hostParams.containsKey(appliName))
    {
      HostMaxParameters hs = (HostMaxParameters) _hostParams.get(appliName);
      if (hs.getMaxTimeToWait() < maxWaitTime)
      {
        hs.setMaxTimeToWait(maxWaitTime);
      }
      if (hs.getMaxAttempts() < maxRetry)
      {
        hs.setMaxAttempts(maxRetry);
      }
    }
    else
    {
      _hostParams.put(appliName, new HostMaxParameters(maxWaitTime, maxRetry));
      // The first application registered also seeds the default entry with the same values, so
      // lookups for unknown applications find limits.
      if (!_hostParams.containsKey(undefAppli))
      {
        _hostParams.put(undefAppli, new HostMaxParameters(maxWaitTime, maxRetry));
      }
    }
  }
}
