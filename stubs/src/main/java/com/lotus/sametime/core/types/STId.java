// Stand-in for the chat toolkit's object id (user or group id within a community).
package com.lotus.sametime.core.types;

import java.io.Serializable;

public class STId implements Serializable
{
    private final String _id;
    private final String _community;

    public STId(String id, String community)
    {
        _id = id;
        _community = community;
    }

    public String getId() { return _id; }

    public String getCommunityName() { return _community; }

    public boolean equals(Object o)
    {
        return o instanceof STId && String.valueOf(_id).equals(String.valueOf(((STId) o)._id));
    }

    public int hashCode() { return String.valueOf(_id).hashCode(); }
}
