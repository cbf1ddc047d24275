/*
 * Keeps a list of callbacks per notification, each one a target object, a method name and data,
 * and invokes them by reflection when that notification is sent. addCallback may swap in the
 * target, method and data of the transient control server, drops exact duplicates and checks for a
 * public method taking (CATDialog, CATNotification, Object). sendNotification iterates a copy of
 * the list and passes the sender when it is a CATDialog. It times each call into
 * CATCallbackJournal while that is active and routes failures to the session's Assert or an error
 * box. The three Class objects are looked up lazily and cached in static fields.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyprofiler.CATCallTracker;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATCallbackSource {

  private static CATTrace _trace = CATTrace.getTrace ("CATCallbackSource");
  
  public void addCallback (CATNotification iNotification, Object iTarget, String iMethod, Object iData) {
    synchronized (this) {
      // Only dialogs consult the transient control server; other sources register the target as
      // given.
      if (this instanceof CATDialog) {
        // check if transient control is needed for the target
        CATSession session = ((CATDialog)this).getSession ();
        if (session == null) {
          // Falls back to the current session when the dialog has none.
          session = CATSession.getCurrentSession ();
        }
        if (session != null) {
          CATTransientCtrlServer srv = (CATTransientCtrlServer)CATServerManager.getServer (session.getEnv (), "CATTransientCtrl");
          // CATCallBack used in conjonction with Transient technology
          if ((srv != null) && (srv.isTransient (session, iTarget) == true)) {
            // Order matters: getCallbackData receives the original iMethod, which is replaced only
            // on the next line.
            iTarget = srv.getCallbackListener (session, iTarget);
            iData = srv.getCallbackData (iMethod, iData);
            iMethod = srv.getCallbackMethod ();
          }
        }
      }
      Callback c = new Callback ();
      c._target = iTarget;
      c._method = iMethod;
      c._data = iData;

      // Created lazily, and set back to null by reset.
      if (_callbacks == null) {
        _callbacks = new Hashtable ();
      }
      Vector cb = (Vector)_callbacks.get (iNotification);
      if (cb == null) {
        cb = new Vector ();
        _callbacks.put (iNotification, cb);
      }
      // Check if the same callback has not already been added
      Callback c2;
      for (Enumeration e = cb.elements (); e.hasMoreElements ()== true; ) {
        c2 = (Callback) e.nextElement();
        // A duplicate means the same target instance, an equal method name and equal data (or both
        // null). A duplicate returns without adding anything.
        if (iTarget == c2._target && iMethod.compareTo (c2._method) == 0 && ((iData == null ? c2._data == null : iData.equals (c2._data)))) {
          return; // nothing to do
        }
      }
      try {
        // Only checks that the method exists; the returned Method is discarded.
        iTarget.getClass ().getMethod (iMethod, catDialogClass == null ? 
                                       catDialogClass = classForName ("com.lanvebex.catjdialog.CATDialog") : catDialogClass,
                                       catNotificationClass == null ? 
                                       catNotificationClass = classForName ("com.lanvebex.catjdialog.CATNotification") : catNotificationClass,
                                       objectClass == null ? 
                                       objectClass = classForName ("java.lang.Object") : objectClass);
      } catch (NoSuchMethodException aErr) {
        // The missing method is reported, but the callback is still added below. Assert reports
        // only when this source is a dialog.
        Assert ("CATJDialog", "CallbackError", 
                "Class [" + iTarget.getClass ().getName () + "] has no public callback method " + iMethod +
                "( CATDialog, CATNotification, Object )");
      }
      cb.addElement (c);
    }
  }

  public synchronized void removeCallback (CATNotification iNotification, Object iTarget, String iMethod, Object iData) {
    if (_callbacks == null) {
      return;
    }
    Vector cb = (Vector)_callbacks.get (iNotification);
    if (cb == null) {
      return;
    }
    Callback c;
    for (Enumeration e = cb.elements (); e.hasMoreElements ()== true; ) {
      c = (Callback) e.nextElement();
      if (iTarget == c._target && iMethod.compareTo (c._method) == 0 && ((iData == null ? c._data == null : iData.equals (c._data)))) {
        // Removes only the first match. The notification's entry is dropped once its list is
        // empty, so hasCallback then reports false.
        cb.removeElement (c);
        if (cb.size () == 0) {
          _callbacks.remove (iNotification);
        }
        return;
      }
    }
  }

  public boolean hasCallback (CATNotification iNotification) {
    boolean result = false;
    if (_callbacks != null) {
      Vector cb = (Vector)_callbacks.get (iNotification);
      if (cb != null) {
        if (cb.size () > 0) {
          result = true;
        }
      }
    }
    return result;
  }

  public void sendNotification (CATNotification iNotification) {
    synchronized (this) {
      if (_callbacks == null) {
        return;
      }
      Vector cb1 = (Vector)_callbacks.get (iNotification);
      if (cb1 == null) {
        return;
      }
      // Iterating a clone lets callbacks add or remove callbacks on this source, on the same
      // thread, without disturbing the current pass.
      Vector cb = (Vector) cb1.clone ();
    
      Class c [] = {
        catDialogClass == null ? 
        catDialogClass = classForName ("com.lanvebex.catjdialog.CATDialog") : catDialogClass,
        catNotificationClass == null ? 
        catNotificationClass = classForName ("com.lanvebex.catjdialog.CATNotification") : catNotificationClass,
        objectClass == null ? 
        objectClass = classForName ("java.lang.Object") : objectClass
      };
      // One argument array is reused across callbacks; only slot 2, the callback's data, changes
      // per target.
      Object a [] = new Object [3];
      if (this instanceof CATDialog) {
        a[0] = this; 
      } else {
        a[0] = null;
      }
      a[1] = iNotification;
      Callback c2;
      for (Enumeration e = cb.elements (); e.hasMoreElements ()== true; ) {
        c2 = (Callback) e.nextElement();
        _trace.println ("sendNotification [" + iNotification + "] from [" + this + "] to [" + c2._target + "]");
        a[2] = c2._data;
        try {
          // The measured time covers only the trackCall and is in milliseconds.
          long start = System.currentTimeMillis ();
          CATCallTracker.trackCall (this instanceof CATDialog? ((CATDialog)this).getSession() : null,
                                    this, "sendNotification(" + iNotification + ")", 
                                    c2._target, c2._method, 
                                    c, a);
          // The journal read by the performance monitor counts each callback while it is active.
          if (CATCallbackJournal.isActivated ())
            CATCallbackJournal.addStat (c2._target.getClass ().getName (), c2._method, System.currentTimeMillis () - start);
        } catch (InvocationTargetException aTargetErr) {
          Throwable appErr = aTargetErr.getTargetException ();
          if (appErr instanceof RuntimeException) {
            // A runtime exception from a callback propagates to the sender and skips the remaining
            // callbacks of this pass.
            throw (RuntimeException)appErr;
          } else if (appErr instanceof CATError) {
            // A CATError shows an error box when the source is a dialog and is otherwise dropped.
            if (this instanceof CATDialog) {
              ((CATDialog)this).errorBox ((CATError)appErr);
            }
          } else {
            Assert ("CATJDialog", "CallbackError",
                    "sendNotification failed, application exception in " + c2._target.getClass ().getName () +"." + c2._method + " : " + appErr.getMessage ());
          }
        } catch (NoSuchMethodException aNoSuchMethodErr) {
          Assert ("CATJDialog", "CallbackError",
                  "sendNotification failed, target of class [" + c2._target.getClass ().getName () + 
                  "] has no method " + c2._method + "(CATDialog,CATNotification,Object)");
        } catch (IllegalAccessException aIllegalAccessErr) {
          Assert ("CATJDialog", "CallbackError",
                  "sendNotification failed, target of class [" + c2._target.getClass ().getName () + 
                  "] has no accessible (public) method " + c2._method + "(CATDialog,CATNotification,Object)");
        } catch (Throwable aOtherError) {
          // Any other throwable, Errors included, is reported and the loop continues with the next
          // callback.
          Assert ("CATJDialog", "CallbackError",
                  "sendNotification failed, application exception in " + c2._target.getClass ().getName () +"." + c2._method);
        }
      }
    }
  }

  public void reset () {
    if (_callbacks != null) {
      // After reset, hasCallback returns false and addCallback starts a fresh table.
      for (Enumeration e = _callbacks.elements (); e.hasMoreElements ()== true; ) {
        ((Vector) e.nextElement()).removeAllElements();
      }
      _callbacks.clear();
      _callbacks = null;
    }
  }

  /**
   * Reports through the dialog's session; for sources that are not dialogs it does nothing.
   */
  private void Assert (String iComponent, String iKind, String iText) {
    if (this instanceof CATDialog) {
      ((CATDialog)this).getSession().Assert (iComponent, iKind, iText);
    }
  }
  
  private Hashtable _callbacks;
  
  static Class classForName (String iName) {
    try {
      return Class.forName (iName);
    } catch (ClassNotFoundException e) {
      // Rethrown as NoClassDefFoundError, an unchecked Error, so the inline lookups need no try
      // block.
      throw new NoClassDefFoundError (e.getMessage ());
    }
  }
  /**
   * Filled on first use by addCallback or sendNotification and reused afterwards.
   */
  static Class catDialogClass;
  static Class catNotificationClass;
  static Class objectClass;
}
