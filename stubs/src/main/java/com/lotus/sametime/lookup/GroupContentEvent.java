// Stand-in for the chat toolkit's group content event.
package com.lotus.sametime.lookup;

import com.lotus.sametime.core.comparch.STEvent;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STObject;

public class GroupContentEvent extends STEvent
{
    public static final int GROUP_CONTENT_QUERIED = 0x80000001;
    public static final int QUERY_FAILED = 0x80000002;

    private final STGroup _group;
    private final STObject[] _content;
    private final int _reason;

    public GroupContentEvent(Object source, int id, STGroup group, STObject[] content, int reason)
    {
        super(source, id);
        _group = group;
        _content = content;
        _reason = reason;
    }

    public STGroup getGroup() { return _group; }

    public STObject[] getGroupContent() { return _content; }

    public int getReason() { return _reason; }
}
