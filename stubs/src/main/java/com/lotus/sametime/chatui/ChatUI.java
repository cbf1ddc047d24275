// Stand-in for the chat toolkit's chat UI component: creates meetings on the community, invites the users who are online,
// and launches a meeting for its creator and for each invitee who accepts.
package com.lotus.sametime.chatui;

import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.constants.EncLevel;
import com.lotus.sametime.core.constants.STError;
import com.lotus.sametime.core.types.STUser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class ChatUI extends STComp implements JoinMeetingListener
{
    public static final String COMP_NAME = "com.lotus.sametime.chatui.ChatUIComp";

    private final Vector _listeners = new Vector();
    private DefaultChatFactory _factory;

    public ChatUI(STSession session)
    {
        super(session);
        _factory = new DefaultChatFactory(session);
    }

    public void addMeetingListener(MeetingListener listener) { _listeners.addElement(listener); }

    public void setChatFactory(DefaultChatFactory factory) { _factory = factory; }

    public void createConferenceChat(String name, String topic, boolean encrypted, STUser[] invitees)
    {
        // The encrypted flag is ignored in this stub, unlike the toolkit, where it asks for an
        // encrypted conference chat.
        create(name, MeetingType.CHAT, null, topic, invitees);
    }

    public void createMeeting(String name, Vector activities, String topic, STUser[] invitees, EncLevel encLevel)
    {
        // The encryption level is ignored in this stub, unlike the toolkit, which sets up the
        // meeting at the given level.
        create(name, MeetingType.MEETING, activities, topic, invitees);
    }

    private void create(final String title, final MeetingType type, final Vector activities, final String topic,
                        final STUser[] invitees)
    {
        post(() -> {
            CommunityServer server = getCommunity().getServer();
            if (server == null) {
                MeetingInfo failed = new MeetingInfo(null, title, type, activities, null);
                Object[] listeners = _listeners.toArray();
                for (int i = 0; i < listeners.length; i++)
                    ((MeetingListener) listeners[i]).meetingCreationFailed(failed, STError.ST_NOT_LOGGED_IN);
                return;
            }
            String name = server.newMeetingName();
            URL url = null;
            try {
                url = new URL("http", server.getHost(), "/meetings/" + name);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            MeetingInfo meeting = new MeetingInfo(name, title, type, activities, url);
            STUser sender = getCommunity().getLogin().getMyUserInstance();
            for (int i = 0; invitees != null && i < invitees.length; i++) {
                STSession invitee = server.sessionOf(invitees[i].getId().getId());
                ChatUI chatUI = invitee == null ? null : (ChatUI) invitee.getCompApi(COMP_NAME);
                if (chatUI != null)
                    chatUI.invited(meeting, sender, topic);
            }
            launch(meeting);
        });
    }

    private void invited(final MeetingInfo meeting, final STUser sender, final String topic)
    {
        post(() -> _factory.showJoinDialog(_session, meeting, sender, topic, this));
    }

    private void launch(MeetingInfo meeting)
    {
        if (meeting.getType() == MeetingType.CHAT)
            _factory.createView(new ChatModel(meeting), meeting.getName(), false);
        Object[] listeners = _listeners.toArray();
        for (int i = 0; i < listeners.length; i++)
            ((MeetingListener) listeners[i]).launchMeeting(meeting, meeting.getURL());
    }

    public void acceptMeeting(final MeetingInfo meeting)
    {
        post(() -> launch(meeting));
    }

    public void declineMeeting(MeetingInfo meeting)
    {
    }
}
