// Stand-in for the chat toolkit's chat window factory; there is no UI here: views are not shown, invitations stay unanswered.
package com.lotus.sametime.chatui;

import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUser;

public class DefaultChatFactory
{
    public DefaultChatFactory(STSession session)
    {
    }

    public void createView(ChatModel model, String viewId, boolean decline)
    {
    }

    public void showJoinDialog(STSession session, MeetingInfo meeting, STUser sender, String bodyText,
                               JoinMeetingListener listener)
    {
    }
}
