// Stand-in for the chat toolkit's chat model.
package com.lotus.sametime.chatui;

public class ChatModel
{
    private final MeetingInfo _meeting;

    public ChatModel(MeetingInfo meeting)
    {
        _meeting = meeting;
    }

    public boolean isInConfMode() { return _meeting.getType() == MeetingType.CHAT; }
}
