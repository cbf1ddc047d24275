/*
 * Creates a remote connection from the given SSOKey.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

public interface IRemoteConnectionFactory {

	IRemoteConnection createRemoteConnection(SSOKey ssoHost);
}
