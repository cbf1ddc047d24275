// Stand-in for the chat toolkit's resolver: one match is resolved, several are a conflict, none is a failure.
package com.lotus.sametime.lookup;

import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.core.constants.STError;
import com.lotus.sametime.core.types.STObject;

import java.util.Vector;

public class Resolver
{
    private final LookupService _service;
    private final boolean _onlyUnique;
    private final boolean _users;
    private final boolean _groups;
    private final Vector _listeners = new Vector();

    Resolver(LookupService service, boolean onlyUnique, boolean users, boolean groups)
    {
        _service = service;
        _onlyUnique = onlyUnique;
        _users = users;
        _groups = groups;
    }

    public void addResolveListener(ResolveListener listener) { _listeners.addElement(listener); }

    public void resolve(final String name)
    {
        _service.post(() -> {
            CommunityServer server = _service.getCommunity().getServer();
            STObject[] found = server == null ? null : server.resolve(name, _users, _groups);
            int reason = server == null ? STError.ST_NOT_LOGGED_IN : STError.ST_NOT_FOUND;
            Object[] listeners = _listeners.toArray();
            for (int i = 0; i < listeners.length; i++) {
                ResolveListener l = (ResolveListener) listeners[i];
                if (found != null && found.length == 1)
                    l.resolved(new ResolveEvent(this, ResolveEvent.NAME_RESOLVED, name, found, STError.ST_OK));
                else if (found != null && found.length > 1 && !_onlyUnique)
                    l.resolveConflict(new ResolveEvent(this, ResolveEvent.RESOLVE_CONFLICT, name, found, STError.ST_OK));
                else
                    l.resolveFailed(new ResolveEvent(this, ResolveEvent.RESOLVE_FAILED, name, null, reason));
            }
        });
    }
}
