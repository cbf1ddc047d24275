// Stand-in for the chat toolkit's resolve listener.
package com.lotus.sametime.lookup;

public interface ResolveListener
{
    void resolved(ResolveEvent event);

    void resolveConflict(ResolveEvent event);

    void resolveFailed(ResolveEvent event);
}
