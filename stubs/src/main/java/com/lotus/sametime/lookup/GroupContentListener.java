// Stand-in for the chat toolkit's group content listener.
package com.lotus.sametime.lookup;

public interface GroupContentListener
{
    void groupContentQueried(GroupContentEvent event);

    void queryGroupContentFailed(GroupContentEvent event);
}
