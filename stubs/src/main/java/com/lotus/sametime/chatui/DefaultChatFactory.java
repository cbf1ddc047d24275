// Stand-in for the chat toolkit's chat window factory; there is no UI here: views are only kept, invitations stay unanswered.
package com.lotus.sametime.chatui;

import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUser;

import java.util.Hashtable;

public class DefaultChatFactory
{
    protected final STSession _session;
    private final Hashtable _views = new Hashtable();

    public DefaultChatFactory(STSession session)
    {
        _session = session;
    }

    public void createView(ChatModel model, String viewId, boolean decline)
    {
        _views.put(viewId, model);
    }

    public void showJoinDialog(STSession session, MeetingInfo meeting, STUser sender, String bodyText,
                               JoinMeetingListener listener)
    {
    }
}
