// Stand-in for the chat toolkit's event base: an event with a numeric id.
package com.lotus.sametime.core.comparch;

import java.util.EventObject;

public class STEvent extends EventObject
{
    private final int _id;

    public STEvent(Object source, int id)
    {
        super(source);
        _id = id;
    }

    public int getId() { return _id; }
}
