// Stand-in for the chat toolkit's resolve event.
package com.lotus.sametime.lookup;

import com.lotus.sametime.core.comparch.STEvent;
import com.lotus.sametime.core.types.STObject;

public class ResolveEvent extends STEvent
{
    public static final int NAME_RESOLVED = 0x80000001;
    public static final int RESOLVE_FAILED = 0x80000002;
    public static final int RESOLVE_CONFLICT = 0x80000003;

    private final String _name;
    private final STObject[] _resolved;
    private final int _reason;

    public ResolveEvent(Object source, int id, String name, STObject[] resolved, int reason)
    {
        super(source, id);
        _name = name;
        _resolved = resolved;
        _reason = reason;
    }

    public String getName() { return _name; }

    public STObject getResolved() { return _resolved != null && _resolved.length > 0 ? _resolved[0] : null; }

    public STObject[] getResolvedList() { return _resolved; }

    public int getReason() { return _reason; }
}
