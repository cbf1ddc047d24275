package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvException;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventManager;
import com.lanvebex.catjsystem.catjsyeventlog.CATIEventThematics;
import com.lanvebex.catjsystem.catjsyeventlog.CATILastingEvent;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class holds information for a unique session. It knows information such as the user, 
 *   the logical name of the environment and a properties store for session scope.
 * The CATSession holds information that are specific to a user or an application,
 *   for instance the locale and the message catalog.
 * The properties mechanism allows to store Objects in the session.
 * @see CATEnvironment
 */
public class CATSession implements Serializable
{
    private static CATTrace _trace = CATTrace.getTrace("CATSession");

    // stands for null values in the property table
    private static Object nullObject = new Object();

    private static EmptyEnum emptyEnum = new EmptyEnum(); 

    // Mapping between threads and sessions
    private static Hashtable _serverThreadToSessionTable = new Hashtable();
    private static Hashtable _clientThreadToSessionTable = new Hashtable();

    private String           _locale         = "English";
    private String           _id;
    private CATIUser         _user;
    private CATEnvironment   _env;
    private Hashtable        _properties;
    private Vector           _sessionListeners;
    private Hashtable        _threadLocalDatas = new Hashtable();
    private boolean          _production;
    private CATPO            _po;
    private boolean          _active = true;
    private CATMessageCatalog _messageCatalog;
    private CATILastingEvent _sessionEvent;
    private boolean _bInvalidateAtEndOfRequest;
    
    /**
     * Creates a new session and sets the user, locale, logical name
     * of the environment and the persistent object model
     */
    public CATSession(CATIUser user, String locale, String envName, CATPO po)
    {
        // A fresh CATUUID string becomes the session identifier, so every session built this way
        // gets its own id.
        initializeCATSession(new CATUUID().toString(), user, locale, envName, po);
    }
    
    /**
     * Creates a new session and sets the user, locale, logical name
     * of the environment and the persistent object model
     */
    public CATSession(String id, CATIUser user, String locale, String envName, CATPO po)
    {
        initializeCATSession(id, user, locale, envName, po);
    }
    /**
     * Shared by both constructors and by readObject. Environment failures are printed and
     * swallowed, so _env may stay null and the session is still built.
     */
    private void initializeCATSession(String id, CATIUser user, String locale, String envName, CATPO po)
    {
        _trace.println("New session for user " + (user == null ? "[null]" : user.getName()));

        _active = true;
        
        _id = id;
        _user = user;
        // The locale is trimmed here; a null locale stays null and is passed to the message
        // catalog as is.
        _locale = (locale == null) ? null : locale.trim();
        _po = po;
        
        try {
            _env = new CATEnvironment(envName);
            
            // %USER% is substituted only when a user is known; with a null user the environment
            // keeps the raw placeholder.
            if (_user != null)
                _env.substitute("%USER%", _user.getLogin());
            // Production mode is set only when CATAssert is exactly "Production"; a missing value
            // defaults to "Development" and assertions throw.
            if (_env.getValue("CATAssert", "Development").compareTo("Production") == 0) {
                _production = true;
            }
        } catch (CATEnvException e) {
            e.printStackTrace();
        }
        _messageCatalog = new CATMessageCatalog(_env, _locale);
        // readObject calls this method on an existing instance; the null check keeps an event
        // already held from being started twice.
        if(_sessionEvent==null)
        {
            CATIEventThematics session =CATEventManager.getThematics(_env, "System");
            if(session!=null)
            {
                _sessionEvent = session.startLastingEvent(this);
                _sessionEvent.setMessage("session");
            }
        }
    }

    /**
     * Returns the session identifier.
     */
    public String getID()
    {
        return _id;
    }
    
    /**
     * Returns the User id.
     * @return The User id
     */
    public String getUserID() {
        if (_user != null) {
            if (_env != null) {
                // SSOUser in the environment overrides the login; the login is only the default
                // when that key is absent.
                return _env.getValue("SSOUser", _user.getLogin());
            }
            return _user.getLogin();
        }
        return null;
    }

    /**
     * Returns user.
     * @return The current user
     */
    public CATIUser getUser()
    {
        return _user;
    }

    /**
     * Modify utilisateur.
     */
    public void setUser(CATIUser user)
    {
        _user = user;
        if (_user != null) {
            if (_env != null) {
                _env.substitute("%USER%", _user.getLogin());
                // The login is also stored as SSOUser, so getUserID returns the new user's login
                // even if an earlier SSOUser value was set.
                _env.setValue("SSOUser", _user.getLogin());
            }
        }
    }

    /**
     * Returns locale (ex: "English").
     * @return the current locale for the session
     */
    public String getLocale()
    {
        return _locale;
    }

    public CATDateFormat getDateFormat( int format )
    {
        return CATDateFormat.getDefaultDateFormat( _locale, format );
    }
    
    /**
     * Returns the persistent object repository 
     * for the point of view.
     */
    public CATPO getPO()
    {
        return _po;
    }
    
    /**
     * Returns the message catalog
     */
    public final CATMessageCatalog getMessageCatalog()
    {
        return _messageCatalog;
    }
    
    /**
     * Returns an enumeration on the properties keys
     */
    public java.util.Enumeration properties()
    {
        // The property table is created lazily, so an empty enumeration is returned until the
        // first setProperty.
        if (_properties == null) {
            return emptyEnum;
        } else {
            return _properties.keys();
        }
    }
    
    /**
     * Remove a property
     */
    public Object removeProperty(String iKey)
    {
        if (_properties == null) {
            return null;
        } else {
            return _properties.remove(iKey);
        }
    }
    
    /**
     * Sets a property specific to this session.
     */
    public void setProperty(String iKey, Object iValue)
    {
        // Only the lazy creation is synchronized; the put below runs outside the lock and relies
        // on Hashtable's own locking.
        synchronized (this) {
            if (_properties == null) {
                _properties = new Hashtable();
            }
        }
        // Hashtable rejects null values, so null is stored as the nullObject marker and
        // getProperty maps it back to null.
        _properties.put(iKey, iValue == null ? nullObject : iValue);
    }
    
    /**
     * Returns a property specific to this session.
     */
    public Object getProperty(String iKey)
    {
        if (_properties == null) {
            return null;
        }
        Object result = _properties.get(iKey);
        // A stored null and a missing key both come back as null, so callers cannot tell them
        // apart.
        return result == nullObject? null : result; 
    }
    
    /**
     * Returns an enumeration on the volatile properties keys for this thread
     */
    public java.util.Enumeration getVolatileProperties()
    {
        // Volatile properties are kept per thread and per session; another thread sees none of
        // them, and endRequest discards them.
        ThreadLocalData data = (ThreadLocalData)_threadLocalDatas.get(Thread.currentThread());
        return data == null? emptyEnum : data.getVolatileProperties().keys();
    }

    /**
     * Remove a volatile property
     */    
    public Object removeVolatileProperty(String iKey)
    {
        ThreadLocalData data = (ThreadLocalData)_threadLocalDatas.get(Thread.currentThread());
        return data == null? null : data.getVolatileProperties().remove(iKey);
    }

    /**
     * Sets a volatile property specific to this session.
     */    
    public void setVolatileProperty(String iKey, Object iValue)
    {
        // Null keys or values are dropped silently rather than raising the Hashtable
        // NullPointerException.
        if (iKey == null || iValue == null) {
       return;
        }

        ThreadLocalData data = (ThreadLocalData)_threadLocalDatas.get(Thread.currentThread());
        if (data == null) {
            data = new ThreadLocalData();
            _threadLocalDatas.put(Thread.currentThread(), data);
        }

        data.getVolatileProperties().put(iKey, iValue);
    }
    
    /**
     * Returns a volatile property specific to this session.
     */    
    public Object getVolatileProperty(String iKey)
    {
        ThreadLocalData data = (ThreadLocalData)_threadLocalDatas.get(Thread.currentThread());
        return data == null? null : data.getVolatileProperties().get(iKey);
    }
    
    /**
     * Returns the CATEnvironment for the current session.
     * @return The session environment
     * @see CATEnvironment
     */
    public CATEnvironment getEnv()
    {
        return _env;
    }
    
    public void assert__2(String file, String ext, String msg)
    {
    		Assert( file,  ext, msg);
    }
    public void assert_(String file, String ext, String msg)
    {
    		Assert( file,  ext, msg);
    }
    /**
     * Throws a CATRuntimeError unless the environment is in Production mode
     * (CATAssert set to "Production"); in Production mode a trace is only written.
     * @see CATRuntimeError
     * 
     */
    public void Assert(String file, String ext, String msg)
    {
        // Outside Production mode this throws; in Production it only writes to standard error and
        // the caller continues.
        if (!_production) {
            throw new CATRuntimeError(file, ext, msg); 
        } else {
            System.err.println("CATAssert : " + file + " " + ext + " " + msg);
        }
    }
    
    public void addRequestListener(CATRequestListener iReqListener)
    {
        ThreadLocalData data = (ThreadLocalData)_threadLocalDatas.get(Thread.currentThread());
        if (data == null) {
            data = new ThreadLocalData();
            _threadLocalDatas.put(Thread.currentThread(), data);
        }
        Vector reqListeners = data.getRequestListeners();
        // A listener is started at most once per thread; a repeat registration neither duplicates
        // it nor restarts it.
        if (reqListeners.contains(iReqListener) == false) {
            reqListeners.addElement(iReqListener);
            iReqListener.start(this);
        }
    }
    /**
     * Order matters: listeners stop before a pending invalidation, and the thread's session
     * binding and thread data are dropped last, so stop() still sees the session as current.
     */
    public void endRequest()
    {
        if(_sessionEvent !=null)
                _sessionEvent.suspend();
        ThreadLocalData data = (ThreadLocalData)_threadLocalDatas.get(Thread.currentThread());
        if (data != null) {
            Enumeration elems = data.getRequestListeners().elements();
            while (elems.hasMoreElements()) {
                CATRequestListener reqListener = (CATRequestListener)elems.nextElement();
                reqListener.stop(this);
            }
        }
        // invalidate only sets this flag; the actual teardown waits for the end of the current
        // request.
        if (_bInvalidateAtEndOfRequest)
            invalidateInternal();
        
        // This unbinds the thread only if it is still bound to this session; another session bound
        // later on the same thread is left alone.
        removeSession(this);
        _threadLocalDatas.remove(Thread.currentThread());
    }
    public void addSessionListener(CATISessionListener iListener)
    {
        _trace.println("addSessionListener iListener= " + iListener);
        // As with properties, only the lazy creation of the listener list is under the lock;
        // contains and add are two separate steps.
        synchronized (this) {
            if (_sessionListeners == null) {
                _sessionListeners = new Vector();
            }
        }
        if (_sessionListeners.contains(iListener) == false) {
            _sessionListeners.addElement(iListener);
        }
    }

    public void removeSessionListener(CATISessionListener iListener)
    {
        _trace.println("removeSessionListener iListener= " + iListener);
        if (_sessionListeners == null) {
            return;
        }
        _sessionListeners.removeElement(iListener);
    }
    
    /**
     * This defers teardown to endRequest, so a request still running keeps working with a live
     * session.
     */
    public void invalidate()
    {
        _bInvalidateAtEndOfRequest = true;
    }
    
    public void invalidateInternal()
    {
        if(_sessionEvent !=null)
            _sessionEvent.stop();
        _active = false;
        _trace.println("End of session for user " + (_user == null ? "[null]" : _user.getName()));
        // With no listeners the license reset still runs, but it returns early, so _properties is
        // left in place in that case.
        if (_sessionListeners == null) {
            CATLicenseServer.reset(this);
            return;
        }
        _trace.println("invalidateInternal _sessionListeners=" + _sessionListeners);
        Enumeration elems = _sessionListeners.elements();
        while (elems.hasMoreElements()) {
            CATISessionListener listener = (CATISessionListener)elems.nextElement();
            listener.close(this);
        }
        // Listeners are dropped after close, so a second call does not notify them again.
        _sessionListeners=null;
        CATLicenseServer.reset(this);
        _properties = null;
    }

    public boolean isActive()
    {
        return _active;
    }
    // utilitaires
    // --- Associating session with a thread and vice versa

    // Associate a thread to a session, delegate to the correct Hashtable storage
    public static synchronized void setCurrentSession(CATSession iSession)
    {
        if (iSession._sessionEvent != null)
            iSession._sessionEvent.resume();
        // The thread is keyed by its hashCode string; two threads with equal hash codes would
        // share one entry.
        String hash = String.valueOf(Thread.currentThread().hashCode());
        getThreadToSessionTable().put(hash, iSession);
    }
    
    // delegate to thread to session storage dedicated to server/client
    public static synchronized CATSession getCurrentSession()
    {
        String hash = String.valueOf(Thread.currentThread().hashCode());
        return (CATSession)getThreadToSessionTable().get(hash);
    }

    // remove the session from the list if current thread wants to quit it with iSession 
    public static synchronized void removeSession(CATSession iSession)
    {
        String hash = String.valueOf(Thread.currentThread().hashCode());
        // The identity comparison keeps one session from removing another session's binding on
        // this thread.
        if (iSession == (CATSession)getThreadToSessionTable().get(hash)) {
            getThreadToSessionTable().remove(hash);
        }
    }

    public static void flushNLS()
    {
        CATMessageCatalog.cleanCache();
    }

    public void sync()
    {
    }

    public IServletContext getServletContext()
    {
        return CATServletManager._ctx;
    }
    
    // Serialization private methods
    private void writeObject(ObjectOutputStream s) throws IOException
    {
        // Environment name
        String envName = "";
        if (_env != null) {
            envName = _env.getName();
        }
        // An empty name is written when there is no environment, and readObject then builds an
        // environment from that empty name.
        s.writeObject(envName);
        
        // locale serialization
        s.writeObject(_locale);
        
        // user serialization
        String userID = "";
        if (_user != null) {
            userID = _user.getID();
        }
        s.writeObject(userID);

        // Properties serialization, only for serializable Objects
        Vector keys = new Vector();
        Vector values = new Vector();

        if (_properties != null) {
            Enumeration keysEnum = _properties.keys();
            while (keysEnum.hasMoreElements()) {
                // Keys are cast to String; a non-String key set here would throw
                // ClassCastException during serialization.
                String key = (String)keysEnum.nextElement();
                Object value = _properties.get(key);
                // Values that are not Serializable are skipped, including the nullObject marker,
                // so null-valued properties are not written.
                if (value instanceof Serializable) {
                    keys.addElement(key);
                    values.addElement(value);
                }
            }
        }

        // The count is written before the pairs so readObject knows how many key and value pairs
        // to read.
        int nbProps = keys.size();
        s.writeInt(nbProps);
        Object value;
        for (int i=0; i<nbProps; i++) {
            value = values.elementAt(i);
            if (value instanceof Serializable) {
                s.writeObject(keys.elementAt(i));
                s.writeObject(value);
            }
        }

        // SessionListeners serialization
        Vector listeners = new Vector();
        if (_sessionListeners != null) {
            Enumeration listenerEnum = _sessionListeners.elements();
            while (listenerEnum.hasMoreElements()) {
                Object listener = listenerEnum.nextElement();
                if (listener instanceof Serializable) {
                    listeners.addElement(listener);
                }
            }
        }
        
        int nbListeners = listeners.size();
        s.writeInt(nbListeners);
        for (int i=0; i<nbListeners; i++) {
            s.writeObject(listeners.elementAt(i));
        }
        s.flush();
    }
    
    /**
     * Fields are read back in the order writeObject wrote them: env name, locale, user id,
     * properties, listeners.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        
        _threadLocalDatas = new Hashtable();

        // Environment recreation
        String envName = (String)s.readObject();
        try {
            _env = new CATEnvironment(envName);
        } catch (CATEnvException e) {
            // The environment error is turned into an IOException so deserialization fails instead
            // of leaving a session without an environment.
            throw new IOException("CATEnvException");
        }

        _locale = (String)s.readObject();
        String userID = (String)s.readObject();

        // The PO is looked up from the server manager again, not deserialized; the user is then
        // resolved through it by id.
        if(_env!=null)
                _po = (CATPO)CATServerManager.getServer(_env, "CATJsyPO");

        if (_po != null && userID != null) {
            _user = _po.getUserFromID(userID);
        }
        
        // _id is not serialized, so the restored session is rebuilt with whatever _id holds, and
        // the session event is started again.
        initializeCATSession(_id, _user, _locale, _env.getName(), _po);
        
        // Properties recreation
        int nbProps = s.readInt();
        
        Object key;
        Object value;
        
        for (int i=0; i<nbProps; i++) {
            key = s.readObject();
            value = s.readObject();
            // setProperty maps null back to the marker and recreates the table; writeObject never
            // writes nulls anyway.
            setProperty((String)key, value);
        }
        
        // reattach session listeners
        int nbListeners = s.readInt();
        
        Object listener;
        for (int i=0; i<nbListeners; i++) {
            listener = s.readObject();
            // Entries that are not CATISessionListener are read and then discarded.
            if (listener instanceof CATISessionListener) {
                addSessionListener((CATISessionListener)listener);
            }
        }
    }

    /**
     * beginService and endService must be paired, or isServicing stays true for good.
     */
    protected void beginService()
    {
        synchronized(this) {
            counter++;
        }
    }

    protected void endService()
    {
        synchronized(this) {
            counter--;
        }
    }

    public boolean isServicing()
    {
        // The read is not synchronized, so another thread's latest count may not be visible yet.
        return counter!=0;
    }

    private int counter;
    
    // delegate to thread to session storage dedicated to server/client
    private static Hashtable getThreadToSessionTable()
    {
        // Server and client keep separate thread-to-session tables, chosen on each call.
        return CATUtilities.isInServer() ? _serverThreadToSessionTable: _clientThreadToSessionTable;
    }

    // Enumeration that is always empty
    public static class EmptyEnum implements Enumeration
    {
        public boolean hasMoreElements()
        {
            return false;
        }
        
        public Object nextElement()
        {
            throw new NoSuchElementException("Empty Enumerator");
        }
    }

    public static class ThreadLocalData
    {
        /**
         * Created per thread and per session by setVolatileProperty or addRequestListener and
         * removed in endRequest.
         */
        Hashtable _volatileProperties;
        Vector    _requestListeners;

        public ThreadLocalData()
        {
            _volatileProperties = new Hashtable();
            _requestListeners = new Vector();
        }

        public Hashtable getVolatileProperties()
        {
            return _volatileProperties;
        }
        
        public Vector getRequestListeners()
        {
            return _requestListeners;
        }
    }
}
