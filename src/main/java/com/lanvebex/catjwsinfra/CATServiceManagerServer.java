package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATAlarmManager;
import com.lanvebex.catjsystem.CATIAlarmListener;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionException;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionId;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionListener;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionManager;
import com.lanvebex.catjwsinfra.catjwsipool.Pool;
import com.lanvebex.catjwsinfra.catjwsipool.PoolManager;
import com.lanvebex.catjwsinfra.directory.ServiceInfo;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Concrete class of the CATServiceManager suitable for a server side (HTTP server).
 */
public class CATServiceManagerServer extends CATServiceManagerBase {

    protected CATServiceManagerServer() {

        super();
    }

    /**
     * Initializes the service directory for the current session.
     */
    protected void init() {

        try {
            InternalServiceManager.initializeServiceDirectory(CATSession.getCurrentSession());

        }
        catch (Throwable ex) {
            if (mon.isTracing(1)) {
                mon.traceException("error init", ex);
            }
        }
    }

    /**
     * Same as findService(providedName, true): a local Java service is served from a pool only
     * when it also runs in this server.
     */
    public Object findService(String providedName) {

        return findService(providedName, true);
    }

    /**
     * Resolves a proxy, checking in order the per-name cache, then a pooled local instance (reused
     * per transaction), then a remote lookup. With headertest false, a local Java descriptor is
     * enough to use the pool, whatever server is named. Returns null when nothing is found.
     */
    public Object findService(String providedName, boolean headertest) {

        Object proxy = null;

        if (mon.isTracing(1)) {
            mon.traceText("CATServiceManagerServer.findService(" + providedName + ")");
            mon.traceText("Service asked through " + CATSession.getCurrentSession().getProperty("HTTP.Server"));
        }

        //if proxy already exists i.e. a connection with the service already
        //established within current session, returns the service proxy
        proxy = _serviceIdToProxy.get(providedName);
        // This cache is filled only by the remote branch, so local pooled services never come back
        // from here; they stay tied to the pool and the transaction.
        if (proxy != null) {
            if (mon.isTracing(1)) {
                mon.traceText("Using cached proxy");
            }
            return proxy;
        }

        //Searches for the identifier of the service corresponding to the
        //URI (providedName) of the performed query
        String servId = getServiceId(providedName);

        if (mon.isTracing(1)) {
            mon.traceText("Service identifier: " + servId);
        }

        //searches the descriptor associated to the found identifier
        ServiceDescriptor descr = ServiceDescriptor.getDescriptorById(servId);

        // Computed before the branch even when headertest is false, so the cache of
        // runsInThisServer is filled on every call.
        boolean inThisServer = runsInThisServer(providedName, descr);

        if (mon.isTracing(1)) {
            mon.traceText("Service runs in this server: " + inThisServer);
        }

        //service is locally defined?
        if (descr != null
            && descr.getLanguage().equals(ServiceDescriptor.Language.JAVA_LANGUAGE)
            && (!headertest || inThisServer)) {

            if (mon.isTracing(1)) {
                mon.traceText("Service is running locally");
            }

            // A failure to read the transaction id is treated like having no transaction: the
            // proxy is taken from the pool and is not recorded for return.
            CATTransactionId txId = null;
            CATTransactionManager txMgr = CATTransactionManager.getInstance();
            if (txMgr != null) {
                try {
                    txId = txMgr.getTransactionId();
                }
                catch (CATTransactionException e) {
                    e.printStackTrace();
                }
            }

            if (txId != null) {
                if (mon.isTracing(1)) {
                    mon.traceText("Service is asked within a transaction scope");
                }

                Map servicesIdToProxy = (Map) _txToServices.get(txId);

                // First service asked within this transaction: the map and its listener are
                // created together, so only one listener per transaction returns the services to
                // their pools.
                if (servicesIdToProxy == null) {
                    servicesIdToProxy = new HashMap();

                    _txToServices.put(txId, servicesIdToProxy);

                    ServiceTxListener txLis = new ServiceTxListener(txId);
                    try {
                        txMgr.registerTransactionListener(txLis);
                    }
                    catch (CATTransactionException e) {
                        e.printStackTrace();
                    }
                }

                // Within one transaction the same service id always yields the same instance.
                proxy = servicesIdToProxy.get(servId);
            }
            else {
                if (mon.isTracing(1)) {
                    mon.traceText("Service is asked outside a transaction scope");
                }
            }

            if (proxy == null) {

                Pool pool = (Pool) _serviceIdToPool.get(servId);

                // Pools are created lazily, one per service id, sized from the descriptor, and
                // kept for the life of this manager.
                if (pool == null) {
                    //sets the service type (from service descriptor) to create the pool
                    ServiceFactory servFactory = new ServiceFactory(descr);
                    pool = PoolManager.getInstance().createPool(descr.getPoolSize(), servFactory);
                    _serviceIdToPool.put(servId, pool);
                }

                proxy = pool.get();

                // Outside a transaction the pooled object is never put back by this class; only
                // transaction-bound objects are returned, in ServiceTxListener.
                if (proxy != null && txId != null) {
                    Map servicesIdToProxy = (Map) _txToServices.get(txId);

                    servicesIdToProxy.put(servId, proxy);
                }

            }

        }
        else { //service not localy defined
            if (mon.isTracing(1)) {
                mon.traceText("Service is remotely defined");
            }

            //queries the service location
            Object[] servLocation = queryService(providedName);
            if (servLocation != null) {
                proxy = servLocation[0];
                //caching registrer
                //In case of a standard service we don't have to cache
                if (descr == null || !descr.getLanguage().equals(ServiceDescriptor.Language.JAVA_LANGUAGE)) {
                    _serviceIdToProxy.put(providedName, proxy);
                }
                // Keyed by the provided name, the same key getInterface looks it up by.
                _serviceIdToItfDescriptor.put(providedName, servLocation[1]);
            }
        }

        return proxy;
    }

    /**
     * Returns the services used within a transaction to their pools once it is finished.
     */
    private class ServiceTxListener implements CATTransactionListener {
        private CATTransactionId _associatedTx = null;

        public ServiceTxListener(CATTransactionId nTxId) {
            _associatedTx = nTxId;
        }

        /**
         * We are listenning at end transaction.
         * Nothing to do on before completion.
         */
        public void beforeCompletion() {}

        /**
         * Return all the contained services to their associated service pool.
         * Should be called by the CATTransactionManager
         */
        public void afterCompletion(int status) {
            if (mon.isTracing(1)) {
                mon.traceText("Transaction finished, return services to pools");
            }

            // Looks up the map by the transaction id captured at creation, since the current
            // transaction may already be gone when this runs.
            Map servicesIdToProxy = (Map) _txToServices.get(_associatedTx);

            if (servicesIdToProxy != null) {
                Iterator it = servicesIdToProxy.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();

                    String servId = (String) entry.getKey();
                    Object serv = entry.getValue();
                    Pool pool = (Pool) _serviceIdToPool.get(servId);
                    if (pool != null && serv != null) {
                        pool.put(serv);
                    }
                }
            }

            // Removed after the loop, so a second call finds nothing and returns nothing twice.
            _txToServices.remove(_associatedTx);

            _associatedTx = null;
        }
    }

    public Object getInterface(String providedName) {

        // Looks up the remote lookup first on a miss; stays null for local services, which never
        // fill this map.
        if (!_serviceIdToItfDescriptor.containsKey(providedName)) {
            findService(providedName);
        }
        return _serviceIdToItfDescriptor.get(providedName);
    }

    /**
     * Tests whether the required service runs in this server.
     * Optimization : caches the result when the service is asked through a URN.
     */
    private boolean runsInThisServer(String providedName, ServiceDescriptor descriptor) {

        if (mon.isTracing(1)) {
            mon.traceText("CATServiceManagerServer.runsInThisServer()");
        }

        //retrieve information about the Service Directory deployement
        String serviceDirectoryProtocolAndHostAndPort = null;
        try {
            serviceDirectoryProtocolAndHostAndPort =
                CATSession.getCurrentSession().getEnv().getValue("CATJWSServiceDirectory", null);
            if (mon.isTracing(1)) {
                mon.traceText("ServiceDirectory.CATENVIRONMENT_SD_URI: " + serviceDirectoryProtocolAndHostAndPort);
            }
            // With no service directory configured, a URN can only name a service on this server.
            if (serviceDirectoryProtocolAndHostAndPort == null && providedName.startsWith("urn")) {
                return true;
            }
        }
        catch (Throwable t) {
            return true;
        }

        //Check in cache
        Boolean runsInThisServer = _runsInThisServerCache.get(descriptor);

        if (mon.isTracing(1)) {
            mon.traceText("Reading cache returns: " + runsInThisServer);
        }

        // Only a cached TRUE short-cuts; a cached FALSE is computed again each time.
        if (runsInThisServer != null && runsInThisServer.booleanValue()) {
            return true;
        }

        //computes the result
        runsInThisServer = Boolean.TRUE; //default value
        URL serviceURL = null;
        try {
            if (providedName.startsWith("http://") || providedName.startsWith("https://")) {
                //URN built with the following pattern:
                //http://<serviceProviderId>/<serviceID>
                String serviceProviderId =
                    providedName.substring(0, providedName.indexOf("urn"));
                String serviceID = descriptor.getId();
                serviceURL = new URL(serviceProviderId + serviceID.replace(':', '!'));
            }
            else {
                //Retrieves information about the current services held by the service directory
                ServiceInfo servInfo = _directory.queryService(descriptor.getId());
                if (servInfo != null) {
                    if (mon.isTracing(1)) {
                        mon.traceText("Service endpoint URI value read from Service Directory");
                    }
                    serviceURL = new URL(servInfo.getAccessPoint());
                }
                else if ("CATServiceDirectory".equals(descriptor.getId())) {
                    if (mon.isTracing(1)) {
                        mon.traceText("Invoking Service Directory locally");
                    }
                    // Otherwise serviceURL stays null and the dereferences below throw, which is
                    // caught and leaves the result TRUE.
                    return true;
                }
            }

            //computes current URL

            CATSession session = CATSession.getCurrentSession();
            // gets the current URI
            String currentHttpURI = (String) session.getProperty("HTTP.Server");

            String contextPath = (String) session.getProperty("HTTP.ContextPath");

            // Built in the same form a service router address takes, with ':' in the id written as
            // '!' as in the http branch, so the two URLs can be compared directly.
            URL currentURI =
                new URL(currentHttpURI
                    + contextPath
                    + "/servicerouter?service="
                    + descriptor.getId().replace(':', '!'));

            if (mon.isTracing(1)) {
                mon.traceText("Current URI: " + currentURI.toExternalForm());
                mon.traceText("Service endpoint URI: " + (serviceURL == null ? "null" : serviceURL.toExternalForm()));
            }

            //compares 2 URL
            if (currentURI.equals(serviceURL)) {
                return true;
            }
            if (mon.isTracing(1)) {
                // try to find the first difference
                if (!serviceURL.getProtocol().equals(currentURI.getProtocol())) {
                    mon.traceText("Different protocol");
                }
                if (!serviceURL.getHost().equals(currentURI.getHost())) {
                    mon.traceText("Different host");
                }
                if (serviceURL.getPort() != currentURI.getPort()) {
                    mon.traceText("Different port");
                }
                if (!serviceURL.getFile().equals(currentURI.getFile())) {
                    mon.traceText("Different file");
                }
            }

            //Preliminary check

            String requiredFile = serviceURL.getFile();
            // Same path but a different host or port still counts as local when that host prefix
            // is an alias of this server.
            if (!requiredFile.equals(currentURI.getFile())) {
                runsInThisServer = Boolean.FALSE;
            }
            else {

                //More precise check
                String requiredURI = serviceURL.toExternalForm();
                int fileIndex = requiredURI.indexOf(requiredFile);
                requiredURI = requiredURI.substring(0, fileIndex);

                boolean isAlias = CATServletManager.isHostAlias(requiredURI);

                if (mon.isTracing(1)) {
                    mon.traceText("CATServletManager.isHostAlias(" + requiredURI + ") returns: " + isAlias);
                }

                if (!isAlias) {
                    runsInThisServer = Boolean.FALSE;
                }
            }
        }
        catch (Throwable t) {
            if (mon.isTracing(1)) {
                mon.traceException("Unexpected error", t);
            }
        }

        // Direct http names are not cached: the same descriptor can be reached through different
        // servers, while a URN's answer holds for all callers.
        if (!providedName.startsWith("http://") && !providedName.startsWith("https://")) {
            //Update the cache only in case of an URN
            _runsInThisServerCache.put(descriptor, runsInThisServer);
        }

        return runsInThisServer.booleanValue();
    }

    /**
     * Map holding a pool of service for all the registered service descriptors
     */
    private Map _serviceIdToPool = Collections.synchronizedMap(new HashMap());

    /**
     * Map holding the cached proxy for each provided service name
     */
    private Map _serviceIdToProxy = Collections.synchronizedMap(new HashMap());

    /**
     * Map holding the interface descriptor for each provided service name
     */
    private Map _serviceIdToItfDescriptor = Collections.synchronizedMap(new HashMap());

    /**
     * Map holding a transaction Id to Map of service identifier to service object
     */
    private Map _txToServices = Collections.synchronizedMap(new HashMap());

    /**
     * For optimization purposes
     */
    private static DescriptorCache _runsInThisServerCache = new DescriptorCache();

    static {
        // Clears the cache now and schedules the next alarm; each alarm clears and re-arms again,
        // giving an hourly reset.
        _runsInThisServerCache.alarm();
    }

    /**
     * Local cache class, cleared every hour
     */
    private static class DescriptorCache
            implements
            CATIAlarmListener {
        private final static long TIMEOUT = 1000 * 60 * 60; //1 hour

        private static Map _cache = Collections.synchronizedMap(new HashMap());

        /**
         * Clear cache
         */
        public void alarm() {
            _cache.clear();
            CATAlarmManager.getInstance().create(TIMEOUT, this);
        }

        public Boolean get(ServiceDescriptor descriptor) {
            return (Boolean) _cache.get(descriptor);
        }

        public void put(ServiceDescriptor descriptor, Boolean value) {
            _cache.put(descriptor, value);
        }
    };
}
