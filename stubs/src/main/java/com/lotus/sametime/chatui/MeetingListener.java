// Stand-in for the chat toolkit's meeting listener.
package com.lotus.sametime.chatui;

import java.net.URL;

public interface MeetingListener
{
    void launchMeeting(MeetingInfo meeting, URL url);

    void meetingCreationFailed(MeetingInfo meeting, int reason);
}
