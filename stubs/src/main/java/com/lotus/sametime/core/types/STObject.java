// Stand-in for the chat toolkit's base of users and groups; two objects are equal when their ids are.
package com.lotus.sametime.core.types;

import java.io.Serializable;

public class STObject implements Serializable
{
    protected STId _id;
    protected String _name;
    protected String _desc;

    public STObject(STId id, String name, String desc)
    {
        _id = id;
        _name = name;
        _desc = desc;
    }

    public STId getId() { return _id; }

    public String getName() { return _name; }

    public String getDesc() { return _desc; }

    public boolean equals(Object o)
    {
        return o instanceof STObject && _id.equals(((STObject) o)._id);
    }

    public int hashCode() { return _id.hashCode(); }
}
