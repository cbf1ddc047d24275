/*
 * Registered as the server named "CATJsyLM", it turns CATInstallPath into a productIC search path
 * in init, builds a CATLM from that path on the first getLM call, and gives each session a
 * licensing context. The static getLM(CATSession) and getContext look up the server for the
 * session environment through CATServerManager, check that its class is exactly CATLicenseServer,
 * and then call the instance getLM. The context is cached as a session property. reset releases
 * and closes it, then removes the property. The CATLM lives in a static field shared by all
 * instances, while the init flag belongs to each instance.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;
import com.lanvebex.catjsystem.catjsylm.CATLMException;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CATLicenseServer extends CATServer {
	public static final String SETTING_REPOSITORY = "CATJsyLM" ;


	private static final String CONTEXT_PROPERTY = "CATJSystem.CATLMContext";
	private static final String SERVER_NAME = "CATJsyLM";
	private String _icpath;

	private boolean _isLMInitd = false; // for lazy getLM()

	/**
	 * Shared by all instances. Each instance's first getLM overwrites it, and reset releases
	 * contexts through whatever value it holds at that moment.
	 */
	private static CATLM _lm = null;

	private static CATIMonitor _trace = CATMonitorManager.get("License");

	/*
	 * builds the productIC search path from CATInstallPath
	 */
	protected void init(CATEnvironment env) {
		
		// With no CATInstallPath, init throws and _icpath is never set.
		String installPath = env.getValue("CATInstallPath", null);
		if (installPath == null)
			throw new RuntimeException("CATInstallPath not defined");
		// Each install root gets code/productIC appended. For example, "/a:/b" with ':' as
		// separator gives "/a/code/productIC:/b/code/productIC".
		StringTokenizer st = new StringTokenizer(installPath, File.pathSeparator);
		StringBuffer p = new StringBuffer();
		while (st.hasMoreElements()) {
			File f = new File(new File(st.nextToken(), "code"), "productIC");
			if (p.length() > 0)
				p.append(File.pathSeparator);
			p.append(f.toString());
		}
		_icpath = p.toString();
	}
	
	private synchronized CATLM getLM() {
		_trace.traceText("CATLicenseServer.getLM() with isLMInitd="+_isLMInitd);
		if (_isLMInitd) return _lm;
		// The flag is set before the creation attempt, so a failed CATLM.Make or initialize is not
		// retried on this instance; either error is printed and _lm is left null.
		_isLMInitd = true;
		 try{
			 _lm = CATLM.Make(_icpath);
			 _lm.initialize();
 	 	}catch(UnsatisfiedLinkError ulie){
			ulie.printStackTrace();
			_lm = null;
    	}catch(Exception e){
			e.printStackTrace();
			_lm = null;
    	}
    	
    	return _lm;
	}
	
	public static CATLM getLM(CATSession iSession) {
		if (_trace.isTracing(0)) _trace.traceEntry("CATLicenseServer.getLM(CATSession)", new Object[] { iSession });
		
    	CATLM lm = null;
    
    	CATServer server = CATServerManager.getServer(iSession.getEnv(), SERVER_NAME);
    
    	if (server != null) {
    		// This is an exact class comparison, so a subclass instance takes the error branch.
    		// The Class object is looked up once and then cached in licenseServerClass.
    		if (server.getClass() == (licenseServerClass == null ? (licenseServerClass = CATLicenseServer.classForName("com.lanvebex.catjsystem.CATLicenseServer")) : licenseServerClass)){
    			lm = ((CATLicenseServer) server).getLM();
    			if (lm==null) _trace.traceText("Error: license server instance=null");
    		} else {
    			_trace.traceText("Error: server.getClass()!=CATLicenseServer.class");
    		}
    	} else {
    		_trace.traceText("Error: CATServerManager.getServer()=null");
    	}
    	if (_trace.isTracing(0)) _trace.traceExit("CATLicenseServer.getLM(CATSession)", lm);
    	return lm;
    }
	
	/**
     * Returns the licensing context of the session, using per-group licensing.
     */
    public static CATLMContext getContext(CATSession iSession) { 
    	_trace.traceText("CATLicenseServer: using per-Group Licensing");
		return getContextNew(iSession);
    }
	
    /**
     * Returns the licensing context stored in the session; on first use, opens it
     * and requests the licenses of all groups of the session user.
     */
    private static CATLMContext getContextNew(CATSession iSession) { 
    	if (_trace.isTracing(0)) _trace.traceEntry("CATLicenseServer.getContextNew()", new Object[] { iSession });
    	if (iSession == null) {
    		throw new InvalidParameterException(
    		"CATLicenseServer.getContext(): iSession=null");
    	}
    	// Only the first call for a session opens a context and requests licences; later calls
    	// return the stored context unchanged.
    	CATLMContext context = (CATLMContext) iSession.getProperty(CONTEXT_PROPERTY);
    	if (context == null) {
    		CATLM lm = null;
    		CATServer server = CATServerManager.getServer(iSession.getEnv(), SERVER_NAME);
    		if (server == null) {
    			_trace.traceText("Error: server = null !!");
    			return null;
    		}
    		if (server.getClass() == (licenseServerClass == null ? (licenseServerClass = CATLicenseServer.classForName("com.lanvebex.catjsystem.CATLicenseServer")) : licenseServerClass)) {
    			lm = ((CATLicenseServer) server).getLM();
    		} else {
    			_trace.traceText("Error: server.getClass()!=CATLicenseServer.class !!");
    			return null;
    		}
    		if (lm==null){
    			_trace.traceText("Error: ((CATLicenseServer)server).getLM()==null !!");
    			return null;
    		}
    		_trace.traceText("before openContext()");
    		context = ((CATLicenseServer) server).getLM().openContext();
    		_trace.traceText("before openContext()");
    		// The context is stored before any licence is requested, so it stays in the session
    		// even if some requests below fail.
    		iSession.setProperty(CONTEXT_PROPERTY, context);
    		
    	    
    		/** LICENSING COMPONENT's PER USER GROUP BEGIN **/
    		CATPO dfPO = iSession.getPO();
    		CATIUser user = iSession.getUser();
    	    ArrayList groups = dfPO.getGroupIDsFromUser(user);
    	    if (_trace.isTracing(0)) {
    	    	_trace.traceText("  getContext -> login = "+user.getLogin());
    	    	for(int ci=0; ci<groups.size(); ci++) {
    	    		String strGroupName = (String)(groups.get(ci));
    	    		_trace.traceText("  login: "+user.getLogin()+" belongs to group: "+ strGroupName);
    	    	}
    		}
    	    // Licence IDs already requested are recorded here so they are requested only once. For
    	    // example, group A with [L1, L2] and group B with [L2, L3] lead to requests for L1, L2
    	    // and L3 once each.
    	    Hashtable takenLicTable= new Hashtable();
    	    for(int gi=0; gi<groups.size(); gi++) {
    	    	String groupId = (String)(groups.get(gi));
    	    	try {
    	    		ArrayList licIdArray = GroupLicensing.getLicenses(groupId);
    	    		for (int li=0; li<licIdArray.size(); li++){
    	    			String licId = (String)(licIdArray.get(li));
    	    			if (_trace.isTracing(0)) {
    	    				_trace.traceText("  login: " + user.getLogin() + " is supposed to take lic: "+licId);
    	    			}
    	    			if (takenLicTable.get(licId)==null) {
    	    				if (_trace.isTracing(0)) {
    	    					_trace.traceText("  login: " + user.getLogin() + " is taking lic: "+licId);
    	    				}
    	    				try {
								((CATLicenseServer) server).getLM().request(context, licId, false, null);
							} catch (CATLMException e) {
								// A failed request is only printed; the ID is still recorded as
								// taken, so a later group listing it will not request it again.
								e.printStackTrace();
							}
    	    				
    	    				
    	    				takenLicTable.put(licId, licId);
    	    			} else {
    	    				if (_trace.isTracing(0)) {
    	    					_trace.traceText("  login: " + user.getLogin() + " has already taken lic: "+licId);
    	    				}
    	    			}
    	    		}
    	    	} catch (CATLMException e) {
    	    		e.printStackTrace();
    	    		// Only this call's return value becomes null; the loop goes on with the
    	    		// remaining groups, and the session property still holds the opened context,
    	    		// so the next call for this session returns it.
    	    		context = null;
    	    	}
    	    }
    		/** LICENSING COMPONENT's PER USER GROUP END **/
    	}
    	_trace.traceExit("CATLicenseServer.getContextNew()", context);
    	return context;
    }

    
    
    /**
     * Synchronized on the class. The property is removed even when _lm is null, in which case
     * nothing is released or closed.
     */
    public static synchronized void reset(CATSession iSession) {
    	if (_trace.isTracing(0)) _trace.traceEntry("CATLicenseServer.reset()", new Object[] { iSession });
    	if (iSession == null) {
    		throw new InvalidParameterException("CATLicenseServer.getContext(): iSession=null");
    	}
    	CATLMContext context = (CATLMContext) iSession.getProperty(CONTEXT_PROPERTY);
    	if (null != context) {
    		if (null != _lm) {
    			try {
    			// Any Throwable from release or close is printed and swallowed, so the property
    			// removal below still runs.
    			_lm.release(context); // release all feats owned
    			_lm.closeContext(context);
				} catch (Throwable e) {
					e.printStackTrace();
				}
    		}
    		
    		iSession.removeProperty(CONTEXT_PROPERTY);
    		
    	}
    	_trace.traceExit("CATLicenseServer.reset()", "");
    }

    static Class licenseServerClass;

    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError carrying the same message.
     */
    static Class classForName(String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
