// Stand-in for the chat toolkit's lookup service: resolvers and group content getters asking the community directory.
package com.lotus.sametime.lookup;

import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;

public class LookupService extends STComp
{
    public static final String COMP_NAME = "com.lotus.sametime.lookup.LookupComp";

    public LookupService(STSession session)
    {
        super(session);
    }

    public Resolver createResolver(boolean onlyUnique, boolean exhaustiveLookup, boolean resolveUsers, boolean resolveGroups)
    {
        return new Resolver(this, onlyUnique, resolveUsers, resolveGroups);
    }

    public GroupContentGetter createGroupContentGetter()
    {
        return new GroupContentGetter(this);
    }
}
