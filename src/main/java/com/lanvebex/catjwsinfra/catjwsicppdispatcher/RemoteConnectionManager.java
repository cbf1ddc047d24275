/*
 * Sends servlet requests to remote application servers through a pool of connections keyed by SSO
 * credentials. The singleton's constructor builds the host list, either one local simulation host
 * or the hosts parsed from ServerPool.xml, then sizes the pool and sets each application's
 * time-out and attempt count. sendAndReceive builds the key, takes a connection from the pool,
 * writes the request, copies the reply into the servlet request, and then returns the connection
 * to the pool or deletes it. Factory creates pool connections from the shared host list and from
 * the _user field set by the constructor.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.CATChunkedInputStream;
import com.lanvebex.catjsystem.CATChunkedOutputStream;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjwsinfra.CATServiceUtilities;
import com.lanvebex.catjwsinfra.ServiceDescriptor;
import com.lanvebex.catjwsinfra.XmlElement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class managing the connections with the servers of a farm.
 * 
 */
public class RemoteConnectionManager {

	private static CATTrace _trace = CATTrace.getTrace("CppDispatcher");

	private static final String httpServ = "HTTP.Server";
	
	private static final String httpSess = "HTTP.Session";
	
	private static RemoteConnectionManager instance = null;
	/**
	 * Creates the manager on first call, so the configuration and the HTTP.Server property are
	 * read from whichever session is current at that moment.
	 */
	public static RemoteConnectionManager getInstance() {
		if (instance == null)
			instance = new RemoteConnectionManager();
		return instance;
	}

	private Servers _servers;

	/**
	 * Left protected so that RemoteConnection, when its session closes, can delete itself from
	 * this pool through getInstance().
	 */
	protected RemoteConnectionPool _pool;

	/**
	 * When set, sendAndReceive puts these credentials in every key and Factory ignores the key's
	 * application; when null, credentials are looked up per application through SSOUtilities.
	 */
	private String _user;

	private String _password;

	private RemoteConnectionManager() {
								
		// Simulation mode is chosen only when this property equals "true", ignoring case.
		String serverType = System.getProperty("CATJWS_SIMULATION_SERVER");
		if ("true".equalsIgnoreCase(serverType)) {
			String isCATMainServerLightServer = System.getProperty("com.lanvebex.catjwsinfratst.catmainserverlight");

			String appliName = "CppServer1";
			// Only an explicit "false" selects CppServer1; an unset or other value selects
			// CppServer2.
			if ("false".equalsIgnoreCase(isCATMainServerLightServer)) {
				_trace.println("Using CATInteractiveApplication based server");
			} else {
				_trace.println("Using CATMainServerLight based server");
				appliName = "CppServer2";
			}
			// Simulation uses a pool of one and a single host on localhost port 4004 with fixed
			// credentials.
			_pool = new RemoteConnectionPool();
			_pool.init(new Factory(), 1);
			_pool.setAppliParameters(appliName, 1000000, 3);
			_user="lambda";
			_password="beta";
			RemoteHost host = new RemoteHost("localhost", 4004, 1,null,null, appliName, null, _user, _password,1000000,3 );
			Vector vec = new Vector();
			vec.addElement(host);
			_servers = new Servers(vec, 1);
		}
		else {
			
			File serverManagerConfig = getServerManagerConfig();
						
			FileReader fr;
			try {
				fr = new FileReader(serverManagerConfig);
				_servers = Servers.fromXML((XmlElement) XmlElement.xmlApplication
						.readXmlStream(fr));


				if(_trace.isActivated())_trace.println("poolSize "+_servers.getPoolSize());

				String hostWebServer = "";
				CATSession catSession = CATSession.getCurrentSession();
				if (catSession != null) {
					String httpServer = (String) catSession.getProperty(RemoteConnectionManager.httpServ);
					StringTokenizer st = new StringTokenizer(httpServer, "/");
					if (httpServer.length() > 0) {
						while (st.hasMoreTokens()) {
							hostWebServer = st.nextToken();
						}
						int index = hostWebServer.indexOf(":");
						if ((index>=0) && (index<hostWebServer.length())) {
							hostWebServer = hostWebServer.substring(0, index);
						}
					}
				}  

				_pool = new RemoteConnectionPool();
				// The pool gets the web server host only when one was derived; an empty name uses
				// the plain init.
				if (hostWebServer.length() > 0) {
					_pool.init(new Factory(), hostWebServer, _servers.getPoolSize());				
				}
				else {
					_pool.init(new Factory(), _servers.getPoolSize());
				}
				// Each host registers its application's time-out and attempt count; _user and
				// _password end up holding the last host's values.
				Enumeration en = _servers.getChildren();
				while (en.hasMoreElements()) {
					RemoteHost host = (RemoteHost) en.nextElement();
					_user = host.getUser();
					_password = host.getPassword();
					String appliName = host.getApplication();
					int appliTimeOff = host.getTimeOut();
					int appliMaxAttemps = host.getMaxAttempts();
					_pool.setAppliParameters(appliName, appliTimeOff, appliMaxAttemps);
					if(_trace.isActivated())_trace.println(host.toString());

				}
			} catch (FileNotFoundException e) {
				// On a missing file only the trace is printed, and _pool is left unset.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks each CATInstallPath entry in order and returns the first readable
	 * resources/server/ServerPool.xml, or null when there is no environment or no entry has one.
	 */
	private File getServerManagerConfig() {
	    File serverManagerConfig = null;
	    
        //get the first CATInstallPath and return the file if found
        CATEnvironment currentEnvt = CATServiceUtilities.getInstance()
                .getCurrentEnvironment();
        if (currentEnvt != null) {
            String installPath = currentEnvt.getValue("CATInstallPath", null);
            StringTokenizer st = new StringTokenizer(
                    installPath, File.pathSeparator);
            while (st.hasMoreTokens()) {
                String path = st.nextToken();
                File thisEntry = new File(path,
                        "resources" + File.separator + "server"
                                + File.separator + "ServerPool.xml"); //$NON-NLS-1$ //$NON-NLS-2$
                if(_trace.isActivated())_trace.println("Reading: "+ thisEntry.getAbsolutePath());
                if (thisEntry.exists() && thisEntry.canRead()) {
                	serverManagerConfig = thisEntry;
                	break;
                }
            }
        }
        if(_trace.isActivated()){
			if(serverManagerConfig!=null){
				_trace.println("Loaded: "+ serverManagerConfig.getAbsolutePath());    			
			}else
				_trace.println("Unable to find ServerPool.xml file");    			
		}
        return serverManagerConfig;
	}
  
	
	

	/**
	 * Wire protocol: 'R', then "contentType!URI!serviceId\n", then the body in chunks; the reply
	 * is a '!'-separated header line followed by a chunked body.
	 */
	public void sendAndReceive(ServiceDescriptor sd, CATServletRequest curRequest)
			throws IOException {

		String curApp = sd.getCppApplication();
		String curInst = "";
		String xCredentials = SSOUtilities.getAuthenticationCredential();
		String sessionId = null;
		CATSession session = CATSession.getCurrentSession();
		if(session != null) {
			sessionId = (String) session.getProperty(httpSess);

		}
		if (curApp == null)
			curApp = "UNDEFINED_APPLI";

		SSOKey curSSOKey=null;
		// Without fixed credentials, the user and password come from SSO data for the application;
		// curInst starts empty, so the instance name is always taken from that data, and a null
		// name stops the request.
		if ((_user == null) || (_password == null)) {
			Object[] instances = SSOUtilities.getCredentialsForApplication(curApp, curInst);
			if (curInst == null || curInst.length() == 0) {
				curInst = SSOUtilities.getInstanceName(instances);
			}
			if (curInst == null) {
				throw new RuntimeException("No Application Instance available");
			}
			String curUser = SSOUtilities.getValue(instances, "User");
			String curPass = SSOUtilities.getValue(instances, "Password");
			curSSOKey = new SSOKey(curApp, curInst, curUser, curPass,xCredentials,sessionId);
		} else {
			curSSOKey = new SSOKey(curApp, curInst, _user, _password,xCredentials, sessionId);
		}

		if(_trace.isActivated())_trace.println("Getting connection for "+curSSOKey);
		// A null connection means the pool could not supply or create one, e.g. Factory found no
		// matching host or authentication failed.
		IRemoteConnection curConnection = _pool.getRemoteConnection(curSSOKey);

		if (curConnection == null) { 
			if(_trace.isActivated())_trace.println("no remote connection established");
			throw new RuntimeException("No remote server available");
		} else {
			// RemoteConnection keeps only the first key it is given, registering the session
			// listener and the 60-second keep-alive alarm just once.
			curConnection.setSSOKey(curSSOKey);
			try {
				if(_trace.isActivated())_trace.println("new remote connection established");
				if(_trace.isActivated())_trace.println("getting the input Stream");
				InputStream cppServerInputStream = curConnection.getInputStream();
				if(_trace.isActivated())_trace.println("getting the output Stream");
				OutputStream cppServerOutputStream = curConnection.getOuputStream();
				// writes the request with the appli identifier
				cppServerOutputStream.write('R');
				StringBuffer request = new StringBuffer();
				request.append(curRequest.getContentType()).append('!');
				request.append(curRequest.getRequestURI()).append('!');
				request.append(sd.getId()).append('\n');
				if(_trace.isActivated())_trace.println("controls "+ curConnection.getName()+" "+request);

				cppServerOutputStream.write(request.toString().getBytes());

				InputStream is = curRequest.getInput();
				CATChunkedOutputStream os = new CATChunkedOutputStream(
						cppServerOutputStream);
				byte[] buffer = new byte[1024];
				if(_trace.isActivated())_trace.println("Sending data to server...");
				// Copies until read returns 0 or -1, and endOfStream then marks the end of the
				// chunked body for the server.
				for (int len = is.read(buffer); len > 0; len = is
						.read(buffer))
					os.write(buffer, 0, len);
				os.endOfStream();
				if(_trace.isActivated())_trace.println("... done");
				// read the response
				int c;
				StringBuffer sb = new StringBuffer();
				// Reads the reply header byte by byte up to a newline or end of stream, so the
				// chunked body that follows stays unread in the stream.
				while ((c = cppServerInputStream.read()) != -1 && c != '\n')
					sb.append((char) c);

				// E.g. "200!text/xml!connection: close" gives status 200, content type text/xml
				// and one header that drops the connection.
				StringTokenizer st = new StringTokenizer(sb.toString(), "!");
				// A malformed header line raises NumberFormatException or NoSuchElementException,
				// which are not IOException; the handler below deletes the connection for them
				// too.
				int status = Integer.parseInt(st.nextToken());
				String contentType = st.nextToken();
				if(_trace.isActivated())_trace.println("Status "+status+" contentType "+contentType);

				curRequest.setContentType(contentType);
				// A non-200 status is reported to the client, yet the reply body is still copied
				// below.
				if (status != 200)
					curRequest.sendError(status);

				boolean keepConnection = true;
				while (st.hasMoreTokens()) {
					String header = st.nextToken();
					if(_trace.isActivated())_trace.println("header received "+header);
					// Only an exact "connection: close", ignoring case, drops the connection; the
					// first such header ends the scan.
					if (header.equalsIgnoreCase("connection: close")){
						keepConnection = false;
						break;
					}
				}
				// writes the result
				OutputStream out = curRequest.getOutput();
				CATChunkedInputStream ins = new CATChunkedInputStream(
						cppServerInputStream);
				if(_trace.isActivated())_trace.println("Sending data to client...");
				for (int len = ins.read(buffer); len > 0; len = ins
						.read(buffer))
					out.write(buffer, 0, len);
				if(_trace.isActivated())_trace.println("... done");
				
				// A connection is returned to the pool for reuse under the same key only after its
				// whole reply has been read.
				if (keepConnection){
					_pool.putRemoteConnection(curSSOKey, curConnection);
				} else {
					_pool.deleteRemoteConnection(curSSOKey, curConnection);
				}
			}
			catch (IOException | RuntimeException exc) {
				if (_trace.isActivated()) {
					_trace.printStackTrace(exc);
					_trace.println("deleting "+ curConnection.getName());
				}
				// After an I/O or header error the stream state is unknown, so the connection is discarded
				// rather than reused.
				_pool.deleteRemoteConnection(curSSOKey, curConnection);
				// The original exception is rethrown so the caller still sees the failure after
				// the connection is removed.
				throw exc;
			}

		}
	}

	/**
	 * Inner class so that it reads the manager's _servers and _user. Without a fixed user, the
	 * last host whose application and instance equal the key's is chosen; with one, the last host
	 * in the list. The chosen shared RemoteHost is given the key's user and password, and null is
	 * returned when no host matches or mapHost's authentication fails.
	 */
	public class Factory implements IRemoteConnectionFactory {
		public IRemoteConnection createRemoteConnection(SSOKey key) {     
			RemoteHost inst = null;
			Enumeration en = _servers.getChildren();
			while (en.hasMoreElements()) {
				RemoteHost host = (RemoteHost) en.nextElement();
				if ((_user == null) ){
					if (host.getApplication().equals(key.getApplication()) && host.getApplicationInstance().equals(key.getInstance())){ 
						inst = host;
					}
				}else{
					inst = host;
				}
			}

			RemoteConnection rcPerAppli = null;
			if (inst != null) {
				inst.setUser(key.getUser());
				inst.setPassword(key.getPassword());
				rcPerAppli = new RemoteConnection();
				if (!rcPerAppli.mapHost(inst))
					rcPerAppli = null;
			}
			return rcPerAppli;

		}
	}

	public static class Servers {
		/**
		 * poolSize defaults to 5 and stays 5 when the attribute is not a number; children for
		 * which RemoteHost.fromXml returns null are skipped.
		 */
		static Servers fromXML(XmlElement xml) {
			int pool=5;
			if (xml.getAttributeValue("poolSize")!=null) {
				try {
					pool=Integer.parseInt(xml.getAttributeValue("poolSize"));
				} catch (NumberFormatException e) {
					if (_trace.isActivated()) {
						_trace.println("Invalid poolSize setting in ServerPool.xml configuration file");
						_trace.printStackTrace(e);
					}
				}
			}

			Vector hts = new Vector();
			Enumeration en = xml.getChildren();
			while(en.hasMoreElements()){
				XmlElement child = (XmlElement) en.nextElement();
				RemoteHost host = RemoteHost.fromXml(child);
				if (host != null)
					hts.addElement(host);

			}
			return new Servers(hts, pool);
		}

		private Vector _hosts = new Vector();

		private int _poolSize = 5;

		public Servers(Vector hts, int poolSize) {
			_hosts = hts;
			_poolSize = poolSize;
		}

		public Enumeration getChildren() {
			return _hosts.elements();
		}

		public int getPoolSize() {
			return _poolSize;
		}
	}

	/**
	 * Passes the host name straight to the pool, which needs _pool to have been built by the
	 * constructor.
	 */
	public void setHostServer(String hostName) {
		_pool.setHostServer(hostName);
	}

}
