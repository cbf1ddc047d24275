/*
 * Lazily works out the local host name and a global name built from it, and caches both in static
 * fields for all callers.
 */
package com.lanvebex.catjsystem;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServerInfo {

	public static String getHostname() {
		if (_hostname == null) {
			// If the lookup fails, the name stays "????" and is cached, so it is never looked up
			// again.
			_hostname = "????";
			try {
				_hostname = InetAddress.getLocalHost().getHostName();
			}
			catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		return _hostname;
	}

	public static String getGlobalName() {
		if (_globalName == null) {			
			// For host "alpha" this gives "alpha:server1:9080".
			_globalName = getHostname()+":server1:9080";
		}
		return _globalName;
	}

	private static String _hostname = null;
	private static String _globalName = null;
}
