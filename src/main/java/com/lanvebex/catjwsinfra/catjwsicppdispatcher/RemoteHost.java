/*
 * Holds the settings of one remote host server entry read from XML, counts the server instances
 * started on it, and drives them through a ServerManagerClient. fromXml builds an instance,
 * filling defaults for missing or unparseable numbers. authenticate must be called before
 * startServer or stopServer, because it creates the _serverManager they use. startServer raises
 * the instance count only after a successful start, while stopServer lowers it before stopping.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.XmlElement;

public class RemoteHost {

	private static CATIMonitor _monitor =
	 CATMonitorManager.get("CppDispatcher");
	
	private String _hostName;
	private int _hostPort;
	private int _maxInstances;

	private String _applicationName;
	private String _applicationInstance;
	
	private String _shell;
	private String _argument;

	private String _user;
	private String _password;

	private int _timeOut;
	private int _attempts;

	/**
	 * Not read from XML; it starts at zero and is changed only by startServer, stopServer and
	 * setCurrentInstances.
	 */
	private int _currentInstances;

	private ServerManagerClient _serverManager;

	// Dom-like structure
	public RemoteHost (String hostName, int hostPort, int maxInstances,
					   String application, String applicationInstance,
					   String shell, String argument,
					   String user, String password,
					   int timeOut, int maxAttempts) {
		_hostName = hostName;
		_hostPort = hostPort;
		_maxInstances = maxInstances;

		_applicationName = application;
		_applicationInstance = applicationInstance;

		_shell = shell;
		_argument = argument;

		_user = user;
		_password = password;

		_timeOut = timeOut;
		_attempts = maxAttempts;
	}

	public String	toString () {
		StringBuffer result = new StringBuffer();
		result.append("RemoteHost(");
		result.append("host:");
		result.append(_hostName);
		result.append(", port:");
		result.append(_hostPort);
		result.append(", app:");
		result.append(_applicationName);
		result.append(", instance:");
		result.append(_applicationInstance);

		result.append(", shell:");
		result.append(_shell);
		result.append(", user:");
		result.append(_user);
		result.append(", password:");
		// The password is shown only as null or a fixed mask, never its value.
		result.append(_password == null ? "null" : "****");

		result.append(", max:");
		result.append(_maxInstances);
		result.append(", timeOut:");
		result.append(_timeOut);
		result.append(", maxAttempts:");
		result.append(_attempts);
		result.append(")");
		
		return (result.toString());
	}

	// Factory
	public static RemoteHost fromXml(XmlElement e) {
		
		// Retrieve setup
		String hostName = e.getAttributeValue("host");
		// Text attributes are passed through as given, so a missing attribute leaves the field as
		// whatever getAttributeValue returns.
		String application = e.getAttributeValue("appli");
		String applicationInstance = e.getAttributeValue("instance");

		String shell = e.getAttributeValue("shell");
		String arguments = e.getAttributeValue("argument");

		String user = e.getAttributeValue("user");
		String password = e.getAttributeValue("encrypted_password");

		// Test settings
		int maxInstances = 10;
		// Numeric settings fall back to defaults: 10 instances, port 0, 60000 ms timeout and 3
		// attempts. An unparseable value keeps the default and is only traced.
		if (e.getAttributeValue("maxInstances") != null) {
			try {
				maxInstances = Integer.parseInt(e.getAttributeValue("maxInstances"));
			} catch (NumberFormatException nfe) {
				if (_monitor.isTracing(1)) {
					_monitor.traceException("Invalid maxInstances setting in ServerPool.xml configuration file", nfe);
				}
			}
		}

		int hostPort = 0;
		if (e.getAttributeValue("port") != null) {
			try {
				hostPort = Integer.parseInt(e.getAttributeValue("port"));
			} catch (NumberFormatException nfe) {
				if (_monitor.isTracing(1)) {
					_monitor.traceException("Invalid port setting in ServerPool.xml configuration file", nfe);
				}
			}
		}	
		
		// Default to 60000 ms when no time out is set
		int timeOut = 60000;
		if (e.getAttributeValue("timeOut") != null) {
			try {
				// Time Out is in seconds in XML file and in ms in RemoteHost
				timeOut = Integer.parseInt(e.getAttributeValue("timeOut")) * 1000;
			} catch (NumberFormatException nfe) {
				if (_monitor.isTracing(1)) {
					_monitor.traceException("Invalid timeOut setting in ServerPool.xml configuration file", nfe);
				}
			}
		}	
		
		int maxAttempts = 3;
		if (e.getAttributeValue("maxAttempts") != null) {
			try {
				maxAttempts = Integer.parseInt(e.getAttributeValue("maxAttempts"));
			} catch (NumberFormatException nfe) {
				if (_monitor.isTracing(1)) {
					_monitor.traceException("Invalid maxAttempts setting in ServerPool.xml configuration file", nfe);
				}
			}
		}	

		// Give Dom-like structure
		return new RemoteHost(hostName, hostPort, maxInstances, application,
							  applicationInstance, shell, arguments,
							  user, password, timeOut, maxAttempts);
	}

	// Getters
	public String getArgument() {
		return (_argument);
	}
	public String getHostName() {
		return (_hostName);
	}
	public int getHostPort() {
		return (_hostPort);
	}
	public int getMaxInstances() {
		return (_maxInstances);
	}
	public String getShell() {
		return (_shell);
	}
	public int getTimeOut() {
		return (_timeOut);
	}
	public int getMaxAttempts() {
		return (_attempts);
	}

	// Setters
	public void setArgument(String argument) {
		_argument = argument;
	}
	public void setHostName(String hostName) {
		_hostName = hostName;
	}
	public void setHostPort(int hostPort) {
		_hostPort = hostPort;
	}
	public void setMaxInstances(int maxInstances) {
		_maxInstances = maxInstances;
	}
	public void setShell(String shell) {
		_shell = shell;
	}
	public void setTimeOut(int timeOut) {
		_timeOut = timeOut;
	}
	public void setMaxAttempts(int maxAttempts) {
		_attempts = maxAttempts;
	}

	// Getters
	public String getApplication() {
		return (_applicationName);
	}
	public String getApplicationInstance() {
		return (_applicationInstance);
	}
	public String getPassword() {
		return (_password);
	}
	public String getUser() {
		return (_user);
	}

	// Setters
	public void setApplication(String application) {
		_applicationName = application;
	}
	public void setApplicationInstance(String applicationInstance) {
		_applicationInstance = applicationInstance;
	}
	public void setPassword(String password) {
		_password = password;
	}
	public void setUser(String user) {
		_user = user;
	}

	public int getCurrentInstances() {
		return (_currentInstances);
	}

	public void setCurrentInstances(int current) {
		_currentInstances = current;
	}
	
	/**
	 * Method authenticate. Recupere le token du serveur distant
	 * @return String
	 */
	public String authenticate() {
		
		// Each call replaces the client proxy with a new one for the current host and port, and
		// any ServerManagerException gives a null token.
		String token = null;
		try {
			
			// Instantiates the client proxy
			_serverManager = new ServerManagerClient(getHostName(), getHostPort(), false);

			// Authenticates
			token = _serverManager.authenticate(getUser(), getPassword(), false);

		} catch (ServerManagerException se) {

			// Error
			if (_monitor.isTracing(1)) {
				_monitor.traceText("RemoteHost.authenticate fault");
			}
			return (null);
		}

		return (token);
	}

	/**
	 * Method startServer.
	 * @param instance
	 * @param arguments
	 * @return String
	 */
	public String startServer(String instance, String[] arguments)
	{	
		try {
			// Map arguments with generic names
			String[] argNames = new String[arguments.length];

			for (int i=0; i<argNames.length; i++) {
				
				argNames[i] = "arg" + i;

			}
			
			// The configured shell is passed to the server manager as the start command.
			String argStartServer = getShell();
			String startServer = _serverManager.startServer(instance, argStartServer, argNames, arguments);
			// Counted only after startServer returns without throwing.
			_currentInstances ++;
		
			return (startServer);
			
		} catch (ServerManagerException se) {

			if (_monitor.isTracing(1)) {
				_monitor.traceText("RemoteHost.startServer fault");
			}

			// Every ServerManagerException, whatever its error id, makes the method return null.
			String errorId = se.getErrorId();
			if (errorId != null && errorId.equals("Message_23")) {
				return (null);
			}
			return (null);
		}
	}

	/**
	 * Method stopServer.
	 * @param instance
	 * @param mode
	 */
	public void stopServer(String instance, String mode)
	{
		try {
			
			// The count drops before the stop request, so it stays lowered even when stopping
			// throws; every exception is caught and only traced.
			_currentInstances --;
			_serverManager.stopServer(instance, mode);
			
		} catch (Exception se) {
			
			if (_monitor.isTracing(1)) {
				_monitor.traceText("RemoteHost.stopServer fault");
			}
			
		}
	}
}
