/*
 * Obtains the Sametime awareness component for a session, waits for it to come up, then builds a
 * watch list and turns each status change on it into callbacks and an event. The constructor
 * registers this object as service listener and blocks on a shared monitor until serviceAvailable
 * or serviceUnavailable notifies it or the timeout elapses. serviceAvailable creates the watch
 * list, subscribes to its status changes and publishes it through CATRTCClient. userStatusChanged
 * then passes each changed user to the registered CATUserStatusListener objects and dispatches one
 * "UserStatusChanged" event for the whole batch.
 */
package com.lanvebex.collaborationinfra;

import com.lotus.sametime.awareness.AwarenessService;
import com.lotus.sametime.awareness.AwarenessServiceEvent;
import com.lotus.sametime.awareness.AwarenessServiceListener;
import com.lotus.sametime.awareness.STWatchedUser;
import com.lotus.sametime.awareness.StatusEvent;
import com.lotus.sametime.awareness.StatusListener;
import com.lotus.sametime.awareness.WatchList;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUserStatus;

import java.util.Hashtable;
import java.util.Vector;

public class CATAwarenessService
              implements AwarenessServiceListener,
                  StatusListener
{

   /**
    * Monitor shared by the constructor's wait and the notify in both service callbacks; a callback
    * arriving on another thread blocks on it until the constructor's wait releases it.
    */
   private final Object _LOCK = new Object();

   private STSession _uSession = null;

   private AwarenessService _awarenessService = null;

   private WatchList _watchList = null;

   private Hashtable _hashWatch = new Hashtable();

   /**
    * Listeners get per-user callbacks in the order they were added; since Vector keeps duplicates,
    * a listener added twice is called twice.
    */
   private Vector _userStatusListeners = new Vector();

   /**
    * Constructor
    * 
    * @param uSession
    *                 represent the session
    */
   public CATAwarenessService( STSession uSession)
   {
      _uSession = uSession;

   /**
    * Waiting until the AWARENESS_SERVICE_AVAILABLE arrives
    */
   synchronized (_LOCK)
   {
      // If the component is not found, no listener is registered, so nothing will notify and the
      // wait below runs for the full timeout.
      _awarenessService = (AwarenessService) _uSession
          .getCompApi("com.lotus.sametime.awareness.AwarenessComp");
      if (_awarenessService != null)
      {
         _awarenessService.addAwarenessServiceListener(this);
      }
         try {
            long timeOut = CATRTCClient.GetTimeOut();
      // A single timed wait returns on the first notify, on timeout or on a spurious wakeup, so
      // _watchList may still be null after construction; an interrupt is swallowed.
      _LOCK.wait(timeOut);
         }
         catch (InterruptedException e) { }
   }
}

   /**
    * Returns null until serviceAvailable has built the list, and stays null if createWatchList
    * returned null.
    */
   public WatchList getWatchList()
   {
      return _watchList;
   }

   public void addUserStatusListener(CATUserStatusListener listener)
   {
      _userStatusListeners.addElement( listener);
   }

   public void removeUserStatusListener(CATUserStatusListener listener)
   {
      _userStatusListeners.removeElement( listener);
   }

   /*
    * (non-Javadoc)
    * @see com.lotus.sametime.awareness.AwarenessServiceListener#serviceAvailable(com.lotus.sametime.awareness.AwarenessServiceEvent)
    */
   public void serviceAvailable(AwarenessServiceEvent event)
   {
      synchronized (_LOCK)
      {
         CATRTCTrace.println("Awareness service available..Create watch list");

         // The watch list is built only here; serviceUnavailable wakes the constructor without
         // one.
         _watchList = _awarenessService.createWatchList();
         if (_watchList != null)
         {
            _watchList.addStatusListener(this);
            CATRTCClient.SetWatchList(_watchList);

         }
         _LOCK.notify();
      }
   }

   /*
    * (non-Javadoc)
    * @see com.lotus.sametime.awareness.AwarenessServiceListener#serviceUnavailable(com.lotus.sametime.awareness.AwarenessServiceEvent)
    */
   public void serviceUnavailable(AwarenessServiceEvent event)
   {
      synchronized (_LOCK)
      {
         CATRTCTrace.println("Awareness service unavailable");
         _LOCK.notify();
      }
   }

   /*
    * (non-Javadoc)
    * @see com.lotus.sametime.awareness.StatusListener#userStatusChanged(com.lotus.sametime.awareness.StatusEvent)
    */
   public void userStatusChanged(StatusEvent event)
   {
      STWatchedUser[] users = event.getWatchedUsers();
      if ((users == null) || (users.length <= 0))
         return;

      // The listener count is read once, so a listener added while this batch is being delivered
      // is not called for it.
      int statusListenerNbr = _userStatusListeners.size();
      // Per-user work runs only when someone listens or tracing is on; the event dispatch below
      // happens either way.
      if ((statusListenerNbr > 0) || (CATRTCTrace.traceActivated != 0))
      {

         for (int i = 0; i < users.length; i++)
         {
            final String userId = users[i].getId().getId(); //$NON-NLS-1$
            STUserStatus status = users[i].getStatus();
            final short statusType = status.getStatusType();
            String statusDesc = status.getStatusDescription();
            final STWatchedUser user = users[i];

            /* status type 0 means the user is offline */
            if( users[i].getStatus().getStatusType() == STUserStatus.ST_USER_STATUS_OFFLINE)
               statusDesc = "user is offline";

            for (int j = 0; j < statusListenerNbr; j++)
            {
               CATUserStatusListener listener = (CATUserStatusListener)_userStatusListeners.elementAt( j);
               if (listener != null)
               {
                  listener.userStatusChanged( userId, statusType, statusDesc);
               }
            }

            final String tracem = user.getDisplayName() + " : " + statusDesc; //$NON-NLS-1$
            CATRTCTrace.println("Status has changed ==> " + tracem); //$NON-NLS-1$
         }
      }

      // --- process status change ---
      CATRTCUser[] userFromWatchList = new CATRTCUser[users.length];
      // Every user in the batch is converted, e.g. a batch of three changes yields one event whose
      // single parameter is a three-element CATRTCUser array.
      for (int i = 0; i < users.length; i++)
      {
         userFromWatchList[i] = CATRTCConverter.STUserToCATRTCUser( users[i]);
      }
      Object[] params = new Object[1];
      params[0] = userFromWatchList;
      CATRTCEventDispatcher.dispatchEvent( "UserStatusChanged", params);
   }

   /*
    * (non-Javadoc)
    * @see com.lotus.sametime.awareness.StatusListener#groupCleared(com.lotus.sametime.awareness.StatusEvent)
    */
   public void groupCleared(StatusEvent event)
   {
      CATRTCTrace.println("groupCleared");
   }

}
