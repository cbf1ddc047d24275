/*
 * Chooses the service directory for the process, then registers, removes and looks up service
 * entries in it. setServiceDirectory reads the CATJWSServiceDirectory environment value and picks
 * one of three directories: a LocalServiceDirectory when the value is unset, a ServiceDirectory
 * when the URI points at this server, or a GenericRemoteProxy to that URI otherwise. The choice is
 * stored on the CATServiceManagerBase singleton, and every later directory call reads it back from
 * there. Each directory call runs between registering and unregistering an
 * InternalServiceManagerLogin. While registered, that object can answer login and proxy-login
 * requests with Basic headers built from settings.
 */
package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATILogin;
import com.lanvebex.catjsystem.CATLogin;
import com.lanvebex.catjsystem.CATParsedURL;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;
import com.lanvebex.catjwsinfra.directory.CategorizationInfo;
import com.lanvebex.catjwsinfra.directory.IServiceDirectory;
import com.lanvebex.catjwsinfra.directory.InterfaceInfo;
import com.lanvebex.catjwsinfra.directory.ServiceInfo;
import com.lanvebex.catjwsinfra.directory.impl.LocalServiceDirectory;
import com.lanvebex.catjwsinfra.directory.impl.ServiceDirectory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Mostly internal class as end-users do not need to use this
 *   class.
 * Provides publish/unpublish private services and query services API
 */
public class InternalServiceManager {

	/**
	 * Shared trace monitor for the whole class, the nested login class included; every trace is
	 * guarded by mon.isTracing(1).
	 */
	private static CATIMonitor mon = CATMonitorManager.get("ServiceDirectory");

    // Know services
    private static final String SSOServiceDescriptorId="com:lanvebex:plmsecssoserver:plmsecssosrvimpl:SSOServerImpl";
    /**
     * Fixed data for the SSO service. publishServices and unpublishServices skip its service id.
     * The SSO methods use the id, interface id, description and class name to build a fallback
     * descriptor when the id is absent from ServiceDescriptor._idToDescriptorMap.
     */
    private static final String SSOInterfaceDescriptorId="urn:com:lanvebex:PLMSecuritySSOServer:PLMSecSSOSrvInterfaces:SSOIServer";
    private static final String SSODescriptor="Java Implementation of the Java SSOServer";
    private static final String SSOClass="com.lanvebex.plmsecssoserver.plmsecssosrvimpl.SSOServerImpl";

    /**
     * The same four values for the SSO administration service, used alongside the SSO constants in
     * the same places.
     */
    private static final String SSOAdminServiceDescriptorId="com:lanvebex:plmsecssoserver:plmsecssosrvimpl:SSOServerAdminImpl";
    private static final String SSOAdminInterfaceDescriptorId="urn:com:lanvebex:PLMSecuritySSOServer:PLMSecSSOSrvInterfaces:SSOIServerAdmin";
    private static final String SSOAdminDescriptor="Java Implementation of the Administration service of the SSO Server";
    private static final String SSOAdminClass="com.lanvebex.plmsecssoserver.plmsecssosrvimpl.SSOServerAdminImpl";

    /**
     * Initializes the ServiceDirectory infrastructure
     */
    protected static boolean _initDone = false;
    /**
     * Synchronized on the class, so concurrent callers cannot both pass the flag check. The flag
     * is set before setServiceDirectory runs, so if that call throws, later calls here do not
     * retry. setServiceDirectory also sets the flag, so calling it directly suppresses this method
     * too.
     */
    protected static synchronized void initializeServiceDirectory(CATSession session) throws com.lanvebex.catjwsinfra.ConfigurationException, CATServiceException
    {
        if(mon.isTracing(1))
        {
            mon.traceText("InternalServiceManager.initializeServiceDirectory");
        }
        if (_initDone == false)
        {
            _initDone=true;
            setServiceDirectory(session);
        }
    }

    /**
     * Has no guard of its own: every call picks and installs a directory again, replacing the
     * previous one on the service manager.
     */
    public static void setServiceDirectory(CATSession session)
       throws com.lanvebex.catjwsinfra.ConfigurationException, CATServiceException
    {
        if(mon.isTracing(1))
        {
            mon.traceText("InternalServiceManager.setServiceDirectory");
        }

        // Marks initialization as done, so a later initializeServiceDirectory will not replace the
        // directory chosen here.
        _initDone=true;

        CATServiceManagerBase csm=(CATServiceManagerBase) CATServiceManager.getInstance();
        IServiceDirectory sd = null;

        // A null value means no directory URI is configured, which selects an in-process
        // LocalServiceDirectory.
        String serviceDirectoryUri = session.getEnv().getValue("CATJWSServiceDirectory", null);

        if (serviceDirectoryUri == null)
        {
            if(mon.isTracing(1))
            {
                mon.traceText("CATJWSServiceDirectory is not set, using LocalServiceDirectory");
            }
            sd = new LocalServiceDirectory();
        }
        else
        {
            String httpServer=(String)session.getProperty("HTTP.Server");
            String httpContextPath=(String)session.getProperty("HTTP.ContextPath");

            if (serviceDirectoryUri.equals(getServiceDirectoryUri(httpServer + httpContextPath)) ||
                (serviceDirectoryUri.endsWith(httpContextPath) && CATServletManager.isHostAlias(serviceDirectoryUri.substring(0, serviceDirectoryUri.length() - httpContextPath.length()))))
            {
                if(mon.isTracing(1))
                {
                    mon.traceText("CATJWSServiceDirectory is set,(" + serviceDirectoryUri  + ") and is hosted here, using ServiceDirectory");
                }

                sd = new ServiceDirectory();
            }
        }
        // sd is still null only when a URI is configured and does not point here. The directory
        // then becomes a proxy at URI + "/servicerouter?service=CATServiceDirectory" that uses the
        // manager's transport.
        if (sd == null)
        {
            if(mon.isTracing(1))
            {
                mon.traceText("CATJWSServiceDirectory is set,(" + serviceDirectoryUri  + ") and is hosted elsewhere, using RemoteProxy");
            }
            InterfaceDescriptor interfDesc=new InterfaceDescriptor("CATServiceDirectory",
                                                                   IServiceDirectory.class.getName(),
                                                                   null,
                                                                   null,
                                                                   null);
            sd = (IServiceDirectory) GenericRemoteProxy.createProxy(interfDesc,
                                                                    serviceDirectoryUri + "/servicerouter?service=CATServiceDirectory",
                                                                    csm.getTransport());
        }
        // Installed before any publishing, because addServices and removeServices fetch the
        // directory back from the manager instead of receiving it.
        csm.setServiceDirectory(sd);
        // There is no service description for the Service Directory,
        // so create a temporary one
        ServiceDescriptor.setServiceDirectory(new ServiceDescriptor("CATServiceDirectory",
                                                                    new InterfaceDescriptor("CATServiceDirectory",
                                                                                            IServiceDirectory.class.getName(),
                                                                                            null,
                                                                                            null,
                                                                                            null),
                                                                    "internal services management",
                                                                    ServiceDirectoryRedirector.class.getName(),
                                                                    ServiceDescriptor.Language.JAVA_LANGUAGE,
                                                                    null,
                                                                    -1,
                                                                    false,
                                                                    null,
                                                                    null));

        // Unlock and publish only if backed by a local directory
        if (sd instanceof LocalServiceDirectory)
        {
            ((LocalServiceDirectory)sd).unlock();
            // Runs only when the installed directory is a LocalServiceDirectory or a subclass of
            // it. Both publish calls write through addServices between unlock() and lock(),
            // ordinary services first and the two SSO entries second.
            publishServices(session);

            // Publish sso WebServices
            publishSSOWebServices(session);

            ((LocalServiceDirectory)sd).lock();
        }

    }

    /**
     * This method scan all ServiceDescriptors an publish them based on the default implementation.
     * The SSO services are skipped, as are services whose Java implementation cannot be loaded.
     */
    public static void publishServices(CATSession session)
       throws com.lanvebex.catjwsinfra.CATServiceException
    {
        // Builds one ServiceInfo for each loadable, non-SSO descriptor and sends them all in a
        // single addServices call.
        if(mon.isTracing(1))
        {
            mon.traceText("InternalServerManager.publishServices");
        }
        ServiceDescriptor sd=null;

        String httpServer=(String)session.getProperty("HTTP.Server");
        if(mon.isTracing(1))
        {
            mon.traceText("HTTP.Server: "+httpServer);
        }
        String httpContextPath=(String)session.getProperty("HTTP.ContextPath");
        if(mon.isTracing(1))
        {
            mon.traceText("HTTP.ContextPath"+httpContextPath);
        }
        // Every access point shares this prefix: the normalized local base URI plus
        // "/servicerouter?service=".
        String accessPointPrefix=getServiceDirectoryUri(httpServer+httpContextPath)+"/servicerouter?service=";

        List urisServiceInfoList = new ArrayList();
        // Values are taken from the map through its keys; the map's iteration order decides the
        // order of entries in the batch.
        Map idServiceDescriptorMap = ServiceDescriptor.readDescriptors();
        Iterator it =idServiceDescriptorMap.keySet().iterator();
        while(it.hasNext() )
        {
            sd=(ServiceDescriptor) idServiceDescriptorMap.get(it.next());
            // The two SSO services are left out here because publishSSOWebServices publishes them
            // separately.
            if(sd.getId().equals(SSOServiceDescriptorId) || sd.getId().equals(SSOAdminServiceDescriptorId))
            {
                continue;
            }
            // A Java descriptor whose class cannot be loaded is skipped, so one bad descriptor
            // does not stop the rest.
            if (!verifyJavaImplementation(sd))
            {
                continue;
            }

            Hashtable categoryTable = sd.getCategories();
            Enumeration categories = categoryTable.keys();

            // Build categories.
            CategorizationInfo[] cis = new CategorizationInfo[categoryTable.size()];
            int count = 0;
            while (categories.hasMoreElements())
            {
                String name = (String)categories.nextElement();
                String value = (String)categoryTable.get(name);
                CategorizationInfo ci = new CategorizationInfo();
                ci.setName(name);
                ci.setValue(value);
                cis[count++] = ci;
            }

            InterfaceInfo ii = new InterfaceInfo();
            ii.setInterfaceId(sd.getInterfaceDescriptor().getId());

            ServiceInfo si = new ServiceInfo();
            // Each ':' in the id becomes '!' in the access point: id "a:b:c" gives prefix +
            // "a!b!c". The service id stored below keeps its original colons.
            String addressPoint=accessPointPrefix+sd.getId().replace(':','!');
            si.setAccessPoint(addressPoint);
            si.setCategorization(cis);
            // A null description is replaced by an empty string.
            si.setDescription(sd.getDescription()==null?"":sd.getDescription());
            si.setInterface(ii);
            si.setServiceId(sd.getId());

            urisServiceInfoList.add(si);
        }

        // With nothing to publish, no directory call is made and no login is registered; only a
        // trace is written.
        if (urisServiceInfoList.size()>0)
        {
           ServiceInfo[] urisServiceInfos = new ServiceInfo[urisServiceInfoList.size()];
           // Fill the array from the dedicated list
           urisServiceInfoList.toArray(urisServiceInfos);
           addServices(session, urisServiceInfos);
        }
        else
        {
            if(mon.isTracing(1))
            {
                mon.traceText("Nothing to publish");
            }
        }

    }

     /**
      * This method publish SSO Server WebServices based on the default implementation
      */
     public static void publishSSOWebServices(CATSession session)
       throws com.lanvebex.catjwsinfra.CATServiceException
    {
        // Publishes both SSO entries together or neither of them.
        if(mon.isTracing(1))
        {
            mon.traceText("InternalServerManager.publishSSOWebServices");
        }
        String httpServer=(String)session.getProperty("HTTP.Server");
        String httpContextPath=(String)session.getProperty("HTTP.ContextPath");
        String accessPointPrefix=getServiceDirectoryUri(httpServer+httpContextPath)+"/servicerouter?service=";
        // Uses the descriptor from the shared map when present; otherwise builds one from the
        // constants, with the interface descriptor looked up by the SSO interface id.
        ServiceDescriptor sd=(ServiceDescriptor) ServiceDescriptor._idToDescriptorMap.get(SSOServiceDescriptorId);
        if(sd==null)
         {
        	sd=new ServiceDescriptor(SSOServiceDescriptorId,
                                     InterfaceDescriptor.getDescriptor(SSOInterfaceDescriptorId),
                                     SSODescriptor,
                                     SSOClass,
                                     ServiceDescriptor.Language.JAVA_LANGUAGE,
                                     null,
                                     -1,
                                     false,
                                     null,
                                     null);
        	ServiceDescriptor._idToDescriptorMap.put(SSOInterfaceDescriptorId, sd);
         }
        // Same lookup-or-build step for the administration service.
        ServiceDescriptor sadmd=(ServiceDescriptor) ServiceDescriptor._idToDescriptorMap.get(SSOAdminServiceDescriptorId);
        if(sadmd==null)
         {
        	sadmd=new ServiceDescriptor(SSOAdminServiceDescriptorId,
                                     InterfaceDescriptor.getDescriptor(SSOAdminInterfaceDescriptorId),
                                     SSOAdminDescriptor,
                                     SSOAdminClass,
                                     ServiceDescriptor.Language.JAVA_LANGUAGE,
                                     null,
                                     -1,
                                     false,
                                     null,
                                     null);
        	ServiceDescriptor._idToDescriptorMap.put(SSOAdminInterfaceDescriptorId, sadmd);
         }
        // If either implementation class cannot be loaded, the method returns before building
        // anything, so neither entry is published.
        if (!verifyJavaImplementation(sd)){
           return;
        }
        if (!verifyJavaImplementation(sadmd)){
            return;
         }
        // Categories are converted the same way as in publishServices: one CategorizationInfo per
        // Hashtable entry.
        Hashtable categoryTable = sd.getCategories();
        Enumeration categories = categoryTable.keys();

        // Build categories.
        CategorizationInfo[] cis = new CategorizationInfo[categoryTable.size()];
        int count = 0;
        while (categories.hasMoreElements())
        {
            String name = (String)categories.nextElement();
            String value = (String)categoryTable.get(name);
            CategorizationInfo ci = new CategorizationInfo();
            ci.setName(name);
            ci.setValue(value);
            cis[count++] = ci;
        }

        InterfaceInfo ii = new InterfaceInfo();
        ii.setInterfaceId(sd.getInterfaceDescriptor().getId());

        ServiceInfo si = new ServiceInfo();
        String addressPoint=accessPointPrefix+sd.getId().replace(':','!');
        si.setAccessPoint(addressPoint);
        si.setCategorization(cis);
        // The description is passed unchanged here, whereas publishServices substitutes an empty
        // string for null.
        si.setDescription(sd.getDescription());
        si.setInterface(ii);
        si.setServiceId(sd.getId());


        Hashtable admCategoryTable = sadmd.getCategories();
        Enumeration admCategories = admCategoryTable.keys();

        // Build categories.
        CategorizationInfo[] admCis = new CategorizationInfo[admCategoryTable.size()];
        // count is reused and must be reset before filling the second array.
        count = 0;
        while (admCategories.hasMoreElements())
        {
            String name = (String)admCategories.nextElement();
            String value = (String)admCategoryTable.get(name);
            CategorizationInfo ci = new CategorizationInfo();
            ci.setName(name);
            ci.setValue(value);
            admCis[count++] = ci;
        }

        InterfaceInfo admii = new InterfaceInfo();
        admii.setInterfaceId(sadmd.getInterfaceDescriptor().getId());

        ServiceInfo admsi = new ServiceInfo();
        addressPoint=accessPointPrefix+sadmd.getId().replace(':','!');
        admsi.setAccessPoint(addressPoint);
        admsi.setCategorization(admCis);
        admsi.setDescription(sadmd.getDescription());
        admsi.setInterface(admii);
        admsi.setServiceId(sadmd.getId());

        // Both entries go to the directory in one addServices call: the SSO service in slot 0 and
        // the administration service in slot 1.
        ServiceInfo[] urisServiceInfos = new ServiceInfo[2];
        urisServiceInfos [0]=si;

        urisServiceInfos [1]=admsi;
        addServices(session, urisServiceInfos);
     }

    /**
     * This method un-publish all ServiceDescriptor.
     * The SSO services are skipped, as are services whose Java implementation cannot be loaded.
     */
     public static void unpublishServices(CATSession session)
        throws com.lanvebex.catjwsinfra.CATServiceException
     {
         // Applies the same filters as publishServices, skipping SSO ids and unloadable Java
         // implementations, so it removes the same set of ids that publishServices would add.
         if(mon.isTracing(1))
         {
             mon.traceText("InternalServerManager.unpublishServices");
         }
         ServiceDescriptor sd=null;
         List urisServiceInfoList = new ArrayList();
         Map idServiceDescriptorMap = ServiceDescriptor.readDescriptors();

         Iterator it =idServiceDescriptorMap.keySet().iterator();
         while(it.hasNext() )
         {
             sd=(ServiceDescriptor) idServiceDescriptorMap.get(it.next());
             if(sd.getId().equals(SSOServiceDescriptorId) || sd.getId().equals(SSOAdminServiceDescriptorId))
             {
                 continue;
             }
             if (!verifyJavaImplementation(sd))
             {
                 continue;
             }
             // Removal works by the plain service id, not the '!' access-point form.
             urisServiceInfoList.add(sd.getId());
         }
         // With no ids, no directory call is made and only a trace is written.
         if (urisServiceInfoList.size()>0)
         {
            String[] urisServiceInfos = new String[urisServiceInfoList.size()];
            // Fill the array from the dedicated list
            urisServiceInfoList.toArray(urisServiceInfos);
            removeServices(session,urisServiceInfos);
         }
         else
         {
             if(mon.isTracing(1))
             {
                 mon.traceText("Nothing to unpublish");
             }
         }
     }

     /**
      * This method un-publish SSO Server WebServices
      */
     public static void unpublishSSOWebServices(CATSession session)
        throws com.lanvebex.catjwsinfra.CATServiceException
     {
         // Removes both SSO entries together or neither of them.
         if(mon.isTracing(1))
         {
             mon.traceText("InternalServerManager.unpublishSSOWebServices");
         }
         // The descriptors are looked up or built here only so their implementations can be
         // checked; the removal itself uses the constant ids.
         ServiceDescriptor sd=(ServiceDescriptor) ServiceDescriptor._idToDescriptorMap.get(SSOServiceDescriptorId);
         if(sd==null)
         {
             sd=new ServiceDescriptor(SSOServiceDescriptorId,
                                      InterfaceDescriptor.getDescriptor(SSOInterfaceDescriptorId),
                                      SSODescriptor,
                                      SSOClass,
                                      ServiceDescriptor.Language.JAVA_LANGUAGE,
                                      null,
                                      -1,
                                      false,
                                      null,
                                      null);
             ServiceDescriptor._idToDescriptorMap.put(SSOInterfaceDescriptorId, sd);
         }
         ServiceDescriptor sadmd=(ServiceDescriptor) ServiceDescriptor._idToDescriptorMap.get(SSOAdminServiceDescriptorId);
         if(sadmd==null)
         {
             sadmd=new ServiceDescriptor(SSOAdminServiceDescriptorId,
                                      InterfaceDescriptor.getDescriptor(SSOAdminInterfaceDescriptorId),
                                      SSOAdminDescriptor,
                                      SSOAdminClass,
                                      ServiceDescriptor.Language.JAVA_LANGUAGE,
                                      null,
                                      -1,
                                      false,
                                      null,
                                      null);
             ServiceDescriptor._idToDescriptorMap.put(SSOAdminInterfaceDescriptorId, sadmd);
         }
         // If either class cannot be loaded, the method returns early and removes nothing.
         if (!verifyJavaImplementation(sd)){
            return;
         }

         if (!verifyJavaImplementation(sadmd)){
             return;
          }
         // The two ids are removed in one call: the SSO service first, then the administration
         // service.
         String[] urisServiceInfos = {
        	 SSOServiceDescriptorId,
        	 SSOAdminServiceDescriptorId
         };
         removeServices(session,urisServiceInfos);
     }


    /**
     * Add services to the ServiceDirectory
     * Services are provided in an array based on the structure "ServiceInfo[]".
     */
    private static void addServices(CATSession session,
            com.lanvebex.catjwsinfra.directory.ServiceInfo[] serviceInfos)
            throws com.lanvebex.catjwsinfra.CATServiceException
    {
        // Each call creates a new login object, so its once-only flags start cleared. The login is
        // registered before the directory call and unregistered in finally, so it stays registered
        // only for this call, even when the call throws.
        InternalServiceManagerLogin isml = new InternalServiceManagerLogin(session);
        isml.registerLogin();
        try
        {
            // Fetches the directory from the manager at call time, so whichever directory
            // setServiceDirectory installed last is the one used.
            CATServiceManagerBase csm = ((CATServiceManagerBase)CATServiceManager.getInstance());
            IServiceDirectory isd = csm.getServiceDirectory();
            isd.addServices(serviceInfos);
        }
        finally
        {
            isml.unregisterLogin();
        }
    }

    /**
     * Remove services from the ServiceDirectory.
     */
    private static void removeServices(CATSession session, String[] serviceIds) throws CATServiceException
    {
        // Same register, call, unregister-in-finally pattern as addServices, here removing entries
        // by id.
        InternalServiceManagerLogin isml = new InternalServiceManagerLogin(session);
        isml.registerLogin();
        try
        {
            CATServiceManagerBase csm = ((CATServiceManagerBase)CATServiceManager.getInstance());
            IServiceDirectory isd = csm.getServiceDirectory();
            isd.removeServices(serviceIds);
        }
        finally
        {
            isml.unregisterLogin();
        }
    }

    /**
     * Query service from the ServiceDirectory based on some provided categorization criteria
     */
    public static ServiceInfo[] queryServices(CATSession session, CategorizationInfo[] criteria) throws CATServiceException
    {
        // Passes the criteria through unchanged and returns the directory's result as it is; the
        // finally block still unregisters the login after the return value is computed.
        InternalServiceManagerLogin isml = new InternalServiceManagerLogin(session);
        isml.registerLogin();
        try
        {
            CATServiceManagerBase csm = ((CATServiceManagerBase)CATServiceManager.getInstance());
            IServiceDirectory isd = csm.getServiceDirectory();
            return isd.queryServices(criteria);
        }
        finally
        {
            isml.unregisterLogin();
        }
    }

    /**
     * checks the ServiceDescriptor default implementation
     */
    private static final boolean verifyJavaImplementation(ServiceDescriptor sd)
    {
        // Starts as true, so a descriptor whose language is not Java always passes without any
        // class check.
        boolean javaImplementationok=true;
       // test the java class
        if(sd.getLanguage().equals(ServiceDescriptor.Language.JAVA_LANGUAGE))
        {
            try
           {
            // Class.forName both loads and initializes the class, so the class's static
            // initializers run during this check.
            Class.forName(sd.getImplementation());
            }
            // OK, we cannot load the class, try to go forward with the next service
            catch(Throwable t)
            {
                // Throwable is caught so that errors such as NoClassDefFoundError or
                // ExceptionInInitializerError, which are not Exceptions, also count as a failed
                // check.
                if(mon.isTracing(1))
                {
                    mon.traceText("Implementation of "+sd.getId()+" cannot be instantiated; skipped");
                }
                javaImplementationok=false;
            }
        }
        return javaImplementationok;
    }

    /**
     * Normalize the provided Uri. The host part of the URI will be normalized in its full qualified name
     * @param uri The URI of the ServiceDirectory
     * @return If a problem occurs it returns the original uri otherwise the normalized one.
     */
    public static String getServiceDirectoryUri(final String uri)
    {
        // Parsing and lowercasing run before the try block, so a failure there reaches the caller
        // instead of returning uri.
        CATParsedURL parsedUrl = new CATParsedURL(uri);
        String host = parsedUrl.getHost().toLowerCase();

        try
        {
            // "localhost" is replaced by the local machine's host name, so the reverse lookup
            // below starts from a real name.
            if ("localhost".equals(host))
                host = InetAddress.getLocalHost().getHostName().toLowerCase();

            // Resolves the host to an IP string, then looks that IP literal up again; getHostName
            // on an address built from a literal performs a reverse lookup, which yields the fully
            // qualified name.
            String fqdn = InetAddress.getByName(InetAddress.getByName(host).getHostAddress()).getHostName().toLowerCase();

            // The result is accepted only if it starts with the original host. For host "srv", the
            // name "srv.domain" is used, while any name not beginning with "srv" returns the input
            // unchanged.
            if (!fqdn.startsWith(host))
                return uri;

            String protocol=parsedUrl.getProtocol().toLowerCase();
            int port=parsedUrl.getPort();
            String path=parsedUrl.getPath();
            StringBuffer uriBuffer=new StringBuffer();
            uriBuffer.append(protocol).append("://").append(fqdn);
            if ((protocol.equals("http") && port!=80) || (protocol.equals("https") && port!=443))
                uriBuffer.append(':').append(port);
            uriBuffer.append(path);
            return uriBuffer.toString();
        }
        catch (UnknownHostException e)
        {
            // A failed name lookup is traced and the URI is returned as given.
            if (mon.isTracing(1))
                mon.traceException("InternalServiceManager", e);

            return uri;
        }
        catch (Throwable t)
        {
            // Any other failure inside the try block is also traced and returns the URI unchanged.
            if (mon.isTracing(1))
                mon.traceException("InternalServiceManager", t);

            return uri;
        }
    }


    /**
     * CATILogin handler registered with CATLogin around each directory call; it reads credentials
     * from the session's environment settings.
     */
    private static class InternalServiceManagerLogin implements CATILogin
    {
        CATSession _session;
        /**
         * Each flag is set on the first call of its method. Later calls on the same instance skip
         * the settings and return null headers, even if the first call produced none.
         */
        boolean loginCalled, proxyLoginCalled;

        public InternalServiceManagerLogin(CATSession s)
        {
            _session = s;
        }

        public void registerLogin()
        {
            CATLogin.register(this);
        }

        public void unregisterLogin()
        {
            CATLogin.unregister(this);
        }

        /**
         * Returns a single "Authorization: Basic" header, or null when the flag is already set,
         * the environment is null, either setting is empty after trimming, or reading the settings
         * fails.
         */
        public String[] login(String serviceUrl)
        {
            if (mon.isTracing(1))
                mon.traceEntry("InternalServerManager.login", new Object[] {serviceUrl});

            String[] authHeaders = null;
            if (!loginCalled)
            {
                loginCalled = true;
                CATEnvironment env = _session.getEnv();
                if (env != null)
                {
                    try
                    {
                        CATSetting readAccess = new CATSetting(env, true);
                        // The user and password come from the ServiceDirectoryRemoteSettings
                        // section and default to empty strings, so a missing entry suppresses the
                        // header.
                        String userId = readAccess.getString("ServiceDirectoryRemoteSettings", "ServiceDirectoryRemoteUsr", "").trim();
                        String password = readAccess.getString("ServiceDirectoryRemoteSettings", "ServiceDirectoryRemotePwd", "").trim();
                        if(userId.length() > 0 && password.length() > 0) {
                            // The header value is built in two stages: the user id, a ':', and the
                            // Util.base64 form of the password are joined, and that whole string
                            // is encoded again with Util.base64.
                            String base64Password=new String(Util.base64(password));
                            StringBuffer auth=new StringBuffer();
                            auth.append(userId).append(':').append(base64Password);
                            String base64Auth=Util.base64(auth.toString().getBytes());

                            authHeaders=new String[] {
                                "Authorization: Basic "+base64Auth
                            };
                        }
                    } catch (CATSettingException e) {
                        // A settings error is only traced, and the method returns null headers.
                        if (mon.isTracing(1))
                            mon.traceException("InternalServerManager.login", e);
                    }
                }
            }
            // The header carries the credentials, so only its presence is traced
            if (mon.isTracing(1))
                mon.traceExit("InternalServerManager.login", (authHeaders==null)?null:"Authorization: Basic ****");
            return authHeaders;
        }

        /**
         * Same flow as login, but it reads ServiceDirectoryProxyUsr and ServiceDirectoryProxyPwd
         * from the ProxyConfig section and returns a "Proxy-Authorization: Basic" header.
         */
        public String[] proxyLogin(String serviceUrl)
        {
            if (mon.isTracing(1))
                mon.traceEntry("InternalServerManager.proxyLogin", new Object[] {serviceUrl});

            String[] proxyAuthHeaders = null;
            if (!proxyLoginCalled)
            {
                proxyLoginCalled = true;
                CATEnvironment env = _session.getEnv();
                if (env != null)
                {
                    try
                    {
                        CATSetting readAccess = new CATSetting(env, true);
                        String proxyUserId = readAccess.getString("ProxyConfig", "ServiceDirectoryProxyUsr", "").trim();
                        String proxyPassword = readAccess.getString("ProxyConfig", "ServiceDirectoryProxyPwd", "").trim();
                        if(proxyUserId.length() > 0 && proxyPassword.length() > 0)
                        {
                            // Same two-stage encoding as login: the proxy password is encoded,
                            // joined after the user id and ':', and the result is encoded again.
                            String base64ProxyPassword=new String(Util.base64(proxyPassword));
                            StringBuffer proxyAuth=new StringBuffer();
                            proxyAuth.append(proxyUserId).append(':').append(base64ProxyPassword);
                            String base64ProxyAuth=Util.base64(proxyAuth.toString().getBytes());

                            proxyAuthHeaders = new String[] {
                                "Proxy-Authorization: Basic "+base64ProxyAuth
                            };
                        }
                    } catch (CATSettingException e) {
                        // A settings error is traced under the login method's name, and the method
                        // returns null headers.
                        if (mon.isTracing(1))
                            mon.traceException("InternalServerManager.login", e);
                    }
                }
            }

            // The header carries the credentials, so only its presence is traced
            if (mon.isTracing(1))
                mon.traceExit("InternalServerManager.proxyLogin", (proxyAuthHeaders==null)?null:"Proxy-Authorization: Basic ****");

            return proxyAuthHeaders;
        }
    }
}
