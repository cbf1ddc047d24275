// Stand-in for the chat toolkit's session: loads and holds the client components (community, awareness, buddy list, IM, lookup, chat UI).
package com.lotus.sametime.core.comparch;

import com.lotus.sametime.awareness.AwarenessService;
import com.lotus.sametime.buddylist.BLService;
import com.lotus.sametime.chatui.ChatUI;
import com.lotus.sametime.community.CommunityService;
import com.lotus.sametime.im.InstantMessagingService;
import com.lotus.sametime.lookup.LookupService;

import java.util.Enumeration;
import java.util.Hashtable;

public class STSession
{
    private final String _name;
    private final Hashtable _comps = new Hashtable();

    public STSession(String name)
    {
        _name = name;
    }

    public String getName() { return _name; }

    /**
     * This stub creates only these six components, so getCompApi gives null for the toolkit's
     * others, such as places or file transfer.
     */
    public void loadAllComponents()
    {
        _comps.put(CommunityService.COMP_NAME, new CommunityService(this));
        _comps.put(AwarenessService.COMP_NAME, new AwarenessService(this));
        _comps.put(BLService.COMP_NAME, new BLService(this));
        _comps.put(InstantMessagingService.COMP_NAME, new InstantMessagingService(this));
        _comps.put(LookupService.COMP_NAME, new LookupService(this));
        _comps.put(ChatUI.COMP_NAME, new ChatUI(this));
    }

    public Object getCompApi(String name)
    {
        return _comps.get(name);
    }

    public void start()
    {
        for (Enumeration e = _comps.elements(); e.hasMoreElements();)
            ((STComp) e.nextElement()).start();
    }

    public void stop()
    {
        for (Enumeration e = _comps.elements(); e.hasMoreElements();)
            ((STComp) e.nextElement()).stop();
    }

    public void unloadSession()
    {
        _comps.clear();
    }
}
