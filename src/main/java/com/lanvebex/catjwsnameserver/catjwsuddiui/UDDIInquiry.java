package com.lanvebex.catjwsnameserver.catjwsuddiui;

import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.catjwsinfra.uddi.Connection;
import com.lanvebex.catjwsinfra.uddi.Utils;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>CATUserDialog</code> class for NameServer UI:
 * represents the dialog for UDDI nameserver inquiry (list and contextual actions).
 */
public class UDDIInquiry extends CATUserDialog 
{
    /**
     * Key used to cache the number of implementations found in local inquiry.
     */
    static public final String CACHED_DATA_KEY_IMPLEMENTATIONS_COUNT = "BusinessServicesCount";

    // Dialog components
    public CATLabel _labelPageInfo;
    /**
     * Public components are bound by the dialog framework using their field names.
     */
    public CATLabel _labelUddiPublishUrl;
    public CATLabel _labelUddiPublishUrlValue;
    public CATLabel _labelUddiInquiryUrl;
    public CATLabel _labelUddiInquiryUrlValue;
    public CATTable _tableInterfaces;
    public CATWebPartFrame _webPartFrameImplementations;
    public CATTable _tableImplementations;
    public CATComboBox _comboBoxInterfaces;
    public CATLabel _labelFeedback;

    // Default constructor
    public UDDIInquiry()
    {
    }
	
	/**
	 * Constructor initializing the dialog.
	 * @param iParent The parent of the dialog.
	 * @param iName The name of the dialog.
	 */
	public UDDIInquiry(CATDialog iParent, java.lang.String iName) 
	{
		// The third argument names the dialog resource.
		super(iParent, iName, "UDDIInquiry");
	}
	

	/**
	 * Put data into cache for easier retrieval and/or optimization purpose.
	 * <p>
	 * For instance, use cache to provide the result out of last query when a list 
	 * update is required without modification of query parameters.
	 * @param key A string identifying the type of information to be stored.
	 * @param data The object to be stored in cache.
	 */
	public void cacheData(String key, Object data) 
	{
	    // Keys are scoped by dialog path, so two instances of this dialog in one session do not
	    // share results.
	    getSession().setProperty(this.getPath() + "&" + key, data);
	}

	/**
	 * Restore data from cache related to key. 
	 * @param key A string key identifying the type of information to be retrieved.
	 * @return The corresponding <code>Object</code> value retrieved from cache if exists;
	 * null otherwise.
	 * @see cacheData
	 */
	public Object restoreFromCache(String key) 
	{
		// Returns null before the first cacheData for this key, or after null was stored there.
		return getSession().getProperty(this.getPath() + "&" + key);	
	}

	/**
	 * Initialize or update labels of the dialog.
	 * <p>
	 * Currently used to set the publication and inquiry URL dialog texts
	 * from environment information (CATUDDIPublishURL and CATUDDIInquiryURL values).
	 */
	public void updateLabels()
	{
		// Retrieve nameserver environment
		CATEnvironment ns_environment = UDDI.getEnvironment();
		// Environment values take precedence; the catalog texts below are used only when they are
		// missing.
		String publishurl = (ns_environment != null) ? (ns_environment.getValue("CATUDDIPublishURL", null)) : null;
		String inquiryurl = (ns_environment != null) ? (ns_environment.getValue("CATUDDIInquiryURL", null)) : null;
    	CATMessageCatalog catalog = UDDI.getMessageCatalog();
    	// Text 
    	if (publishurl == null)
    	{
    		publishurl = (catalog != null) ? catalog.get("UDDIInquiry", "FrameUddiInfo.LabelUddiPublishUrlValue.Title") : "";
    	}
    	if (inquiryurl == null)
    	{
    		inquiryurl = (catalog != null) ? catalog.get("UDDIInquiry", "FrameUddiInfo.LabelUddiInquiryUrlValue.Title") : "";
    	}
		_labelUddiPublishUrlValue.setTitle(publishurl);
		_labelUddiInquiryUrlValue.setTitle(inquiryurl);

		// Initialize or reset feedback label
		_labelFeedback.setTitle(" ");
	}
	
	/**
	 * Update text content of the feedback label, according to the query context.
	 * Information concerns the query duration and the number of interface(s) / implementation(s)
	 * being currently displayed.
	 */
	private void updateFeedbackLabel()
	{
	    // Parts are joined with " / " only when both duration and counts are present.
	    StringBuffer buf = new StringBuffer();
	    
	    InterfaceModel interfaceModel = (InterfaceModel)_tableInterfaces.getKeyModel();
	    ServiceModel serviceModel = (ServiceModel)_tableImplementations.getKeyModel();
	    long queryDuration = 0L;
	    // -1 means a model has not queried yet, so it adds nothing; e.g. 120 and 80 ms give 200.
	    if (interfaceModel.getQueryDuration() != -1)
	    	queryDuration = queryDuration + interfaceModel.getQueryDuration();
	    if (serviceModel.getQueryDuration() != -1)
	    	queryDuration = queryDuration + serviceModel.getQueryDuration();
	    // Compute information string
	    // Express query duration (in milliseconds)
	    CATMessageCatalog catalog = UDDI.getMessageCatalog();
	    // A zero total, whether never queried or under a millisecond, leaves the duration out.
	    if ((catalog != null) && (queryDuration != 0L))
	    {
	        buf.append(catalog.get("UDDIInquiry", "LabelFeedback.Title.QueryDuration"));
	        buf.append(queryDuration + " ms");
	    }
	    
		Hashtable interfaces = (Hashtable)restoreFromCache(InterfaceModel.CACHED_DATA_KEY_INTERFACES);
		Hashtable implementations = (Hashtable)restoreFromCache(ServiceModel.CACHED_DATA_KEY_IMPLEMENTATIONS);
		// Counts are shown only after both lists have been queried successfully.
		if (interfaces != null && implementations != null)
		{
		    // separate information concerning query length and results if necessary
		    if (buf.length() > 0) 
		       buf.append(" / ");
		    // Express result as number of interfaces and implementations returned by nameserver
		    buf.append("Interfaces("+interfaces.size()+"), ");
		    buf.append("Implementations("+implementations.size()+")");
		}
		
		// Display information
		_labelFeedback.setTitle(buf.toString());
	    TraceUtils.traceInfo(Utils.getTrace(), "Feedback: " + buf);
	}
	
	
	/**
	 * Update list of interface names in combo box located in Implementation frame
	 * following result of last services query.
	 * <p>
	 * Interface names are retrieved in cache, as computed by the service model
	 * from the interface keys of the implementations.
	 * @see ServiceModel
	 */
	private void updateInterfaceList()
	{
		// Get list of interface names retrieved during last update
		Hashtable interfaceNames = (Hashtable)restoreFromCache(ServiceModel.CACHED_DATA_KEY_INTERFACES_NAMES);	
		
		CATMessageCatalog catalog = UDDI.getMessageCatalog();

		// List content: first entry is a label concerning absence of filter, then interface names 
		String[] itemList = new String[(interfaceNames != null) ? (interfaceNames.size()+1) : 1];

		// First entry is the default filter label
		if ((catalog != null) && (catalog.get("UDDIInquiry", "DefaultFilter") != null))
	    	itemList[0] = catalog.get("UDDIInquiry", "DefaultFilter");

		// Add interface names if not null
		if (interfaceNames != null)
		{
			// Names start at 1, after the default entry, in hashtable order.
			int idx = 1;
			for (Enumeration e = interfaceNames.elements(); e.hasMoreElements();) 
			{
				String interfaceName = (String) e.nextElement();
	    		itemList[idx++] = interfaceName;
			}
		}

		// Update combo list and keep current selection if possible
		int iCurrentSelection = _comboBoxInterfaces.getSelectionIndex();
		// Entry order can change between queries, so keeping the same index may now select a
		// different name.
		_comboBoxInterfaces.setItemList(itemList);
		_comboBoxInterfaces.setSelection(Math.max(iCurrentSelection, 0));
	}

	/** CATNotify method.
	 * Called when the dialog supporting this method has
	 * just been instantiated.  This method performs the initializations.
	 *
	 * @param iDialog The dialog related to this event.
	 * @param iNotification The notification related to this event.
	 * @param iData The user data related to this event.
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData) 
	{
		// Create Interface table key model
		InterfaceModel interfaceModel = (InterfaceModel)_tableInterfaces.getKeyModel();
		// A model already set on the table is reused, so repeated creation keeps one model per
		// table.
		if (interfaceModel == null)
		{
			interfaceModel = new InterfaceModel(this);
			_tableInterfaces.setKeyModel(interfaceModel);
		}
		
		// Create Service table key model
		ServiceModel serviceModel = (ServiceModel)_tableImplementations.getKeyModel();
		if (serviceModel == null)
		{
		    serviceModel = new ServiceModel(this);
		    _tableImplementations.setKeyModel(serviceModel);
		}
		
		// Initialize labels
		updateLabels();
	}

	/**
	 * Called when '<font color="blue">Query</font>' button is activated.
	 */
	public void onButtonQueryActivated(CATDialog iDialog, CATNotification iAgent, Object iData)
	{
		// Refresh content of interface list
		InterfaceModel interfaceModel = (InterfaceModel)_tableInterfaces.getKeyModel();
		// Interfaces are queried before services; the feedback label later reads both caches.
		interfaceModel.refreshContent();
		
		// Refresh content of implementation list
		ServiceModel serviceModel = (ServiceModel)_tableImplementations.getKeyModel();
	    // With no filter, this also rebuilds the cached interface names that the combo update
	    // reads.
	    serviceModel.refreshContent();

		// Update interface list in combo box
		updateInterfaceList();

		// Update information in feedback label
		updateFeedbackLabel();
	}
	

	/**
	 * Called when an interface name is selected in combo box, or default value
	 * used to disable filter. 
	 * <p>
	 * Following the selection, filter is applied on the list of implementation:
	 * only implementation using selected interface are requested to become current,
	 * or no query constraint is defined in case of default filter.
	 * The <code>ServiceModel.refreshContent()</code> method is called after filter update.
	 * 
	 * @see ServiceModel
	 */
	public void onComboActivated(CATDialog iDialog, CATNotification iAgent, Object iData)
	{
		// The combo sends this event, so iDialog is the combo box itself.
		String selectedInterface = ((CATComboBox)iDialog).getSelection();

	    TraceUtils.traceInfo(Utils.getTrace(), "Selected interface name: " + selectedInterface);

		ServiceModel serviceModel = (ServiceModel)_tableImplementations.getKeyModel();

		// Set table filter
		CATMessageCatalog catalog = UDDI.getMessageCatalog();
		// The default entry is recognized by comparing its localized text, so an interface with
		// the same name would clear the filter.
		if ((selectedInterface != null) && (catalog != null) && selectedInterface.equals(catalog.get("UDDIInquiry", "DefaultFilter")))
		{
		    serviceModel.setFilter(null);
		}
		else {
			// A lookup failure inside setFilter leaves the previous filter key in place.
			serviceModel.setFilter(selectedInterface);
		}

	    // Update service table
		serviceModel.refreshContent();

		// Update information in feedback label
		updateFeedbackLabel();
	}
	
	/**
	 * Called when the delete icon is hit at right of interface row.
	 * <p>
	 * Initiate interface unpublication in UDDI nameserver, and refresh content of interface list.
	 */
	public void onTableInterfacesCellSelect(CATDialog iDialog, CATNotification iAgent, Object iData)
	{
		// Retrieve parametrization of selection event
	    CATTable interfaceTable = (CATTable) iDialog;
	    // Only column 2 of the interface table, the unpublish cell, triggers an action.
	    CATCellSelection cellSelection = interfaceTable.getSelection();

	    // A null key is the placeholder row and is ignored.
	    if (cellSelection != null && cellSelection._key != null)
	    {
		    if (cellSelection._column == 2)
		    {
		        try
		        {
				    // If unpublishing throws, the refresh is skipped and the list keeps showing
				    // the old content.
				    Connection connection = UDDI.getConnection();
	    			// !!! (will throw exception in case of connection error) ->
	    			connection.getPublishProxy().unpublishInterface(cellSelection._key);
	    			
	        		// Refresh content of interface list
	    			((InterfaceModel)_tableInterfaces.getKeyModel()).refreshContent();
	    	
	    			// Update information in feedback label
	    			updateFeedbackLabel();
		        }
		        catch(Throwable t) 
				{
			    	// Errors are only traced; the selection is still reset below.
			    	TraceUtils.traceError(Utils.getTrace(), "UDDI query failed");
			    	TraceUtils.traceException(Utils.getTrace(), t);
				}
            }
	    } // end if cellSelection != null
	      
	    // Reset selection, for further selections
	    interfaceTable.setSelectedKeys(null);
	    // Clearing the selection lets the same cell fire again on the next click.
	    interfaceTable.setSelection(null);
	}

	/**
	 * Called when the delete icon is hit at right of service row.
	 * <p>
	 * Initiate services unpublication in UDDI nameserver, and refresh content (service list and
	 * interface list in combo box).
	 */
	public void onTableImplementationsCellSelect(CATDialog iDialog, CATNotification iAgent, Object iData)
	{
		// Get parametrization of selection event
	    CATTable serviceTable = (CATTable) iDialog;
		CATCellSelection cellSelection = serviceTable.getSelection();
	    
	    if (cellSelection != null && cellSelection._key != null)
	    {
		    // Column 3 is the unpublish cell of the service table.
		    if (cellSelection._column == 3)
		    {
				try
				{
				    Connection connection = UDDI.getConnection();
	    			// !!! (will throw an exception in case of connection error) ->
					connection.getPublishProxy().unpublishService(cellSelection._key);

					// Refresh list of services / interface list
			        ((ServiceModel)_tableImplementations.getKeyModel()).refreshContent();
			        // Names come from the refresh just above and change only when no filter is
			        // set.
			        updateInterfaceList();
			    
			        // Update information in feedback label
					updateFeedbackLabel();
				} 
				catch(Throwable t) 
				{
			    	TraceUtils.traceError(Utils.getTrace(), "UDDI query failed");
			    	TraceUtils.traceException(Utils.getTrace(), t);
				}
			} // end if cellSelection._column == 3
		} // end if cellSelection != null
	    
	    // Reset selection, for further selections
	    serviceTable.setSelectedKeys(null);
	    // Reset so that clicking the same cell again raises a new event.
	    serviceTable.setSelection(null);
	}

}// end UDDIInquiry
