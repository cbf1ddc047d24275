package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjwsinfra.catjwsicppdispatcher.CppServerBridge;
import com.lanvebex.catjwsinfra.directory.IServiceDirectory;

import java.util.HashMap;
import java.util.Map;

/**
 * Client-side service manager implementation.
  */
public class CATServiceManagerClient extends CATServiceManagerBase
{		
	// Association between service paths and their proxy.
	// proxies will not be recreated.
	// Key: <serviceDescriptorPath>
	// Value: <Object (proxy)>
	private Map _serviceIdToProxy;

	/**
	 * Directory proxies are kept per URI, so switching URIs reuses earlier proxies; a null URI is
	 * also a valid key.
	 */
	private Map _serviceDirectoryUriToProxy;
	
	private Map _serviceIdToItfDescriptor;
		
	protected CATServiceManagerClient ()
	{	super();
		if (mon.isTracing(1))
			mon.traceText("CATServiceManagerClient()");	/*$NON-NLS-1$*/

		_serviceIdToProxy = new HashMap();
		_serviceIdToItfDescriptor = new HashMap();
		_serviceDirectoryUriToProxy = new HashMap();
	}

	/**
 	 * Returns the ServiceDirectory interface used by this ServiceManager instance.
 	 * @return a proxy on the remote ServiceDirectory.
 	 */
	protected IServiceDirectory getServiceDirectory ()
	{
	  if (mon.isTracing(1))
	  {
	    mon.traceText("CATServiceManagerClient.getServiceDirectory()");	/*$NON-NLS-1$*/
	    mon.traceText("Target service directory URI: "+_currentServiceDirectoryUri);
	  }
	  
	  // Relies on _currentServiceDirectoryUri being set first, as findService does.
	  IServiceDirectory directoryProxy = (IServiceDirectory) _serviceDirectoryUriToProxy.get(_currentServiceDirectoryUri);
	  if (directoryProxy != null)
	  {
		 if (mon.isTracing(1))
	    	mon.traceText("Using cached service directory proxy"); //$NON-NLS-1$
	     _directory = directoryProxy;
	  }
	  else
	  {
		 if (mon.isTracing(1))
		 	mon.traceText("Creating service directory proxy"); //$NON-NLS-1$

		 try
		 {
		 	// The interface class is loaded once and kept in a static field.
		 	InterfaceDescriptor descriptor = new InterfaceDescriptor ("CATServiceDirectory", (iServiceDirectoryClass==null?(iServiceDirectoryClass=loadClass("com.lanvebex.catjwsinfra.directory.IServiceDirectory")):iServiceDirectoryClass).getName(), null, null, null);	/*$NON-NLS-1$*/
			// A null URI gives a proxy on "null/servicerouter..." and caches it.
			_directory =  (IServiceDirectory) GenericRemoteProxy.createProxy (descriptor,_currentServiceDirectoryUri+"/servicerouter?service=CATServiceDirectory",getTransport()); //$NON-NLS-1$
			_serviceDirectoryUriToProxy.put(_currentServiceDirectoryUri, _directory);
		 }
		 catch (ConfigurationException e)
		 {
		 	if (mon.isTracing(1))
				 mon.traceException("Failed to create service directory proxy", e); //$NON-NLS-1$
			 // Only the message is kept; the cause is traced only when tracing is on.
			 throw new RuntimeException ("Failed to create service directory proxy");
		 }
	  }
			
	  return _directory;					
	}


	/**
	 * Returns a service proxy represented by the path of the Skl Descriptor file.
	 * The returned Object is a proxy on the service interface.
	 *
	 * @param pathServiceDescriptor the path or identifier of the requested service.
	 * @return the Object interface instance on the matching service or <code>null</code> if no service match.
	 */
	public Object findService(String pathServiceDescriptor)
	{
		if (mon.isTracing(1))
			mon.traceText("CATServiceManagerClient.findService("+pathServiceDescriptor+")");	/*$NON-NLS-1$,$NON-NLS-2$*/
		Object proxy = null;
	  
		// We first check the client cache.
	 	proxy = _serviceIdToProxy.get(pathServiceDescriptor);
	 	if (proxy != null)
	 	{
		 	if (mon.isTracing(1))
	    		 mon.traceText("Using cached service proxy"); //$NON-NLS-1$
	     }
		else
		{	
			
			String serviceId = getServiceId(pathServiceDescriptor);
			if (mon.isTracing(1))
			   mon.traceText("Service identifier: " + serviceId);  //$NON-NLS-1$
			
			if (pathServiceDescriptor.startsWith("http://") || pathServiceDescriptor.startsWith("https://"))
			{
				int i = pathServiceDescriptor.indexOf("/servicerouter");
				// Throws if "/servicerouter" is missing.
				_currentServiceDirectoryUri = pathServiceDescriptor.substring(0, i);
			}
			else
			{
				// if a user session is active and defines a value for "CATJWSServiceDirectory",
				// overrides the default service directory
				CATSession session =  CATSession.getCurrentSession();
				if (session != null)
				{
					CATEnvironment env = session.getEnv();
					if (env != null)
					{
					 _currentServiceDirectoryUri = env.getValue ("CATJWSServiceDirectory", null);
					}
					else
					 throw new RuntimeException ("No environment defined");
					 
					if (_currentServiceDirectoryUri == null)
					{	throw new RuntimeException ("CATJWSServiceDirectory variable not defined");
					}
				}
				else
				   throw new RuntimeException ("No current CATSession");
			}

			// exception for the Service directory
			if ("CATServiceDirectory".equals(serviceId))
					return getServiceDirectory();

			// getting the Service Descriptor from the service identifier. 

			ServiceDescriptor dServ = ServiceDescriptor.getDescriptorById(serviceId);	

			
		 	if (mon.isTracing(1))
			{
				if (dServ == null)
					mon.traceText("No descriptor found for service"); //$NON-NLS-1$	
				else
				 	mon.traceText ("Creating proxy with descriptor: " + dServ.getPath());	/*$NON-NLS-1$*/
			 }
			 
			 // Services that run on the client are created locally through the C++ bridge instead
			 // of a remote proxy.
			 if (dServ != null && dServ.runsOnClient())
            {
            	
    			try
    			{
                	// Instantiate the client object 
             		proxy = CppServerBridge.getInstance().instantiateService (dServ);
					_serviceIdToProxy.put(pathServiceDescriptor,proxy);
					_serviceIdToItfDescriptor.put (pathServiceDescriptor,dServ.getInterfaceDescriptor());
	    		}
			 	catch (Exception e)
			 	{
				 	if (mon.isTracing(1))
				 	{
						mon.traceException("", e);  //$NON-NLS-1$
					}
					return null;
				}
	    	}
			else 
	    	{
				// A failed lookup is not cached, so the next call retries.
				Object[] result = queryService(pathServiceDescriptor);
				if ( result != null)
				{	// adds the service and interface descriptor.
					_serviceIdToProxy.put(pathServiceDescriptor,result[0]);
					_serviceIdToItfDescriptor.put (pathServiceDescriptor,result[1]);
					proxy = result[0];
				}
			}
		}

		return proxy;
	}

	/**
	 * Return the interface descriptor of the specified service.
	 */
	public Object getInterface (String serviceIdentifier)
	{	if (_serviceIdToItfDescriptor.containsKey(serviceIdentifier) == false)
		{	findService(serviceIdentifier);
		}
		return _serviceIdToItfDescriptor.get(serviceIdentifier);
	}

	/**
	 * Clears the cached service proxies and interface descriptors.
	 */
	public void reset()
	{	_serviceIdToProxy.clear();
		// Directory proxies survive a reset.
		_serviceIdToItfDescriptor.clear();
	}
  
    
	static Class iServiceDirectoryClass;
	  	
	static Class loadClass (String className)
	{	try 
		{	return Class.forName(className);
		} 
		catch (ClassNotFoundException e) 
		{	throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
