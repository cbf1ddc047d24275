// Stand-in for the chat toolkit's answer to a meeting invitation.
package com.lotus.sametime.chatui;

public interface JoinMeetingListener
{
    void acceptMeeting(MeetingInfo meeting);

    void declineMeeting(MeetingInfo meeting);
}
