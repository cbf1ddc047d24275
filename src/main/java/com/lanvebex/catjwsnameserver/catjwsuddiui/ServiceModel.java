package com.lanvebex.catjwsnameserver.catjwsuddiui;

import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.catjwsinfra.uddi.Connection;
import com.lanvebex.catjwsinfra.uddi.Utils;
import com.lanvebex.catjwsinfra.uddi.model.BusinessServiceInfo;
import com.lanvebex.catjwsinfra.uddi.model.PortTypeTModelInfo;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Key Table Model for the list of services (implementations).
 * A filter may be applied on current list to select the implementation of a selected interface.
 * Each table row corresponds to one implementation; the data are retrieved by local inquiry in UDDI nameserver.
 */
public final class ServiceModel extends CATKeyTableModel 
{
    /**
     * Key used to cache the latest list of implementations.
     */
    static public final String CACHED_DATA_KEY_IMPLEMENTATIONS = "BusinessServices";

    /**
     * Key used to cache the latest list of interface names.
     */
    static public final String CACHED_DATA_KEY_INTERFACES_NAMES = "PortTypeTModelNames";

    /** Parent dialog object */
	private UDDIInquiry _parent;

	/** Indicator of filter on results (null if all implementations are listed, portType tModel key otherwise) */
	private String _portTypeTModelKeyFilter = null;

	/** Query duration (set by queryImplementations) */
	private long _queryDuration = -1;

	/** 
	 * Constructor with parent dialog.
	 */
	public ServiceModel(UDDIInquiry parent) 
	{
	    // All lists are kept in the parent's cache rather than in this model.
	    _parent = parent;
	}

	/**
	 * Return the query duration (set by queryImplementations). 
	 * The returned value is -1 when queryImplementations was not called yet.
	 */
	public long getQueryDuration()
	{
	    return _queryDuration;
	}
	
	/**
     * Set the service list filter: use portType tModel (interface name) as filter.
     * Using a null value means no filter.
     * The query is performed in queryImplementations method.
     */
	public void setFilter(String interfaceName)
	{
	    if (interfaceName != null)
	    {
			// Compute portType tModel key 
			try 
			{
		    	// If the lookup throws, the previous filter key stays in place; a null result
		    	// clears the filter, so all services would be listed.
		    	_portTypeTModelKeyFilter = UDDI.getConnection().getInquiryProxy().getPortTypeTModelKey(interfaceName);
			}
			catch (Throwable t) 
			{
				TraceUtils.traceError(Utils.getTrace(), "UDDI query failed");
				TraceUtils.traceException(Utils.getTrace(), t);
			}
			if (_portTypeTModelKeyFilter != null)
			{
	            TraceUtils.traceInfo(Utils.getTrace(), "Filtering by portType tModel key: " + _portTypeTModelKeyFilter);
			} 
			else {
			    TraceUtils.traceError(Utils.getTrace(), "Unable to retrieve portType tModel key for interface name: " + interfaceName);
			}
	    }
	    // no filter selected
	    else {
	        TraceUtils.traceInfo(Utils.getTrace(), "No filter selected");
	        // Clearing the filter also lets queryImplementations rebuild the interface name list.
	        _portTypeTModelKeyFilter = null;
	    }
	}

	/**
     * Refresh the content of this model.
     */
	public void refreshContent()
	{
		queryImplementations();
	    super.refreshContent();
	}
	
	/**
	 * Extract interface names from cached implementations.
	 * Retrieved names are stored as a hashtable where key = interface key, value = interface name (String).
	 * Uses a local query (getPortTypeTModelInfo) to retrieve names for each interface key found
	 * in binding templates.
	 */
	private void updateInterfaceList()
	{
		// Reads the services just cached by queryImplementations, so it must run after that cache
		// write.
		Hashtable services = (Hashtable)_parent.restoreFromCache(CACHED_DATA_KEY_IMPLEMENTATIONS);
		Hashtable interfaceNames = null;
		if (services != null)
		{
			// Maps interface key to name; it stays null when no services are cached, which clears
			// the combo entries.
			interfaceNames = new Hashtable();

			// Iterate through implementations, and add name in interface name list if found in binding template.
			for (Enumeration e = services.elements(); e.hasMoreElements();) 
			{
				BusinessServiceInfo serviceInfo = (BusinessServiceInfo)e.nextElement();
				try
				{
					// 1) Get portType tModel key from bindingTemplate information
					String portTypeTModelKey = serviceInfo.getBindingTemplateInfo().getPortTypeTModelKey();
					if (portTypeTModelKey == null)
					{
			    		// Services whose binding template names no portType are left out of the
			    		// interface list.
			    		continue;
					}
					// 2) Get portType tModel info from key 
				    // !!(this may throw an exception in case of connection error) 
				   PortTypeTModelInfo tModelInfo = UDDI.getConnection().getInquiryProxy().getPortTypeTModelInfo(portTypeTModelKey);
		
					String interfaceName = null;
					if (tModelInfo != null)
					{
						interfaceName = tModelInfo.getTModelName();
					}
					// Add interface name in interface list if name is not null and has not been added yet
					if (interfaceName != null && !interfaceNames.contains(interfaceName))
					{
					    interfaceNames.put(portTypeTModelKey, interfaceName);
					}
				}
				catch(Throwable t) 
				{
			    	// A failed lookup drops only this service's interface; the loop carries on
			    	// with the rest.
			    	TraceUtils.traceError(Utils.getTrace(), "UDDI query failed");
			    	TraceUtils.traceException(Utils.getTrace(), t);
				}
			} // end for (Enumeration e)
		}
		// Stored even when null, replacing any earlier name list.
		_parent.cacheData(CACHED_DATA_KEY_INTERFACES_NAMES, interfaceNames);
	}
	
	/**
	 * Query the UDDI nameserver to retrieve the list of implementations (WSDL services).
	 * The list may be for all services, or a subset for a selected interface name.
	 * Retrieved services are stored as a hashtable where key = serviceKey,
	 * value = BusinessServiceInfo instance.
	 */
	private int queryImplementations() 
	{
	    int nb = 0;
	    Hashtable services = null;
	    try 
	    {
		    Connection connection = UDDI.getConnection();
		    // Replaced by the proxy result in both branches; only the starting value is discarded.
		    Vector services_tmp = new Vector();

		    // Retrieve services from all or filtered set (will throw exception in case of connection error) ->
		    long timeMillis = Calendar.getInstance().getTime().getTime();
	    	if (_portTypeTModelKeyFilter == null)
	    	{
				services_tmp = connection.getInquiryProxy().getBusinessServices();
	    	}
	    	else 
	    	{ 
				services_tmp = connection.getInquiryProxy().getBusinessServices(_portTypeTModelKeyFilter);
	    	}
        	// Only the remote call is timed; on failure the previous duration is kept.
        	_queryDuration = Calendar.getInstance().getTime().getTime() - timeMillis;

	    	// Store resulting services into hashtable
	    	nb = services_tmp.size();
	    	// Keyed by service key; entries with a null key are dropped, so size may be less than
	    	// nb.
	    	services = new Hashtable(nb);
	    	for (int i=0; i<nb; i++)
	    	{
	    		BusinessServiceInfo info = (BusinessServiceInfo)services_tmp.elementAt(i);
	    		String key = info.getServiceKey();
	    		if (key != null)
		    		services.put(key, info);
	    	}
		} 
		catch(Throwable t) 
		{
	    	TraceUtils.traceError(Utils.getTrace(), "UDDI query failed");
	    	TraceUtils.traceException(Utils.getTrace(), t);
		}
		finally 
		{
		    // Always stores the result, null on failure, so the table shows a placeholder row
		    // instead of stale data.
		    _parent.cacheData(CACHED_DATA_KEY_IMPLEMENTATIONS, services);
		    // Also update interface name list if previous choice is "all"
	    	if (_portTypeTModelKeyFilter == null)
    			updateInterfaceList();
		}
	    return nb;
	}

	/**
	 * Retrieve the number of columns in this model.
	 * There are four columns (for second table): 
	 * implementation name, interface name, wsdl row and unpublish button.
	 */
	public int getColumnCount() 
	{
		return 4;
	}
	
	/** 
	 * The width of each table cell.
	 */
	public int getColumnWidth(int iColumn) 
	{
        // Column Implementation Name cell has width of 50 dialog units.
        if (iColumn == 0)
            return 50;
        // Column Interface Name cell has width of 50 dialog units.
        else if (iColumn == 1)
        	return 50;
        // Column Link cell has width of 32 dialog units.
        else if (iColumn == 2)
        	return 32;
        // Column Button cell has width of 10 dialog units.
        else if (iColumn == 3)
        	return 10;
        
        return super.getColumnWidth(iColumn);
	}

	/**
	 * The horizontal alignment for each cell. 
	 * Column Name is set to Left (0), other columns are changed to Center (1).
	 */
	public int getColumnAlignment(int iColumn) {
		// Every column other than the first, including the two name columns, is centered.
		if (iColumn == 0)
	        return ALIGN_LEFT;
		else 
	        return ALIGN_CENTER;
	}
	
	/**
	 * Return the localized title string according to column's role.
	 */
	public String getColumnTitle(int iColumn) 
	{
	    CATMessageCatalog catalog = UDDI.getMessageCatalog();

	    // Implementation name Column
	    if (iColumn == 0)
	    	return (catalog != null) ? catalog.get("UDDIInquiry", "Implementation.Name") : "";
	    // Interface name Column
	    else if (iColumn == 1)
    		return (catalog != null) ? catalog.get("UDDIInquiry", "Implementation.InterfaceName") : "";

	    // Link and button columns have no title.
	    return "";
	}
	
	/** 
	 * Return the number of keys in this model for current filter.
	 */
	public int getKeyCount() 
	{
	    Hashtable services = (Hashtable) _parent.restoreFromCache(CACHED_DATA_KEY_IMPLEMENTATIONS);
	    if (services != null)
	    {
		    int nb = services.size();
		    // At least one row is always reported so "NoData" can be displayed; 0 services gives
		    // 1.
		    return (nb != 0) ? nb : nb+1;
	    }
	    else { // cache not defined yet
		     return 1;
	    }
	}
		
	/**
	 * Return series of keys in this model for current filter.
	 * @param iFirstKeyIdx Index of first key in set of model keys.
	 * @param keys Array to be filled by consecutive keys, up to its size.
	 */
	public void getKeys(int iFirstKeyIdx, String[] keys) 
	{
	    Hashtable services = (Hashtable) _parent.restoreFromCache(CACHED_DATA_KEY_IMPLEMENTATIONS);
	    if (services != null)
	    {
			// Iterate through models
			int idx = 0;		
			int idx_in_array = 0;		

			// Order follows hashtable enumeration and is not sorted.
			for (Enumeration e = services.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				// Copies keys from index iFirstKeyIdx until the array is full; extra slots are
				// left as they were.
				if ((idx >= iFirstKeyIdx) && (idx_in_array < keys.length))
					keys[idx_in_array++] = key;
				// Next model
				idx++;
			}
	    }
	}

	/**
	 * Return the content of the cell of this model for the specified key and column
	 * index.
	 * @param key The key of the cell to return specified as a String.
	 * @param iColumn The column index of the cell (zero-based).
	 * @return the String content of the requested cell.
	 */
	public String getCell(String key, int iColumn)  
	{
		CATMessageCatalog catalog = UDDI.getMessageCatalog();

	    Hashtable services = (Hashtable)_parent.restoreFromCache(CACHED_DATA_KEY_IMPLEMENTATIONS);
	    if (services != null && key != null)
		{
			// Retrieve service information corresponding to key into cache
			BusinessServiceInfo info = (BusinessServiceInfo) services.get(key);
			// Name column
			if (iColumn == 0)
			{
				if ((info != null) && (info.getServiceName() != null))  
					return info.getServiceName();
			}
			// Interface name column
			else if (iColumn == 1)
			{
				// The interface name is fetched from the server on every cell paint, two remote
				// calls per row, rather than read from the cache.
				if ((info != null) && (info.getServiceName() != null))
				{
					try 
			        {
					    Connection connection = UDDI.getConnection();
					    // Step 1: use service key to get bindingTemplate,
					    // then get portTypeTModelKey from bindingTemplate info
						String portTypeTModelKey = connection.getInquiryProxy().getBindingTemplate(info.getServiceKey())
								.getPortTypeTModelKey();
					    if (portTypeTModelKey != null)
					    {
							// ! (this may throw an exception in case of connection error) ->
						    PortTypeTModelInfo tModelInfo = connection.getInquiryProxy().getPortTypeTModelInfo(portTypeTModelKey);

							if (tModelInfo != null)
							{
								// Returns a null name if the tModel has none.
								return tModelInfo.getTModelName();
							} 
					    } 
					} 
					catch(Throwable t) 
					{
				    	TraceUtils.traceError(Utils.getTrace(), "UDDI query failed");
				    	TraceUtils.traceException(Utils.getTrace(), t);
					}
			    }
				else {
				    // Reached when the service or its name is missing, not when the portType key
				    // is null.
				    Utils.getTrace().println("Unable to retrieve interface name / portType tModel key is null");
				}
	    	}
			// WSDL column
		    else if (iColumn == 2)
		    {
		    	if ((info != null) && (info.getWsdlImplOverviewUrl() != null))
		    	{
	    			// Shows the label only; getLink returns the URL.
	    			return (catalog != null) ? catalog.get("UDDIInquiry", "Implementation.WSDL") : "";
		    	}
	    	}
			// Unpublish column
		    else if (iColumn == 3)
		    {
		        return (catalog != null) ? catalog.get("UDDIInquiry", "Implementation.Unpublish") : "";
	    	}
	    }
 		// else nothing
 		return (catalog != null) ? catalog.get("UDDIInquiry", "NoData") : "";
	}
	
	/**
	 * Return the link in given cell (if exists).
	 * For the third column (WSDL link), the link is given by the implementation WSDL overview url 
	 * if exists.
	 * @param key The key of the cell specified as a String.
	 * @param iColumn The column index of the cell (zero-based).
	 * @return HTML URL
	 */
	public String getLink(String key, int iColumn) 
	{
		Hashtable services = (Hashtable)_parent.restoreFromCache(CACHED_DATA_KEY_IMPLEMENTATIONS);
	    if (services != null && key != null)
	    {
			// Process only the third column (WSDL link)
	    	if (iColumn == 2)
	    	{
				BusinessServiceInfo info = (BusinessServiceInfo)services.get(key);
				// Do not provide link if no WSDL url defined
				if (info != null)
				{
				    // Empty string when there is no WSDL, which matches type 0 from getType.
				    return (info.getWsdlImplOverviewUrl() != null) ? info.getWsdlImplOverviewUrl() : "";
				}
	    	}
	    }
  		return "";
	}
	
	/**
	 * Return the type of the given cell.
	 * For the third column (WSDL link), implementations may have a WSDL link;
	 * in this case, the cell is considered in Link mode.
	 * @param key The key of the cell specified as a String.
	 * @param iColumn The column index of the cell (zero-based).
	 * @return The link type (4) for the third column if a WSDL url is set; the default type (0) otherwise.
	 */
	public int getType(String key, int iColumn) 
	{
		Hashtable services = (Hashtable)_parent.restoreFromCache(CACHED_DATA_KEY_IMPLEMENTATIONS);
	    if (services != null && key != null)
	    {
			// Process only the third column (WSDL link)
	    	if (iColumn == 2)
	    	{
				BusinessServiceInfo info = (BusinessServiceInfo)services.get(key);
				if (info != null)
				{
					// Only cells with a WSDL URL are flagged as links (tLINK).
					return (info.getWsdlImplOverviewUrl() != null) ? tLINK : tSTRING;
				}
	    	}
	    }
		return tSTRING;
	}
	
    /** Get the target frame for the given cell.  Links
    *  to the WSDL publication only have to modify the URL string returned
    *  by the getLink(key, iColumn) method.
    * @param key The key of the cell specified as a String.
    * @param iColumn The column index of the cell (zero-based).
    * @return Returns the target 3 for the third column identified
    *         as hyperlinks (as indicated by <code>getType</code>), 0 otherwise.
    */
	public int getLinkTarget(String key, int iColumn) 
	{
		Hashtable services = (Hashtable)_parent.restoreFromCache(CACHED_DATA_KEY_IMPLEMENTATIONS);
	    if (services != null && key != null)
	    {
			// Process only the third column (WSDL link)
	    	if (iColumn == 2)
	    	{
				// LINKTARGET_NEWWINDOW is returned for any WSDL cell; getType decides whether it acts as a
				// link.
				return LINKTARGET_NEWWINDOW;
	    	}
	    }
  		return LINKTARGET_CURRENTFRAME;
	}
}
