package com.lanvebex.catjwsnameserver.catjwsuddiui;

import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.catjwsinfra.uddi.Utils;
import com.lanvebex.catjwsinfra.uddi.model.PortTypeTModelInfo;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Key Table Model for the list of interfaces (tModels containing an abstractTypes element).
 * Each table row corresponds to one interface; the data are retrieved by local inquiry in UDDI nameserver.
 */
public final class InterfaceModel extends CATKeyTableModel
{
    /**
     * Key used to cache the latest list of interfaces.
     */
    static public final String CACHED_DATA_KEY_INTERFACES = "PortTypeTModels";

    /** Parent dialog object */
	private UDDIInquiry _parent;

	/** Query duration (set by queryInterfaces) */
	private long _queryDuration = -1;

	/** 
	 * Constructor with parent dialog.
	 */
	public InterfaceModel(UDDIInquiry parent) 
	{
	    // The parent dialog owns the cache; every accessor reads the interface table from it, so
	    // this model keeps no list of its own.
	    _parent = parent;
	}

	/**
	 * Return the query duration (set by queryInterfaces). 
	 * The returned value is -1 when queryInterfaces was not called yet.
	 */
	public long getQueryDuration()
	{
	    return _queryDuration;
	}

	/**
     * Refresh the content of this model.
     */
	public void refreshContent()
	{
	    queryInterfaces();

	    super.refreshContent();
	}

	/**
	 * Query the UDDI nameserver to retrieve the list of interfaces (portType tModels).
	 * Retrieved tModels are stored as a hashtable where key = tModelKey,
	 * value = PortTypeTModelInfo instance.
	 */
	private int queryInterfaces() 
	{
	    int nb = 0;
	    Hashtable interfaces = null;
	    try {
	    	long timeMillis = Calendar.getInstance().getTime().getTime();

	    	// Retrieve the list of tModels (note: may throw exception in case of connection error) 
	    	// only the tModels including an abstractTypes element are retrieved
	    	Vector tModels = UDDI.getConnection().getInquiryProxy().getPortTypeTModelInfos();

        	// Duration covers only the remote tModel inquiry, not the hashtable build below; if
        	// the inquiry throws, the previous duration is kept.
        	_queryDuration = Calendar.getInstance().getTime().getTime() - timeMillis;

	    	// Add retrieved tModels into hashtable stored into the cache
	    	nb = tModels.size();
	    	// Sized to the vector; rows whose tModel key is null are skipped, so the table may
	    	// hold fewer entries than nb.
	    	interfaces = new Hashtable(nb);
	    	for (int i=0; i<nb; i++)
	    	{
	    		PortTypeTModelInfo info = (PortTypeTModelInfo)tModels.elementAt(i);
	    		String key = info.getTModelKey();
	    		if (key != null)
		    		interfaces.put(key, info);
	    	}
	    } 
	    catch(Throwable t) 
	    {
		    // Any failure, including an unchecked one, is only traced so the dialog stays usable;
		    // interfaces stays null.
		    TraceUtils.traceError(Utils.getTrace(), "UDDI query failed");
		    TraceUtils.traceException(Utils.getTrace(), t);
	    }
	    finally {
		    // Runs even on failure, storing null so that getKeyCount shows a single empty row
		    // instead of stale results from an earlier query.
		    _parent.cacheData(CACHED_DATA_KEY_INTERFACES, interfaces);
	    }
	    // Counts vector entries, including any skipped for a null key, and is 0 when the inquiry
	    // failed.
	    return nb;
	}

	/**
	 * Retrieve the number of columns in this model.
	 * There are three columns (for first table): name, wsdl row and unpublish button.
	 */
	public int getColumnCount() 
	{
		return 3;
	}
	
	/** 
	 * The width of each table cell.
	 */
	public int getColumnWidth(int iColumn) 
	{
        // Column Name cell has width of 50 dialog units.
        if (iColumn == 0)
            return 50;
        // Column Link cell has width of 32 dialog units.
        else if (iColumn == 1)
        	return 32;
        // Column Button cell has width of 10 dialog units.
        else if (iColumn == 2)
        	return 10;
        
        return super.getColumnWidth(iColumn);
	}

	/**
	 * The horizontal alignment for each cell. 
	 * Column Name is set to Left (0), other columns are changed to Center (1).
	 */
	public int getColumnAlignment(int iColumn) {
		// Only the name column is left-aligned; the link and button columns, and any column past
		// them, are centered.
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
	    // Name Column
	    if (iColumn == 0)
	    	return (UDDI.getMessageCatalog() != null)
	    	 ? UDDI.getMessageCatalog().get("UDDIInquiry", "Interface.Name") : "";

	    // Link and button columns have no title.
	    return "";
	}

	/** 
	 * Return the number of keys in this model for current filter (actually only one filter).
	 */
	public int getKeyCount() 
	{
	    Hashtable interfaces = (Hashtable) _parent.restoreFromCache(CACHED_DATA_KEY_INTERFACES);
	    if (interfaces != null)
	    {
		    int nb = interfaces.size();
		    // An empty result still reports one row so the table shows a "NoData" line; e.g. 0
		    // interfaces gives 1, 5 gives 5.
		    return (nb != 0) ? nb : nb+1;
	    }
	    else { // cache not defined yet: empty line will be displayed
		     // Nothing cached until the first query, so the same placeholder row is shown.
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
	    Hashtable interfaces = (Hashtable)_parent.restoreFromCache(CACHED_DATA_KEY_INTERFACES);
	    if (interfaces != null)
	    {
			// Iterate through models
			int idx = 0;		
			int idx_in_array = 0;		

			// Keys come in hashtable enumeration order, which is not sorted and can change between
			// queries; paging relies on the same table being enumerated each time.
			for (Enumeration e = interfaces.keys(); e.hasMoreElements();) 
			{
				String key = (String) e.nextElement();
				// Skips the first iFirstKeyIdx keys, then fills keys until it is full; e.g. 10
				// keys, start 4, array of 3 gives keys 4, 5 and 6. Unfilled slots keep their
				// previous values.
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

		Hashtable interfaces = (Hashtable)_parent.restoreFromCache(CACHED_DATA_KEY_INTERFACES);
	    // A null key is the placeholder row from getKeyCount; it falls through to "NoData".
	    if (interfaces != null && key != null) 
		{
			// Retrieve tModel information corresponding to key into cache
			PortTypeTModelInfo info = (PortTypeTModelInfo)interfaces.get(key);
			// Name column
			if (iColumn == 0)	
			{
				// A missing entry or name falls through to the "NoData" text rather than returning
				// null.
				if ((info != null) && (info.getTModelName() != null))  
					return info.getTModelName();
			}
			// WSDL column
		    else if (iColumn == 1)
		    {
		    	if ((info != null) && (info.getWsdlItfOverviewUrl() != null))
		    	{
	    			// The cell shows a localized label; the URL itself is served by getLink.
	    			return (catalog != null) ? catalog.get("UDDIInquiry", "Interface.WSDL") : "";
		    	}
	    	}
			// Unpublish column
		    else if (iColumn == 2)
		    {
		        // The unpublish cell is labelled for every known key, with or without WSDL.
		        return (catalog != null) ? catalog.get("UDDIInquiry", "Interface.Unpublish") : "";
	    	}
	    }
 		// else nothing
 		return (catalog != null) ? catalog.get("UDDIInquiry", "NoData") : "";
	}
	
	/**
	 * Return the link in given cell (if exists).
	 * For the second column (WSDL link), the link is given by the tModel WSDL url if exists.
	 * @param key The key of the cell specified as a String.
	 * @param iColumn The column index of the cell (zero-based).
	 * @return String URL e.g. http://nameserver.example:5443/soap/nameserver/wsdl/uddi_nameserver_inquiry.wsdl
	 */
	public String getLink(String key, int iColumn) 
	{
		Hashtable interfaces = (Hashtable)_parent.restoreFromCache(CACHED_DATA_KEY_INTERFACES);
	    if (interfaces != null && key != null)
	    {
			// Process only the second column (WSDL link)
	    	if (iColumn == 1)
	    	{
				PortTypeTModelInfo info = (PortTypeTModelInfo)interfaces.get(key);
				if (info != null)
				{
					// An empty string means no link; getType returns 0 for the same case so the
					// cell is not shown as a link.
					return (info.getWsdlItfOverviewUrl() != null) ? info.getWsdlItfOverviewUrl() : "";
				}
	    	}
	    }
  		return "";
	}
	
	/**
	 * Return the type of the given cell.
	 * For the second column (WSDL link), interfaces may have a WSDL link;
	 * in this case, the cell is considered in Link mode. 
	 * @param key The key of the cell specified as a String.
	 * @param iColumn The column index of the cell (zero-based).
	 * @return The link type (4) for the second column if a WSDL url is set in the tModel; 
	 *         the default type (0) otherwise.
	 */
	public int getType(String key, int iColumn) 
	{
		Hashtable interfaces = (Hashtable)_parent.restoreFromCache(CACHED_DATA_KEY_INTERFACES);
	    if (interfaces != null && key != null)
	    {
			// Process only the second column (WSDL link)
	    	if (iColumn == 1)
	    	{
				PortTypeTModelInfo info = (PortTypeTModelInfo)interfaces.get(key);
				if (info != null)
				{
					// tLINK marks the cell as a link only when a WSDL URL exists, matching getLink.
					return (info.getWsdlItfOverviewUrl() != null) ? tLINK : tSTRING;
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
    * @return Returns the target 3 for the second column identified
    *         as hyperlinks (as indicated by <code>getType</code>), 0 otherwise.
    */
	public int getLinkTarget(String key, int iColumn) 
	{
		Hashtable interfaces = (Hashtable)_parent.restoreFromCache(CACHED_DATA_KEY_INTERFACES);
	    if (interfaces != null && key != null)
	    {
	    	if (iColumn == 1)
	    	{
				// Returns LINKTARGET_NEWWINDOW for every WSDL cell, even one without a URL, since getType already
				// keeps those from being links.
				return LINKTARGET_NEWWINDOW;
	    	}
	    }
  		return LINKTARGET_CURRENTFRAME;
	}
}
