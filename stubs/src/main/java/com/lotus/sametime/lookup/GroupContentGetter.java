// Stand-in for the chat toolkit's group content getter: the members of a community group.
package com.lotus.sametime.lookup;

import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.core.constants.STError;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STUser;

import java.util.Vector;

public class GroupContentGetter
{
    private final LookupService _service;
    private final Vector _listeners = new Vector();

    GroupContentGetter(LookupService service)
    {
        _service = service;
    }

    public void addGroupContentListener(GroupContentListener listener) { _listeners.addElement(listener); }

    public void queryGroupContent(final STGroup group)
    {
        _service.post(() -> {
            CommunityServer server = _service.getCommunity().getServer();
            STUser[] content = server == null ? null : server.groupContent(group.getId().getId());
            int reason = server == null ? STError.ST_NOT_LOGGED_IN : STError.ST_NOT_FOUND;
            Object[] listeners = _listeners.toArray();
            for (int i = 0; i < listeners.length; i++) {
                GroupContentListener l = (GroupContentListener) listeners[i];
                if (content != null)
                    l.groupContentQueried(new GroupContentEvent(this, GroupContentEvent.GROUP_CONTENT_QUERIED,
                            group, content, STError.ST_OK));
                else
                    l.queryGroupContentFailed(new GroupContentEvent(this, GroupContentEvent.QUERY_FAILED,
                            group, null, reason));
            }
        });
    }
}
