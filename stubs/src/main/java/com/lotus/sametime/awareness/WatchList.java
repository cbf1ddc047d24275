// Stand-in for the chat toolkit's watch list: the community reports the current status of each added user, then every change.
package com.lotus.sametime.awareness;

import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STObject;
import com.lotus.sametime.core.types.STUser;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class WatchList
{
    private final AwarenessService _service;
    private final Vector _listeners = new Vector();
    private final Set _watched = new HashSet();

    WatchList(AwarenessService service)
    {
        _service = service;
    }

    public STSession getSession() { return _service.getSession(); }

    public void addStatusListener(StatusListener listener)
    {
        _listeners.addElement(listener);
    }

    public void addItem(STObject item)
    {
        addItems(new STObject[] { item });
    }

    /** Users are watched; other items (groups) are not. */
    public void addItems(STObject[] items)
    {
        CommunityServer server = _service.getCommunity().getServer();
        if (server == null || items == null)
            return;
        server.watch(this);
        Vector current = new Vector();
        for (int i = 0; i < items.length; i++) {
            if (!(items[i] instanceof STUser))
                continue;
            String id = items[i].getId().getId();
            synchronized (_watched) {
                _watched.add(id);
            }
            STWatchedUser user = server.watched(id);
            if (user != null)
                current.addElement(user);
        }
        if (!current.isEmpty())
            statusChanged((STWatchedUser[]) current.toArray(new STWatchedUser[current.size()]));
    }

    public boolean watches(String userId)
    {
        synchronized (_watched) {
            return _watched.contains(userId);
        }
    }

    /** Called by the community: posts the users' statuses to the listeners. */
    public void statusChanged(final STWatchedUser[] users)
    {
        final Object[] listeners = _listeners.toArray();
        _service.post(() -> {
            StatusEvent event = new StatusEvent(this, users);
            for (int i = 0; i < listeners.length; i++)
                ((StatusListener) listeners[i]).userStatusChanged(event);
        });
    }
}
