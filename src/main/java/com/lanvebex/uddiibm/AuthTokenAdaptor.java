/*
 * Adapts a uddi4j authentication token to IAuthToken; both values are read from the wrapped token
 * at each call.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IAuthToken;

import org.uddi4j.response.AuthToken;

/**
 * Wraps the token returned by get_authToken.
 */
class AuthTokenAdaptor implements IAuthToken {
	AuthToken _authToken;

	AuthTokenAdaptor(AuthToken authToken) {
		_authToken = authToken;
	}

	public String getAuthInfoString() {
		return _authToken.getAuthInfoString();
	}

	public String getOperator() {
		return _authToken.getOperator();
	}
}
