/*
 * Answers web-service HTTP calls: POST requests are routed to services, and every other method
 * gets a fixed HTML notice. For POST, the service directory is initialized first, then a
 * ServiceDescriptor is looked up from the "service" parameter. The request then either gets a ping
 * reply, is forwarded to a C++ servant through RemoteConnectionManager, or is handed to one of two
 * transports chosen by content type. Both transports are created by reflection in the constructor
 * and kept in fields for all requests.
 */
package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.catjwsicppdispatcher.RemoteConnectionManager;

import java.io.IOException;

/**
 * Concrete implementation of CATServlet for web service runtime.
 */
public class CATSOAPServlet extends CATServlet
{
	private static CATIMonitor mon = CATMonitorManager.get("HttpConnection");  //$NON-NLS-1$
    
    private IWsServerTransport _dsTransport;
	private IWsServerTransport _caaTransport;

	public CATSOAPServlet ()
	{ super();
		
	  try
	  { _caaTransport = (IWsServerTransport) Class.forName("com.lanvebex.catjwsinfra.transport.soap.IWsServerTransportDsSoapImpl").newInstance();	/*$NON-NLS-1$*/
		_dsTransport = (IWsServerTransport) Class.forName("com.lanvebex.catjwsinfra.transport.bin.IWsServerTransportDsBinImpl").newInstance();	/*$NON-NLS-1$*/
	  }
	  catch (Exception e)
	  { e.printStackTrace();
	  }
	}

	/**
	 * Overrides the default implementation to dispatch Http request.
	 */
	public void request (String serviceName, CATSession session, CATServletRequest request) throws IOException
	{
	  String method = request.getMethod();
	  // The comparison is case-sensitive, so a null method or a lowercase "post" gets the GET
	  // page.
	  if (method != null && method.compareTo("POST") == 0)	/*$NON-NLS-1$*/
		 requestPost(serviceName,session,request);
	  else
	     requestGet(serviceName,session,request);
	}

	/**
	 * Process a Http GET request. Web service access by HTTP GET
	 * not supported by default.
	 */
	protected void requestGet (String serviceName, CATSession session, CATServletRequest request) throws IOException
	{
		request.setContentType("text/html");	/*$NON-NLS-1$*/
        request.getOutput().write("<html><head><title>CATSOAPServlet</title></head><body><h1>CATSOAPServlet</h1><p>HTTP GET not supported, HTTP POST must be used to contact service.</p></body></html>".getBytes());	/*$NON-NLS-1$*/
	}

	/**
	 * Process a Http POST request.
	 */
	protected void requestPost (String serviceName, CATSession session, CATServletRequest request) throws IOException
	{
		try
		{	
			// If directory setup throws, nothing else runs and the caller gets 501.
			InternalServiceManager.initializeServiceDirectory(session);
		}
		catch (Exception e)
		{ 	request.sendError(501);
			return;
		}
			
		// getting the ServiceDescriptor.
		// reject if it is not findable (may have been undeployed or not well defined).
		String pathServiceDescriptor  = request.getParameter("service");	/*$NON-NLS-1$*/
		// A request with no "service" parameter falls through to the final 501.
		if (pathServiceDescriptor != null)
		{	pathServiceDescriptor = pathServiceDescriptor.replace('!', ':');

			ServiceDescriptor serviceDescr = ServiceDescriptor.getDescriptorById (pathServiceDescriptor);
			if (serviceDescr == null)
				request.sendError(501);
			else
			{
				if ("true".equals(request.getParameter("ping")))	/*$NON-NLS-1$*/
				{
					// ping implementation
					request.setContentType("text/plain");	/*$NON-NLS-1$*/
					String response = "alive";	/*$NON-NLS-1$*/
					// The reply is ASCII, so its character count equals the byte count written.
					request.setContentLength(response.length());
					request.getOutput().write(response.getBytes());
				}
				else
				{
	                IWsServerTransport transport;
	
	                // Any content type not containing "text/xml" selects the binary transport.
	                if(request.getContentType().indexOf("text/xml") == -1)	/*$NON-NLS-1$*/
	                	transport = _dsTransport;
	                else
	                {
	                	transport = _caaTransport;
	                	
	                	// checking if the interface descriptor specifies a CAA ID 
	                	if ("CATServiceDirectory".equals(pathServiceDescriptor) ==false) //$NON-NLS-1$
	                	{
	                		InterfaceDescriptor iDescr = serviceDescr.getInterfaceDescriptor();
	                		if (iDescr==null)
	                    	{
	                    		request.sendError(501);
	            				return;
                    		}
                		
                    	
	                		// On the XML path, both the interface and the service must be flagged
	                		// CAA, or the caller gets 501.
	                		if (iDescr.isCaa()==false || serviceDescr.isCaa()==false)
	                		{
	                			request.sendError(501);
	                			return;
	            			}
            			}
        			}
    
					// This check comes after transport selection, so the CAA checks still apply to
					// C++ services even though they do not use the transport.
					if (serviceDescr.getLanguage().equals(ServiceDescriptor.Language.CPP_LANGUAGE))
					{	
						// C++ servant. The specified serviceDescr is the servant descriptor. 
						try
						{
							RemoteConnectionManager.getInstance().sendAndReceive(serviceDescr, request);
						}
						catch (Throwable e)
						{
	                    	// Any Throwable, including Errors, is reported as 400.
	                    	if (mon.isTracing(1))
	    			            mon.traceException("Bad request", e);  //$NON-NLS-1$
	                        request.sendError(400);
	                    }
					}
					else
					{
						transport.invoke (new IWsRequestServletImpl(request), null,serviceDescr);		
					}
				}				
			}
        }
    	else
        	request.sendError(501);			   	    	
	}
}
