/*
 * Contract for a connection to a remote host, initialised with a SocketManager, host name,
 * version, file and port, mapped to a RemoteHost, and queried for load figures such as mean
 * service time and transaction count.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public interface IRemoteConnection {

	void beginService();
	void endService();
	long getMeanServiceTime();
	int getNumberOfTransactions();
	String getName();
	boolean isFree();
	void setSocket(Socket socket);
	boolean init(SocketManager manager,String hostName, int version, String fileToRemove, int port);
	InputStream getInputStream();
	OutputStream getOuputStream();
	void close();
	boolean mapHost(RemoteHost host);
	void setSSOKey(SSOKey ssoKey);
	RemoteHost getMappedHost();

}
