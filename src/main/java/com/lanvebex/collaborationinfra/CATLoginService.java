package com.lanvebex.collaborationinfra;

import com.lotus.sametime.community.CommunityService;
import com.lotus.sametime.community.Login;
import com.lotus.sametime.community.LoginEvent;
import com.lotus.sametime.community.LoginListener;
import com.lotus.sametime.community.MyStatusEvent;
import com.lotus.sametime.community.MyStatusListener;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUserInstance;
import com.lotus.sametime.core.types.STUserStatus;
import com.lotus.sametime.core.util.connection.Connection;
import com.lotus.sametime.core.util.connection.DirectSocketConnection;
import com.lotus.sametime.core.util.connection.HttpConnection;
import com.lotus.sametime.core.util.connection.HttpsConnection;
import com.lotus.sametime.core.util.connection.Socks4Connection;
import com.lotus.sametime.core.util.connection.Socks5Connection;

///////////////////////////////////////////////////////
//
// File Name : CATLoginService.java
//
/////////////////////////////////////////////////////////
public class CATLoginService implements LoginListener, MyStatusListener {
	// -----------------------------------------------------------------------
	// Member variables
	// -----------------------------------------------------------------------
	private static STUserInstance _userInstance = null;

	// uSession [private member]
	// STSession [Sametime API]

	private STSession _uSession = null;

	// commService [private member]
	// CommunityService [Sametime Service]

	private CommunityService _commService;

	// login [private member]
	// Login [Sametime API]

	private Login _login = null;

	// Constructor of CATLoginService.
	// Parameter :
	// [in] uSession STSession
	//

	public CATLoginService(final STSession uSession) {
		// The session is kept for getMyStatus, which falls back to it while no Login object has
		// arrived, and for loggedOut, which stops and unloads it.
		_uSession = uSession;
		try {
			// Retrieve the community service from the session and register
			// this class as a login listener.
			_commService = (CommunityService) _uSession
					.getCompApi("com.lotus.sametime.community.STBase");
			// If the community component is missing, the listener is not registered and every
			// later login, logout and connectivity call returns without doing anything.
			if (_commService != null)
				_commService.addLoginListener(this);
		} catch (final Exception e) {
			// A failed lookup is only printed, so the object is still built with a null community
			// service instead of the constructor throwing.
			e.printStackTrace();
		}
	}

	// Login on server.
	// Parameter :
	// [in] serverAddress String
	// [in] userName String
	// [in] password String
	// Remark : Ensure that _commService is valid.
	//

	public void login(final String serverAddress, final String userName,
			final String password) {
		CATRTCTrace.println("Login");
		if (_commService != null) {
			// Calling login while already connected starts no second login and reuses the last
			// user instance.
			if (_commService.isLoggedIn() == false) {
				// Not logged in yet: start the login.
				// Completion is reported through loggedIn().
				_commService.loginByPassword(serverAddress, userName, password);
			} else {
				// A user is already logged in. Send a Logged In event.
				Object dataEvent[] = { new Integer(0), serverAddress,
						CATRTCConverter.STUserToCATRTCUser(_userInstance),
						new Integer(0) };
				// The replayed event has type 0 and reason 0 where loggedIn would have sent
				// converted values, so listeners cannot tell a replay from a fresh login.
				CATRTCEventDispatcher.dispatchEvent("Login", dataEvent);
			}
		}
	}

	// Login on server.
	// Parameter :
	// [in] serverAddress String
	// [in] userName String
	// [in] token String
	// Remark : Ensure that _commService is valid.
	//

	public void loginByToken(final String serverAddress, final String userName,
			final String token) {
		CATRTCTrace.println("LoginByToken");
		if (_commService != null) {
			// The token path follows the same rule as password login: an already connected service
			// only replays the cached login event.
			if (_commService.isLoggedIn() == false) {
				// Not logged in yet: start the login.
				// Completion is reported through loggedIn().
				_commService.loginByToken(serverAddress, userName, token);
			} else {
				// A user is already logged in. Send a Logged In event.
				Object dataEvent[] = { new Integer(0), serverAddress,
						CATRTCConverter.STUserToCATRTCUser(_userInstance),
						new Integer(0) };
				CATRTCEventDispatcher.dispatchEvent("Login", dataEvent);
			}
		}
	}

	// Logout from server.
	// Parameter : none
	// Remark : Ensure that _commService is not null
	//

	public void logout() {
		CATRTCTrace.println("Logout");
		if (_commService != null) {
			_commService.logout();
		}
	}

	// Retrieve the current logged user
	// Return : STUserInstance value.
	//

	public static STUserInstance getCurrentLoggedUser() {
		CATRTCTrace.println("getCurrentLoggedUser");
		// The user instance is static and shared by every instance of this class; it is set only
		// in loggedIn and is never cleared on logout.
		return _userInstance;
	}

	// Enables to set the different parameters of the Connection
	// Parameter :
	// [in] type - connection type
	// [in] portNumber - port number to use to connect to server
	// [in] connectionTimeout - connectionTimeout
	// [in] hostName - proxy host name
	// [in] portNumberString - proxy port number
	// [in] loginString - login to connect to proxy
	// [in] passwordString - password to connect to proxy
	// [in] resolveString - resolve option for SOCKS proxies

	public void setConnectionParameters(final int type, final int portNumber,
			final int connectionTimeout, final String hostName,
			final int portNumberString, final String loginString,
			final String passwordString, final int resolveString) {
		if (_commService == null)
			return;

		// A type outside 0 to 5 leaves this null, so the connectivity already set on the service
		// stays unchanged.
		Connection myConnection = null;

		final int directSocketConnection = 0;
		final int httpConnection = 1;
		final int httpProxyConnection = 2;
		final int httpsProxyConnection = 3;
		final int socks4ProxyConnection = 4;
		final int socks5ProxyConnection = 5;

		if (type == directSocketConnection) {
			// create a direct socket connection
			CATRTCTrace.println("Direct Connection on port " + portNumber);
			myConnection = new DirectSocketConnection(portNumber,
					connectionTimeout);
		} else if (type == httpConnection) {
			CATRTCTrace.println("HTTP Connection on port " + portNumber);
			myConnection = new HttpConnection(portNumber, connectionTimeout);
		} else if (type == httpProxyConnection) {
			CATRTCTrace.println("HTTP Connection on port " + portNumber
					+ " - using proxy " + hostName + " on port "
					+ portNumberString);
			// The proxy variant takes the proxy host and port but no credentials; loginString and
			// passwordString are ignored for type 2.
			myConnection = new HttpConnection(portNumber, connectionTimeout,
					hostName, portNumberString);

		} else if (type == httpsProxyConnection) {
			CATRTCTrace.println("HTTPS Connection on port " + portNumber
					+ " - using proxy " + hostName + " on port "
					+ portNumberString);
			myConnection = new HttpsConnection(portNumber, hostName,
					portNumberString, loginString, passwordString,
					connectionTimeout);
		} else if (type == socks4ProxyConnection) {
			CATRTCTrace.println("SOCK4 Connection on port " + portNumber
					+ " - using proxy " + hostName + " on port "
					+ portNumberString);
			// SOCKS4 receives only the login name; passwordString is not passed for this type.
			myConnection = new Socks4Connection(portNumber, hostName,
					portNumberString, loginString, connectionTimeout,
					CatRTCResolveOption.CATTypeToSTType(resolveString));

		} else if (type == socks5ProxyConnection) {
			CATRTCTrace.println("SOCK5 Connection on port " + portNumber
					+ " - using proxy " + hostName + " on port "
					+ portNumberString);
			myConnection = new Socks5Connection(portNumber, hostName,
					portNumberString, loginString, passwordString,
					connectionTimeout,
					CatRTCResolveOption.CATTypeToSTType(resolveString));

		}

		if (myConnection != null) {
			// The array is created as Connection[], so the cast below succeeds even though the
			// variable is declared as Object[].
			Object[] tabConnection = new Connection[1];
			tabConnection[0] = myConnection;
			_commService.setConnectivity((Connection[]) tabConnection);
		}
	}

	// Return the status of the current Community Service
	// Parameter : none
	// Return : status
	// RemarK : Check if the Collaborative Community Service is not null
	//

	public short getMyStatus() {
		// -32768 is Short.MIN_VALUE and is returned when there is no Login and no community
		// service, so callers can tell that no status was read.
		short status = -32768;
		if (_login != null) {
			// Once loggedIn has run, the Login object from that event is used instead of asking
			// the session again.
			status = _login.getMyStatus().getStatusType();
		} else if (_uSession != null) {
			final CommunityService communityService = (CommunityService) _uSession
					.getCompApi("com.lotus.sametime.community.STBase");
			if (communityService != null)
				status = communityService.getLogin().getMyStatus()
						.getStatusType();
		}
		return status;
	}

	// Set the status.
	// Parameter : [in] status
	// [in] statusDescription
	// Remark : Checks the Conmmunity service
	//

	public void setMyStatus(final short status, final String statusDescription) {
		// The status is pushed only when connected and a Login has been received; otherwise the
		// call is silently dropped.
		if (_login != null && _commService != null
				&& _commService.isLoggedIn()) {
			CATRTCTrace.println("local user's status changed to = " + status);
			// The second STUserStatus argument is fixed at 0 for every status change.
			final STUserStatus stUserStatus = new STUserStatus(status, 0,
					statusDescription);
			_login.changeMyStatus(stUserStatus);
		}
	}

	// ---------------------------------------------------------------------
	// Method from LoginListener
	// ---------------------------------------------------------------------

	// The user has logged in on the server.
	// Parameter : [in] loginEvent
	//

	public void loggedIn(final LoginEvent loginEvent) {
		if (loginEvent == null)
			return;
		CATRTCTrace.println("Service Login - logged in - ID = "
				+ loginEvent.getId());
		// A login event without a Login object returns here, so no services are started and no
		// Login event is dispatched.
		_login = loginEvent.getLogin();
		if (_login == null)
			return;
		// Status listening is registered before the services start, so status changes raised while
		// they initialise still reach myStatusChanged.
		_login.addMyStatusListener(this);
		_userInstance = _login.getMyUserInstance();

        CATRTCTrace.println("Launch resolve service initialization");
		// The client services are started only after the user instance is stored, and the Login
		// event is dispatched after all of them.
		CATRTCClient.InitResolverService();

        CATRTCTrace.println("Launch group content service initialization");
		CATRTCClient.InitGroupContentService();

        CATRTCTrace.println("Launch instant messaging service initialization ");
		CATRTCClient.InitInstantMessagingService();

        CATRTCTrace.println("Launch awareness service initialization");
        CATRTCClient.InitAwarenessService();

        CATRTCTrace.println("Launch buddy list service initialization");
        CATRTCClient.InitBuddyListService();

        CATRTCTrace.println("Launch meeting service initialization");
		CATRTCClient.InitMeetingService();

		final int ievent = CatRTCLoginEventType
				.STEventTypeToCATType(loginEvent.getId());
		Object dataEvent[] = {
				new Integer(ievent),
				loginEvent.getHost(),
				CATRTCConverter.STUserToCATRTCUser(_userInstance),
				new Integer(loginEvent.getReason()) };
		CATRTCEventDispatcher.dispatchEvent("Login", dataEvent);

	}

	// The user has logged out of the server.
	// Parameter : [in] loginEvent
	//

	public void loggedOut(final LoginEvent loginEvent) {
		if (loginEvent == null)
			return;
		CATRTCTrace.println("Service Login - logged out "
				+ loginEvent.getReason());

		// Stop session
		if (_uSession != null) {
			// Logging out tears down the whole session and nulls it, so this instance cannot log
			// in again through the same session.
			_uSession.stop();
			_uSession.unloadSession();
			_uSession = null;
		}

		// Clean session
		CATRTCClient.CleanSession();

		final int ievent = CatRTCLoginEventType
				.STEventTypeToCATType(loginEvent.getId());

		// The user slot is null on logout, unlike the login event, which carries the converted
		// user.
		Object dataEvent[] = { new Integer(ievent), loginEvent.getHost(), null,
				new Integer(loginEvent.getReason()) };
		CATRTCEventDispatcher.dispatchEvent("Login", dataEvent);

	}

	// _____________________________________________________________________
	// Method from MyStatusListener
	// _____________________________________________________________________

	// The status of the User Collaborative Service Connection has changed on
	// the server.
	// Parameter : [in] myStatusEvent
	// Remark: Checks the status carried by myStatusEvent
	//

	public void myStatusChanged(final MyStatusEvent myStatusEvent) {
		CATRTCTrace.println("My Status changed");
		// No null check is made on the event, unlike in the login callbacks.
		final STUserStatus userStatus = myStatusEvent.getStatus();
		if (userStatus != null) {
			final int ievent = CatRTCUserStatus.STTypeToCATType(userStatus
					.getStatusType());
			final String statusDescription = userStatus.getStatusDescription();

			Object dataEvent[] = { new Integer(ievent), statusDescription };
			CATRTCEventDispatcher.dispatchEvent("MyStatusChanged", dataEvent);
		}
	}

}
