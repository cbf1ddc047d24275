package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;

/**
 * <b>Role</b>: Usefull to collect informations.
 * Infos are selected by the key, the max size of the queue is defined by the key.
 */
public class CATAbendInfoManager {
	
	/**
	 * Private: the single instance comes from getInstance.
	 */
	private CATAbendInfoManager() {
		_sessionIDTable = new Hashtable();
	}
	
	/**
	 * Methods the get the unique instance of this class.
	 */
	public synchronized static CATAbendInfoManager getInstance() {
		if (_instance == null) _instance = new CATAbendInfoManager();
		return _instance;
	}
	
	/**
	 * Method that initialize this manager
	 * @param env the CATEnv instance of the process that is launching this manager.
	 */
	public void initializeManager(CATEnvironment env) {
		
		_env = env;
		
		// try to get a value
		String value = env.getValue("CATAbendTracePath", null);
		
		// value is set, check it
		if (value != null && value.length() > 0) {
			File f = new File(value);
			if (f.exists()) {
				if (f.isDirectory() == true) {
					if (f.canWrite() == false) {
						System.out.println("[CATAbendTraceManager] don't have write access on " + value + ".");
						value = null;
					}
				}
				else {
					System.out.println("[CATAbendTraceManager] " + value + " is not a directory.");
					value = null;
				}
			}
			else {
				boolean mkdirOK = false;
				try {
					mkdirOK = f.mkdirs();
				}
				catch (SecurityException secur) {
					secur.printStackTrace();
				}
				if (mkdirOK == false) {
					System.out.println("[CATAbendTraceManager] Directory " + value + " couldn't be created.");
					value = null;
				}
			}
		}
		
		// is everything fine ?
		if (value == null) {
			// Unlike the configured path, user.home is never created and must already exist as a
			// writable directory.
			value = System.getProperty("user.home");
			if (value != null) {
				System.out.println("[CATAbendTraceManager] Abend traces will be generated in "+value);
				File f = new File(value);
				if (f.exists()) {
					if (f.isDirectory() == true) {
						if (f.canWrite() == false) {
							System.out.println("[CATAbendTraceManager] don't have write access on " + value + ".");
							value = null;
						}
					}
					else {
						System.out.println("[CATAbendTraceManager] " + value + " is not a directory.");
						value = null;
					}
				}
				else {
					System.out.println("[CATAbendTraceManager] Directory " + value + " doesn't exist.");
					value = null;
				}
			}
		}

		// nothing fine
		if (value == null) {
			System.out.println("[CATAbendTraceManager] can't get a directory where to write abend traces.");
			System.out.println("[CATAbendTraceManager] abend traces won't be generated.");
			_activated = false;
		}
		else {
			_activated = true;
			_abendTracePath = value;
		}
	}
	
	/**
	 * Add an info, category key is based on the current CATSession if any.
	 * The queue is let's say a stack, so last info added is the first one.
	 * @param category the category key that will group all info that are related.
	 * @param message information.
	 */
	public synchronized void storeAbendInfo(String category, String message) {
		storeAbendInfo(CATSession.getCurrentSession(), category, new SimpleAbendInfo(message));
	}

	/**
	 * Add an info, category key is based on the current CATSession if any.
	 * The queue is let's say a stack, so last info added is the first one.
	 * @param category the category key that will group all info that are related.
	 * @param info information.
	 */
	public synchronized void storeAbendInfo(String category, CATIAbendInfo info) {
		storeAbendInfo(CATSession.getCurrentSession(), category, info);
	}

	/**
	 * Add an info to a specific CATSession queue. 
	 * The queue is let's say a stack, so last info added is the first one.
	 * @param session the session holding all info
	 * @param category the category key that will group all info that are related.
	 * @param message information.
	 */
	public synchronized void storeAbendInfo(CATSession session, String category, String message) {
		storeAbendInfo(session, category, new SimpleAbendInfo(message));
	}

	/**
	 * Add an info to a specific CATSession queue. 
	 * The queue is let's say a stack, so last info added is the first one.
	 * @param session the session holding all info
	 * @param category the category key that will group all info that are related.
	 * @param info information.
	 */
	public synchronized void storeAbendInfo(CATSession session, String category, CATIAbendInfo info) {
		
		if (_activated == false)
			return;
		
		// retrieve the stack
		String sessionID = "No session";
		if (session != null) {
			sessionID = session.getID();
		}
		Hashtable table = (Hashtable) _sessionTable.get(sessionID);
		if (table == null) {
			table = new Hashtable();
			_sessionTable.put(sessionID, table);
			// The listener is registered only on a session's first info, so closing that session
			// drops its tables once.
			if (session != null) {
				session.addSessionListener(new SessionListener());
				_sessionIDTable.put(sessionID, session);
			}
		}
	
		// add information.
		Stack stack = (Stack) table.get(category);
		if (stack == null) {
			stack = new Stack();
			table.put(category, stack);
		}
		// Pushes first and then trims: with the default limit 5, pushing a sixth info drops the
		// oldest info, so the newest five are kept.
		stack.push(info);
		Integer sizeObject = new Integer(DEFAULT_POOL_SIZE);
		synchronized(_maxTable) {
			sizeObject = (Integer) _maxTable.get(category);
		}
		// The first use of a category records the default limit, so later setCategorySize calls
		// still override it.
		if (sizeObject == null) {
			sizeObject = new Integer(DEFAULT_POOL_SIZE);
			_maxTable.put(category, sizeObject);
		}
		
		int maxSize = sizeObject.intValue();
		while (maxSize < stack.size()) {
			stack.remove(0);	
		}
	}
	
	/**
	 * Set the size of a category stack.
	 */
	public void setCategorySize(String category, int size) {
		synchronized(_maxTable) {
			_maxTable.put(category, new Integer(size));
		}
	}
	
	/**
	 * Writes one text file in the trace directory with the exception, environment, server and
	 * system properties, and all stored session infos; does nothing when not activated.
	 */
	public void dumpAbendTrace(Throwable t, CATSession session) {
		
		if (_activated == false)
			return;
		
		// create the file name.
		java.util.Calendar cal = java.util.Calendar.getInstance();
		int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
		// Calendar months start at zero, so a January trace carries _m0 in its name.
		int month = cal.get(java.util.Calendar.MONTH);
		int year = cal.get(java.util.Calendar.YEAR);
		int hour = cal.get(java.util.Calendar.HOUR_OF_DAY);
		int minute = cal.get(java.util.Calendar.MINUTE);
	
		StringBuffer sb = new StringBuffer();
		sb.append("AbendTrace");
		sb.append("_m").append(month).append("_d");
		sb.append(day).append("_y").append(year).append("_h");
		sb.append(hour).append("m").append(minute);
		String fname = sb.toString() + ".txt";

		// file in the directory
		File abend = new File(_abendTracePath, fname);
		
		int incNum = 1;
		// A name already taken gets _1, _2, and so on appended until a free one is found.
		while (abend.exists()) {
			fname = sb.toString() + "_" + incNum + ".txt";
			abend = new File(_abendTracePath, fname);
			incNum++;
		}
		
		System.out.println("[CATAbendTraceManager] Generate AbendInfo file " + abend.getAbsolutePath());
		
		try {
			
			FileOutputStream fos = new FileOutputStream(abend);
			
			PrintWriter pw = new PrintWriter(fos);
			pw.println("******************************************************");
			pw.println("********* Abend Trace File "+fname);
			pw.println("******************************************************");
			pw.println();
			pw.println("" + DateFormat.getInstance().format(cal.getTime()));
			pw.println();
			
			// dump the exception
			pw.println("-----------------------------------------");
			pw.println("Dump Exception");
			pw.println();
			t.printStackTrace(pw);
			pw.println("-----------------------------------------");
			pw.println();

			// dump the environment
			pw.println("-----------------------------------------");
			pw.println("Dump CATEnvironment");
			pw.println();
			pw.println("Env name: "+_env.getName());
			String[] vars = _env.getVariables();
			if (vars != null) {
				for (int i=0, nb=vars.length; i<nb; i++)
					pw.println(vars[i] + " = " + _env.getValue(vars[i], ""));
			}
			pw.println("-----------------------------------------");
			pw.println();

			// Dump WebSphere configuration
			dumpWebSphereConfig(pw);

			// Dump system properties
			Properties props = System.getProperties();
			pw.println("-----------------------------------------");
			pw.println("Dump System Properties");
			pw.println();
			Enumeration enumProps = props.keys();
			while (enumProps.hasMoreElements()) {
				String key = (String) enumProps.nextElement();
				String value = props.getProperty(key);
				pw.println(key + " = " + value);
			}
			pw.println("-----------------------------------------");
			pw.println();
			
			String currentSessionID = "No session";
			if (session != null) {
				currentSessionID = session.getID();
				pw.println("Current CATSession ID: "+currentSessionID);
			}
			else
				pw.println("There is no current active CATSession");
			
			pw.println();
			
			// The current session is dumped first, and then every other known session once.
			dumpForSession(currentSessionID, pw);
			
			Enumeration enumSessionID = _sessionIDTable.keys();
			while (enumSessionID.hasMoreElements()) {
				String id = (String) enumSessionID.nextElement();
				if (id.equals(currentSessionID)) 
					continue;
				dumpForSession(id, pw);
			}
			
			pw.flush();
			
			// close properly the stream.
			pw.close();
			fos.close();
		} 
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	private void dumpWebSphereConfig(PrintWriter pw) {
		
		try {
			// The WebSphere class is loaded by reflection so this works without it; when absent
			// the exception is printed and the section is left out.
			Class wasProduct = Class.forName("com.ibm.websphere.product.WASProduct");
			
			Class[] vargsClass = {};
			Object[] vargs = {};
			Method meth = wasProduct.getMethod("getProductVersion", vargsClass);
			String productVersion = (String) meth.invoke(null, vargs); 
			meth = wasProduct.getMethod("getProductEditionName", vargsClass);
			String productEditionName = (String) meth.invoke(null, vargs); 
			meth = wasProduct.getMethod("getProductBuildDate", vargsClass);
			Date productBuildDate = (Date) meth.invoke(null, vargs); 
			meth = wasProduct.getMethod("getProductBuild", vargsClass);
			String productBuild = (String) meth.invoke(null, vargs);
			
			pw.println("-----------------------------------------");
			pw.println("Dump WebSphere config");
			pw.println();
			pw.println("Version: " + productVersion);
			pw.println("Edition: " + productEditionName);
			pw.println("Build Date: " + productBuildDate);
			pw.println("Build: " + productBuild);
			pw.println("-----------------------------------------");
			pw.println();
		}
		catch (Exception x) {
			x.printStackTrace();
		}
	}
	
	private void dumpForSession(String sessionID, PrintWriter pw) {
		pw.println("-----------------------------------------");
		pw.println("Dump Abend Info for CATSession " + sessionID);
		pw.println();
		
		CATSession s = (CATSession)_sessionIDTable.get(sessionID);
		if (s != null) {
			
			pw.println("Session user: " + s.getUserID());
			pw.println();
	
			Enumeration enumProp = s.properties();
			if (enumProp != null) {
				pw.println("--- CATSession properties");
				while (enumProp.hasMoreElements()) {
					String key = (String) enumProp.nextElement();
					Object value = s.getProperty(key);
					pw.println(key + " = " + value);
				}
				pw.println();
			}
		}
		
		Hashtable table = (Hashtable) _sessionTable.get(sessionID);
		if (table != null) {

			Enumeration enumCategory = table.keys();
			while (enumCategory.hasMoreElements()) {

				String category = (String) enumCategory.nextElement();
				pw.println("--- Abend Info for " + category);

				Stack stack = (Stack) table.get(category);
				for (int i=0, nb=stack.size(); i<nb; i++) {
					CATIAbendInfo info = (CATIAbendInfo) stack.elementAt(i);
					// A failing info is printed and skipped so the remaining infos still go into
					// the file.
					try {
						info.dump(pw);
					}
					catch (Throwable x) {
						x.printStackTrace();
					}
				}
				pw.println();
			}
		}	
		pw.println("-----------------------------------------");
		pw.println();
	}
	
	private Hashtable _sessionTable = new Hashtable();
	private Hashtable _sessionIDTable;
	private Hashtable _maxTable = new Hashtable();
	private boolean _activated;
	private String _abendTracePath;
	private CATEnvironment _env;
	private static final int DEFAULT_POOL_SIZE = 5;
	private static CATAbendInfoManager _instance;
	
	// simple info implementation
	private class SimpleAbendInfo implements CATIAbendInfo {
		
		public SimpleAbendInfo (String message) {
			_message = message;
		}
		
		/**
		 * Method called to dump the information
		 * @param pw the PrintWriter where to print info
		 */
		public void dump(PrintWriter pw) {
			pw.println(_message);
		}
		
		private String _message;
	};

	private class SessionListener implements CATISessionListener {
		
		/**
		 * Called when a session closes: drops its infos and its entry so neither is kept after the
		 * session ends.
		 */
		public void close(CATSession session) {
			String id = session.getID();
			_sessionTable.remove(id);
			_sessionIDTable.remove(id);
		}
	}
}
