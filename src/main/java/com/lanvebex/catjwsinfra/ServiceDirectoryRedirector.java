/*
 * Implements the service directory interface by forwarding each call to the directory held by the
 * current service manager, after an optional trace of the method name. It keeps no state of its
 * own.
 */
package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.directory.CategorizationInfo;
import com.lanvebex.catjwsinfra.directory.IServiceDirectory;
import com.lanvebex.catjwsinfra.directory.ServiceInfo;

public class ServiceDirectoryRedirector implements IServiceDirectory
{
	/**
	 * One monitor shared by all instances; traces appear only when it reports level 1 tracing.
	 */
	static private CATIMonitor mon = CATMonitorManager.get("ServiceDirectory");

	public ServiceDirectoryRedirector()
	{
	}

	public void addServices (ServiceInfo []services) throws CATServiceException
	{
		// Checking the level first skips building the trace when tracing is off.
		if(mon.isTracing(1))
		{
			mon.traceText("ServiceDirectoryRedirector.addServices");
		}
		
		((CATServiceManagerBase)CATServiceManager.getInstance()).getServiceDirectory().addServices(services);
	}
	
	public ServiceInfo queryService (String serviceId) throws CATServiceException
	{
		if(mon.isTracing(1))
		{
			mon.traceText("ServiceDirectoryRedirector.queryService");
		}
		
		// The manager is fetched again on every call, so each call goes to whatever directory it
		// holds at that moment; the cast fails with a ClassCastException if the instance is not a
		// CATServiceManagerBase.
		return ((CATServiceManagerBase)CATServiceManager.getInstance()).getServiceDirectory().queryService(serviceId);
	}

	public ServiceInfo [] queryServices (CategorizationInfo []categorizations) throws CATServiceException
	{
		if(mon.isTracing(1))
		{
			mon.traceText("ServiceDirectoryRedirector.queryServices");
		}
		
		return ((CATServiceManagerBase)CATServiceManager.getInstance()).getServiceDirectory().queryServices(categorizations);
	}

	public void removeServices (String []serviceIds) throws CATServiceException
	{
		if(mon.isTracing(1))
		{
			mon.traceText("ServiceDirectoryRedirector.removeServices");
		}
		
		((CATServiceManagerBase)CATServiceManager.getInstance()).getServiceDirectory().removeServices(serviceIds);
	}

}
