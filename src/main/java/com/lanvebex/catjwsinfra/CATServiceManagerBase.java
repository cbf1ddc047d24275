package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjwsinfra.directory.CategorizationInfo;
import com.lanvebex.catjwsinfra.directory.IServiceDirectory;
import com.lanvebex.catjwsinfra.directory.ServiceInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Internal base class for both client and server implementations.
  */
abstract class CATServiceManagerBase extends CATServiceManager
{	
	// The connection to the service directory.
	IServiceDirectory _directory;
	// The transport need to communicate with the Service Manager.
		
	IWsClientTransport _dsTransport;
	IWsClientTransport _caaTransport;

	protected String _currentServiceDirectoryUri;
	
	/**
	 * A transport that fails to load stays null and is only traced, so getTransport may later
	 * return null.
	 */
	CATServiceManagerBase ()
	{	super();
		
		// Setting the transport: DS or Caa.
		try
		{	_caaTransport = (IWsClientTransport) Class.forName("com.lanvebex.catjwsinfra.transport.soap.IWsClientTransportDsSoapImpl").newInstance();	/*$NON-NLS-1$*/
			_dsTransport = (IWsClientTransport) Class.forName("com.lanvebex.catjwsinfra.transport.bin.IWsClientTransportDsBinImpl").newInstance();	/*$NON-NLS-1$*/
		}
		catch (Exception e)
		{	if (mon.isTracing(1))
				mon.traceException("error instantiating SOAP transport", e);							 //$NON-NLS-1$
		}
	}

  	/**
 	 * Returns the ServiceDirectory interface used by this ServiceManager instance.
 	 * @return a proxy on the remote ServiceDirectory.
 	 */
	protected IServiceDirectory getServiceDirectory ()
	{
	  // This base version never creates a proxy; it returns whatever was last set, possibly null.
	  if (mon.isTracing(1))
	    mon.traceText("CATServiceManagerBase.getServiceDirectory()");	/*$NON-NLS-1$*/
		
		return _directory;					
	}

	/**
 	 * Sets the ServiceDirectory interface used by this ServiceManager instance.
 	 * @param iDirectory a proxy on the remote ServiceDirectory.
 	 */
	protected void setServiceDirectory (IServiceDirectory iDirectory)
	{	_directory = iDirectory;
	}

	/**
	 * Return all the services that match the specified set of categories.
	 * @param categories key-value pairs. For example <"country", "FR">, <"branche", "space">
	 * @return The list of all the accessPoints and interfaceIds found in the ServiceDirectory as a list of CategorizedService.
	 */
	public Vector findServices(Hashtable categories)
	{	Vector categorizedServicesList = new Vector();
			
		try
		{
			// if a user session is active and defines a value for "CATJWSServiceDirectory",
			// overrides the default service directory
			CATSession session =  CATSession.getCurrentSession();
			// The session value replaces any earlier directory URI, including with null when the
			// variable is unset.
			if (session != null)
			{
				CATEnvironment env = session.getEnv();
				if (env != null)
				{
					_currentServiceDirectoryUri = env.getValue("CATJWSServiceDirectory", null);
				}
			}
			if ( mon.isTracing(1) && _currentServiceDirectoryUri == null)
			{
				mon.traceText("CATJWSServiceDirectory variable not defined");
			}

			// Creation of the CategorizationInfo list in order to call QueryService
			CategorizationInfo[] catSet = new CategorizationInfo[ categories.size() ];
			Enumeration keys = categories.keys();
			int index = 0;
			while (keys.hasMoreElements())
			{
				catSet[index] = new CategorizationInfo();
				catSet[index].setName( (String) keys.nextElement() );
				catSet[index].setValue ( (String) categories.get(catSet[index].getName()) );
				index++;
			}
			ServiceInfo[] foundServices = getServiceDirectory().queryServices(catSet);
			if ( foundServices != null)
			{
				// Null entries from the directory are skipped, so the result never holds null.
				for (int x = 0; x< foundServices.length; x++)
					if (foundServices[x] != null)
						categorizedServicesList.addElement (new CategorizedService (foundServices[x]) );
			}
		}
		catch (CATServiceException e) 
		{  	if (mon.isTracing(1))
				mon.traceException("", e);  //$NON-NLS-1$
		}
		
		return categorizedServicesList;
	}


	/**
	 * Returns the service proxy and its interface descriptor for the specified service.
	 * Internal use only.
	 */
	Object[] queryService(String pathServiceDescriptor)
	{

		if (mon.isTracing(1))
			mon.traceText("CATServiceManagerBase.queryService("+pathServiceDescriptor+")");	/*$NON-NLS-1$,$NON-NLS-2$*/
				
		// Null is returned both when the service is unknown and when any step fails; callers
		// cannot tell which.
		Object [] result = null;	
		String serviceId = getServiceId(pathServiceDescriptor);
	  	ServiceInfo serviceInfo;
	  	try
	  	{
			serviceInfo = getServiceDirectory().queryService(serviceId);
			if (serviceInfo == null)
			{
				return null;
			}
			String itfId = serviceInfo.getInterface ().getInterfaceId();
			InterfaceDescriptor itfDescriptor = InterfaceDescriptor.getDescriptor(itfId);
			if (itfDescriptor == null)
				throw new ConfigurationException("Unable to find .xmlid file for interface id: " + itfId); //$NON-NLS-1$

			Object proxy = null;

			// This trace runs even when tracing level 1 is off.
			mon.traceText("queryService: targetService: " + pathServiceDescriptor); //$NON-NLS-1$
			
			String endpoint;
			if (pathServiceDescriptor.startsWith("http://") || pathServiceDescriptor.startsWith("https://"))
			{
				String base = pathServiceDescriptor.substring(0,pathServiceDescriptor.indexOf("urn") ); //$NON-NLS-1$
				endpoint = base + serviceId.replace (':', '!');
			}
			else
				endpoint = serviceInfo.getAccessPoint ();
			 
			
			if (mon.isTracing(1))
				mon.traceText("Service endpoint: " + endpoint);
			
			
			
			/* 
			 * Endpoint normalization
			*/
			try
			{
				String endpoint_from = EnvAccess.getEnv("CATJWSEPNormalizeFrom"); //$NON-NLS-1$
				
				if (endpoint_from != null)
				{
					mon.traceText("Endpoint normalization from: " + endpoint_from); //$NON-NLS-1$				
					
					String endpoint_to = EnvAccess.getEnv("CATJWSEPNormalizeTo"); //$NON-NLS-1$	
					mon.traceText("Endpoint normalization to: " + endpoint_to); //$NON-NLS-1$				
					
					if (endpoint.startsWith(endpoint_from)) {
						mon.traceText("Service endpoint: " + endpoint + " starts with: " + endpoint_from);
						
						endpoint     = endpoint_to + endpoint.substring(endpoint_from.length(), endpoint.length());
						mon.traceText("Normalized service endpoint: " + endpoint);															
					}
				} 
				else
				{
					mon.traceText("No endpoint normalization for:" + endpoint); //$NON-NLS-1$								
				}	
			}
			catch (Throwable e)
			{
				mon.traceText("Endpoint exception:" + e.getMessage()); //$NON-NLS-1$													
			}
							
			proxy = GenericRemoteProxy.createProxy(itfDescriptor,endpoint,getTransport());		
			
			result = new Object[] { proxy, itfDescriptor };
		 } 
		 catch (Exception e)
		 { 
		 	if (mon.isTracing(1))
				mon.traceException("", e);  //$NON-NLS-1$
		 }

	     return result;
	}


	protected final IWsClientTransport getTransport() {
        // SOAP is used only when the system property is "true" in any case; otherwise binary.
        return "true".equalsIgnoreCase(System.getProperty("CATJWS_TRANSPORT_SOAP")) ? _caaTransport : _dsTransport;	/*$NON-NLS-1$*/
    }
    
	protected final String getServiceId (String pathServiceDescriptor)
	{
		String result = null;
		
		if (pathServiceDescriptor.startsWith("http://") || pathServiceDescriptor.startsWith("https://"))
		{
			result = pathServiceDescriptor.substring(pathServiceDescriptor.indexOf("service=") + "service=".length());
		}
		else
			result = pathServiceDescriptor;
		
		return result;
	}
}
