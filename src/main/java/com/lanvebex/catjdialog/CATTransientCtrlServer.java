package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATRequestListener;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyprofiler.CATCallTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Proxy server to set and run a controller whose listeners have a "transient" aspect.
 * <br><b>Role</b>: The public fields of a transient controller holding dialogs are saved
 * at the end of each request, and the controller is restored when it is called back.
 * <br>
 * Note: the server is active only when CATAssert is not set to "Production".
 */

public class CATTransientCtrlServer extends CATServer
{
  // List of classes that are "transient" (ie loaded only for this session).
  // For each transient class, we need to interecpt all sendNotification()
  // to send control to the restarted controller.
  // In addition, we must serialize the controller BEFORE ending the
  // session in which it is executed.
  private Hashtable _transient;
  // Flag to activate/deactivate server: on under-development
  // only
  private boolean _activated;
  // Tracer
  private static CATIMonitor _trace = CATMonitorManager.get("CATTransientCtrlServer");
  
  /**
   * Stays inactive when CATAssert is "Production" or cannot be read; "Development" is the default.
   */
  protected void init(CATEnvironment env)
  {
    try
      { _activated = !env.getValue("CATAssert", "Development").equals("Production"); }
    catch(Throwable t)
      { _activated = false; }
    
    if (!_activated) return;
    
    String dir = env.getValue("CATInstallPath", null);
    // Without an install path, no transient class is registered.
    if (dir == null) return;
    // Each line of the .list files names a transient class
    File[] files = CATUtilities.searchFiles(dir, "resources/transient", ".list");
    for(int i=0; i<files.length; i++)
    {
      String ctrlName = files[i].getName();
      // The file name is cut before its first dot, but ctrlName is not used after that.
      if (ctrlName.indexOf('.') > 0) ctrlName = ctrlName.substring(0, ctrlName.indexOf('.'));
      try
      {
        BufferedReader reader = new BufferedReader(new FileReader(files[i]));
        String str;
        while((str = reader.readLine()) != null)
        {
          // Empty lines and lines starting with "//" are skipped; every other line is taken as a
          // fully qualified class name.
          if (str.length() > 0 && !str.startsWith("//"))
          {
            addTransientClass(str);
          }
        }
        reader.close();
      }
      catch(Exception e)
      {
        // Unreadable list files are ignored
      }
    }
  }
  
  public void addTransientClass(String className)
  {
    _trace.traceText("Add Transient Class: "+className);
    if (_transient == null)
      _transient = new Hashtable();
    // Keyed by class name, so adding the same class twice has no effect.
    _transient.put(className, className);
  }
  
  public boolean isTransient(CATSession session, Object o)
  {
    // Are we in the special mode of using the proxy ?
    if (!_activated) return false;
    if (_transient == null) return false;
    // Matches the exact runtime class name only; subclasses of a listed class are not transient.
    return _transient.get(o.getClass().getName()) != null;
  }
  
  public Object getCallbackListener(CATSession session, Object o)
  {
    // Reuse the wrapper already registered for this listener in the session,
    // otherwise create one.
    ListenerWrapper wrapper = getWrapper(session, o);
    // The wrapper constructor registers itself in the session, so the next lookup finds it.
    if (wrapper == null) wrapper = new ListenerWrapper(session, o);
    return wrapper;
  }
  public Object getCallbackData(String cmd, Object data)
  {
    // The callback method name travels with the data so that ListenerWrapper.onCallback can
    // forward it.
    return new MethodAndData(cmd, data);
  }
  public String getCallbackMethod()
  {
    return "onCallback";
  }
  
  protected static ListenerWrapper getWrapper(CATSession session, Object o)
  {
    // Wrappers are stored per session under "TransientCtrlList", keyed by listener object.
    Hashtable h = (Hashtable)session.getProperty("TransientCtrlList");
    if (h == null) return null;
    return (ListenerWrapper)h.get(o);
  }
  protected static void setWrapper(CATSession session, Object o, ListenerWrapper wrapper)
  {
    Hashtable h = (Hashtable)session.getProperty("TransientCtrlList");
    if (h == null)
    {
      h = new Hashtable();
      session.setProperty("TransientCtrlList", h);
    }
    h.put(o, wrapper);
  }
  protected static void purgeWrappers(CATSession session)
  {
    // Drops every wrapper in the session, not just the caller's.
    session.removeProperty("TransientCtrlList");
  }
  
  /**
   * Stands in for a transient controller: it keeps the controller's dialog fields between requests
   * and rebuilds the controller when called back.
   */
  public static class ListenerWrapper implements CATRequestListener
  {
    private Object _listener;
    private Class _class;
    private Hashtable _fields;
    
    public ListenerWrapper(CATSession session, Object listener)
    {
      _listener = listener;
      _class = listener.getClass();
      setWrapper(session, listener, this);
      // Registered as a request listener so that stop runs when the request ends.
      session.addRequestListener(this);
    }
    
    public void start(CATSession session)
    {
    }
    public void stop(CATSession session)
    {
      // The session is finished
      // Before doing so, we must serialize
      // the transient controller.
      // Note: thanks to the Java Reflection (and
      // particularly its "instrospection" capabilities),
      // this operation requires a very small amount
      // of coding.
      _trace.traceText("End of request: destroy controller "+_listener);
      // Only public fields (getFields) are considered; non-null CATDialog values are kept and
      // everything else is lost.
      _fields = new Hashtable();
      Field[] fields = _class.getFields();
      Object value = null;
      for(int i=0; i<fields.length; i++)
      {
        try
        {
          value = fields[i].get(_listener);
        }
        catch(Exception e)
        {
          _trace.traceException("ERROR: couldn't get field ["+fields[i].getName()+"]", e);
          continue;
        }
        if (value == null)
        {
          _trace.traceText(" - field [" + fields[i].getName() + "] is null");
          continue;
        }
        else if (value instanceof CATDialog)
        {
          // Ok, keep the field
          _trace.traceText(" - serialize field [" + fields[i].getName() + "]");
          _fields.put(fields[i].getName(), value);
        }
        else
        {
          _trace.traceText(" - do not serialize field [" + fields[i].getName() + "]");
        }
      }
      // The controller is dropped here, so the next callback must rebuild it from _fields.
      _listener = null;
      purgeWrappers(session);
    }
    public void onCallback(CATDialog from, CATNotification ntf, Object data)
    {
      // The controller may have been destroyed by stop(): restore it
      // from the saved fields, then forward the call.
      MethodAndData method = (MethodAndData)data;
      String methodName = method._method;
      Object realData   = method._data;
      _trace.traceText("onCallback resend to meth["+methodName+"] data["+realData+"] target: "+_listener);
      try
      {
        if (_listener == null)
        {
          _trace.traceText("Listener null: restore it");
          // Rebuilding needs a public no-argument constructor; if it fails, the catch below only
          // traces the error and the callback is lost.
          _listener = _class.newInstance();
          Enumeration fieldsToRestore = _fields.keys();
          while(fieldsToRestore.hasMoreElements())
          {
            String fieldName = (String)fieldsToRestore.nextElement();
            _trace.traceText(" - restore field [" + fieldName + "]");
            Object value = _fields.get(fieldName);
            _class.getField(fieldName).set(_listener, value);
          }
          // The saved fields are released once restored, because the next stop saves them again.
          _fields = null;
          // Controller is restored! Add it to session
          setWrapper(from.getSession(), _listener, this);
          from.getSession().addRequestListener(this);
        }
        
        // Note: the callback signature is built dynamically, as the
        // controller class can implement several callbacks.
        Class[] sig = new Class[] {
          (catDialogClass == null)?catDialogClass=loadClass("com.lanvebex.catjdialog.CATDialog"):catDialogClass,
          (catNotificationClass == null)?catNotificationClass=loadClass("com.lanvebex.catjdialog.CATNotification"):catNotificationClass,
          (objectClass == null)?objectClass=loadClass("java.lang.Object"):objectClass
        };
        // The forwarded call always gets the signature (CATDialog, CATNotification, Object).
        Object[] args = new Object[] {
          from, // TODO We loose here the specific first parameter (which is complicated to get from ntf and from)
          ntf,
          realData
        };
        
        // Note: better than using the reflection, we use CATCallTracker, as
        // it can take into account this particular case where the controller
        // must be restored before being called back.
        CATCallTracker.trackCall
          (
            from.getSession(),
            from,
            "sendNotification("+ntf+")",
            _listener,
            methodName,
            sig,
            args
          );
      }
      catch(Exception e)
      {
        _trace.traceException("ERROR while sending callback to Transient controller:", e);
      }
      catch(Throwable e)
      {
    	 // Non-Exception throwables are printed only when tracing level 1 is on; otherwise they
    	 // are swallowed.
    	 if ( _trace.isTracing(1) ) { 
          System.out.println("Unknown error while sending callback to Transient controller:");
          e.printStackTrace();
    	 }
      }
    }
  }
  
  /**
   * Lazily filled caches for the callback signature classes.
   */
  static Class catDialogClass;
  static Class catNotificationClass;
  static Class objectClass;
  
  // Utility class: used to encode the data that will be given to the CATTransientCtrlServer
  private static class MethodAndData
  {
    public MethodAndData(String method, Object data)
    {
      _method = method;
      _data = data;
    }
    
    /**
     * Two instances are equal when their method names match and their data are both null or equal.
     */
    public boolean equals(Object o2)
    {
      if (!(o2 instanceof MethodAndData))
        return false;
      if (!_method.equals(((MethodAndData)o2)._method))
        return false;
      if (_data == null) return ((MethodAndData)o2)._data == null;
      return _data.equals(((MethodAndData)o2)._data);
    }
    
    public int hashCode()
    {
      // Based on the method only, which agrees with equals because equal objects share a method.
      return _method.hashCode();
    }
    
    protected String _method;
    protected Object _data;
  }
  
  static Class loadClass(String className)
  {
    try 
    { return Class.forName(className); }
    catch(ClassNotFoundException e)
    { throw new NoClassDefFoundError(e.getMessage()); }
  }
}
