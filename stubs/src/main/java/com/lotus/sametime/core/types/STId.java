// Stand-in for the chat toolkit's object id (user or group id within a community).
package com.lotus.sametime.core.types;

import java.io.Serializable;

public class STId implements Serializable
{
    private final String _id;

    /**
     * This stub drops the community name, which the toolkit's STId keeps.
     */
    public STId(String id, String community)
    {
        _id = id;
    }

    public String getId() { return _id; }

    public boolean equals(Object o)
    {
        return o instanceof STId && String.valueOf(_id).equals(String.valueOf(((STId) o)._id));
    }

    public int hashCode() { return String.valueOf(_id).hashCode(); }
}
