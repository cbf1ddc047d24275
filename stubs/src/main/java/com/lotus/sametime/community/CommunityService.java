// Stand-in for the chat toolkit's community service: logs the session into a CommunityServer running on the given host and port.
package com.lotus.sametime.community;

import com.lotus.sametime.awareness.AwarenessService;
import com.lotus.sametime.buddylist.BLService;
import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.constants.STError;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserInstance;
import com.lotus.sametime.core.util.connection.Connection;

import java.util.Vector;

public class CommunityService extends STComp
{
    public static final String COMP_NAME = "com.lotus.sametime.community.STBase";

    private final Vector _loginListeners = new Vector();
    private Connection[] _connectivity = null;
    private CommunityServer _server = null;
    private Login _login = null;
    private String _host = null;

    public CommunityService(STSession session)
    {
        super(session);
    }

    public void addLoginListener(LoginListener listener)
    {
        _loginListeners.addElement(listener);
    }

    public void setConnectivity(Connection[] connections)
    {
        _connectivity = connections;
    }

    public void loginByPassword(final String host, final String user, final String password)
    {
        post(() -> login(host, user, password, false));
    }

    public void loginByToken(final String host, final String user, final String token)
    {
        post(() -> login(host, user, token, true));
    }

    public void logout()
    {
        post(() -> {
            if (_server == null)
                return;
            _server.leave(this);
            _server = null;
            _login = null;
            servicesChanged(false);
            fire(LoginEvent.LOGGED_OUT, null, STError.ST_OK);
        });
    }

    public synchronized boolean isLoggedIn() { return _server != null; }

    public Login getLogin() { return _login; }

    public synchronized CommunityServer getServer() { return _server; }

    private void login(String host, String user, String secret, boolean byToken)
    {
        if (isLoggedIn())
            return;
        _host = host;
        int port = (_connectivity != null && _connectivity.length > 0) ? _connectivity[0].getPort()
                                                                       : CommunityServer.DEFAULT_PORT;
        CommunityServer server = CommunityServer.find(host, port);
        if (server == null) {
            fire(LoginEvent.LOGGED_OUT, null, STError.ST_HOST_UNREACHABLE);
            return;
        }
        STUser known = server.authenticate(user, secret, byToken);
        if (known == null) {
            fire(LoginEvent.LOGGED_OUT, null, STError.ST_NOT_AUTHORIZED);
            return;
        }
        synchronized (this) {
            _server = server;
            _login = new Login(this, new STUserInstance(known.getId(), known.getName(), known.getDesc(),
                                                        known.getNickName()));
        }
        server.enter(this);
        servicesChanged(true);
        fire(LoginEvent.LOGGED_IN, _login, STError.ST_OK);
    }

    /** Awareness and buddy list services are available while logged in. */
    private void servicesChanged(boolean up)
    {
        AwarenessService awareness = (AwarenessService) _session.getCompApi(AwarenessService.COMP_NAME);
        if (awareness != null)
            awareness.serviceChanged(up);
        BLService bl = (BLService) _session.getCompApi(BLService.COMP_NAME);
        if (bl != null)
            bl.serviceChanged(up);
    }

    private void fire(int id, Login login, int reason)
    {
        LoginEvent event = new LoginEvent(this, id, login, _host, reason);
        Object[] listeners = _loginListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            if (id == LoginEvent.LOGGED_IN)
                ((LoginListener) listeners[i]).loggedIn(event);
            else
                ((LoginListener) listeners[i]).loggedOut(event);
        }
    }

    void statusChanged(com.lotus.sametime.core.types.STUserStatus status)
    {
        Login login = _login;
        if (login != null)
            login.statusChanged(status);
    }
}
