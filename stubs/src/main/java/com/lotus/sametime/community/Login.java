// Stand-in for the chat toolkit's login: the logged-in user and his status, kept by the community.
package com.lotus.sametime.community;

import com.lotus.sametime.core.types.STUserInstance;
import com.lotus.sametime.core.types.STUserStatus;

import java.util.Vector;

public class Login
{
    private final CommunityService _service;
    private final STUserInstance _user;
    private final Vector _statusListeners = new Vector();

    Login(CommunityService service, STUserInstance user)
    {
        _service = service;
        _user = user;
    }

    public STUserInstance getMyUserInstance() { return _user; }

    public void addMyStatusListener(MyStatusListener listener)
    {
        _statusListeners.addElement(listener);
    }

    public STUserStatus getMyStatus()
    {
        CommunityServer server = _service.getServer();
        return server != null ? server.getStatus(_user.getId().getId())
                              : new STUserStatus(STUserStatus.ST_USER_STATUS_OFFLINE, 0, "");
    }

    public void changeMyStatus(STUserStatus status)
    {
        CommunityServer server = _service.getServer();
        if (server != null)
            server.changeStatus(_user.getId().getId(), status);
    }

    /** Called by the community when this user's status changed. */
    void statusChanged(final STUserStatus status)
    {
        _service.post(() -> {
            MyStatusEvent event = new MyStatusEvent(this, status);
            Object[] listeners = _statusListeners.toArray();
            for (int i = 0; i < listeners.length; i++)
                ((MyStatusListener) listeners[i]).myStatusChanged(event);
        });
    }
}
