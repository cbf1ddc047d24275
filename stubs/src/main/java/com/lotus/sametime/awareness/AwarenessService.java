// Stand-in for the chat toolkit's awareness service: available while the session is logged in; makes watch lists.
package com.lotus.sametime.awareness;

import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;

import java.util.Vector;

public class AwarenessService extends STComp
{
    public static final String COMP_NAME = "com.lotus.sametime.awareness.AwarenessComp";

    private final Vector _listeners = new Vector();

    public AwarenessService(STSession session)
    {
        super(session);
    }

    public void addAwarenessServiceListener(AwarenessServiceListener listener)
    {
        _listeners.addElement(listener);
        if (getCommunity().isLoggedIn())
            post(() -> listener.serviceAvailable(new AwarenessServiceEvent(this, AwarenessServiceEvent.AWARE_SERVICE_UP)));
    }

    public WatchList createWatchList()
    {
        return new WatchList(this);
    }

    /** Called by the community service on login and logout. */
    public void serviceChanged(final boolean up)
    {
        final Object[] listeners = _listeners.toArray();
        post(() -> {
            AwarenessServiceEvent event = new AwarenessServiceEvent(this,
                    up ? AwarenessServiceEvent.AWARE_SERVICE_UP : AwarenessServiceEvent.AWARE_SERVICE_DOWN);
            for (int i = 0; i < listeners.length; i++) {
                if (up)
                    ((AwarenessServiceListener) listeners[i]).serviceAvailable(event);
                else
                    ((AwarenessServiceListener) listeners[i]).serviceUnavailable(event);
            }
        });
    }
}
