/*
 * Tests the collaboration client, logged in as alice, against an in-process community server on a
 * fixed port with users alice and bob and the group design. Every outcome of CATRTCClient reaches
 * the test as an event passed to the receiver registered in setUp and queued as a type and
 * parameters pair. await takes events in arrival order but returns only the type asked for,
 * keeping the others for later calls. bob logs in straight through a toolkit session and acts as
 * the other party. tearDown logs both out before stopping the server.
 */
package com.lanvebex.collaborationinfra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import catrtcsametimeimpl.CATRTCEvents;
import com.lotus.sametime.chatui.ChatUI;
import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.community.CommunityService;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.constants.EncLevel;
import com.lotus.sametime.core.constants.STError;
import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserStatus;
import com.lotus.sametime.core.util.connection.Connection;
import com.lotus.sametime.core.util.connection.DirectSocketConnection;
import com.lotus.sametime.im.ImEvent;
import com.lotus.sametime.im.ImListener;
import com.lotus.sametime.im.InstantMessagingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * CATRTCClient (user alice) against the in-process community stand-in on localhost; bob is a
 * second client straight on the toolkit stand-in (CATRTCClient keeps one session per process).
 */
public class CATRTCClientTest
{
    /**
     * The server and both clients' direct socket connections share this port.
     */
    private static final int PORT = 1600;

    /**
     * The receiver fills it from the toolkit's threads and await drains it on the test thread, so
     * it must be a blocking queue.
     */
    private final LinkedBlockingQueue<Object[]> _events = new LinkedBlockingQueue<Object[]>();
    /**
     * Events taken from the queue but not yet asked for, in arrival order; only the test thread
     * touches it.
     */
    private final List<Object[]> _pending = new ArrayList<Object[]>();
    private final CATRTCEvents.Receiver _receiver = (type, params) -> _events.add(new Object[] { type, params });
    private final CATRTCClient _client = new CATRTCClient();
    private CommunityServer _server;
    private STSession _bob;
    /**
     * Set when alice's login event reports logged in, so that tearDown knows to log her out.
     */
    private boolean _aliceIn = false;

    @Before
    public void setUp()
    {
        _server = new CommunityServer("localhost", PORT);
        _server.addUser("alice", "Alice Martin", "a-pw");
        _server.addUser("bob", "Bob Durand", "b-pw");
        _server.addGroup("design", "Design team", new String[] { "alice", "bob" });
        // Users and group are added before the server starts.
        _server.start();
        CATRTCEvents.addReceiver(_receiver);
    }

    @After
    public void tearDown() throws InterruptedException
    {
        // Logout answers with a Login-type event; waiting for it keeps it from arriving after this
        // test's receiver is removed.
        if (_aliceIn) {
            _client.Logout();
            await("Login");
        }
        if (_bob != null) {
            // bob logs out before his session is stopped.
            bobCommunity().logout();
            _bob.stop();
        }
        CATRTCEvents.removeReceiver(_receiver);
        _server.stop();
    }

    /** The parameters of the first event of that type not yet taken; events of other types are kept. */
    private Object[] await(String type) throws InterruptedException
    {
        // One five-second deadline covers the whole call, however many other events arrive first.
        long end = System.currentTimeMillis() + 5000;
        for (int i = 0;; i++) {
            // Kept events are checked first, and the queue is polled only once all have been seen.
            // For example, with BuddyList kept, await("Login") polls, appends Login at index 1 and
            // returns it, leaving BuddyList for a later call.
            if (i == _pending.size()) {
                // The wait shrinks toward the deadline; once it is past, a zero or negative wait
                // makes poll return at once.
                Object[] event = _events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                // fail throws, so a null event never reaches the list.
                if (event == null)
                    fail("no " + type + " event");
                _pending.add(event);
            }
            if (_pending.get(i)[0].equals(type))
                return (Object[]) _pending.remove(i)[1];
        }
    }

    private Object[] loginAlice(String password) throws InterruptedException
    {
        _client.SetConnectionParameters(CatRTCConnectionType.CatRTCDirectSocket, PORT, 5000, "", 0, "", "", 0);
        _client.Login("alice", "localhost", String.valueOf(PORT), password);
        Object[] login = await("Login");
        // Element 0 is the login event kind; only logged in marks alice for logout.
        _aliceIn = login[0].equals(Integer.valueOf(CatRTCLoginEventType.catRTCLoggedIn));
        return login;
    }

    private CommunityService bobCommunity()
    {
        return (CommunityService) _bob.getCompApi(CommunityService.COMP_NAME);
    }

    private void loginBob() throws InterruptedException
    {
        _bob = new STSession("bob-session");
        _bob.loadAllComponents();
        _bob.start();
        // bob connects by direct socket to the same port as alice.
        bobCommunity().setConnectivity(new Connection[] { new DirectSocketConnection(PORT, 5000) });
        bobCommunity().loginByPassword("localhost", "bob", "b-pw");
        // Polls at most 50 times with 100 ms between checks, about five seconds.
        for (int i = 0; i < 50 && !bobCommunity().isLoggedIn(); i++)
            Thread.sleep(100);
        assertTrue(bobCommunity().isLoggedIn());
    }

    @Test
    public void twoClientsLogIn() throws InterruptedException
    {
        Object[] login = loginAlice("a-pw");
        loginBob();
        // In the login event, element 1 is the server host and element 2 the logged-in user.
        assertEquals("localhost", login[1]);
        assertEquals("alice", ((CATRTCUser) login[2]).getId());
        assertEquals(STUserStatus.ST_USER_STATUS_ACTIVE, CATRTCClient.GetLoginService().getMyStatus());
        // bob's status is read on the server side, not through alice's client.
        assertEquals(STUserStatus.ST_USER_STATUS_ACTIVE, _server.getStatus("bob").getStatusType());
    }

    @Test
    public void wrongPasswordIsRefused() throws InterruptedException
    {
        Object[] login = loginAlice("wrong");
        // A refused login arrives as logged out, with no user, the toolkit's error code at element
        // 3, and no login service left.
        assertEquals(CatRTCLoginEventType.catRTCLoggedOut, login[0]);
        assertNull(login[2]);
        assertEquals(STError.ST_NOT_AUTHORIZED, login[3]);
        assertNull(CATRTCClient.GetLoginService());
    }

    @Test
    public void statusChangeOfBuddyIsSeen() throws InterruptedException
    {
        loginAlice("a-pw");
        loginBob();
        // The first buddy list event follows the login; bob is added to its first group.
        CATRTCGroup[] groups = (CATRTCGroup[]) await("BuddyList")[1];
        _client.AddUsersInBuddyListGroup(new String[] { "bob" }, new String[] { "Bob Durand" }, groups[0]);
        assertEquals(CatRTCBuddyListUserEventType.CatRTCBLUserAdded, await("BuddyListUser")[0]);
        // The loop below waits until bob's status reaches alice as Away, with this description.
        bobCommunity().getLogin().changeMyStatus(new STUserStatus((short) 0x60, 0, "at lunch"));
        CATRTCUser user;
        do // alice (in her Default group) and bob's first status come first
            user = ((CATRTCUser[]) await("UserStatusChanged")[0])[0];
        while (!user.getId().equals("bob") || user.getStatus() != CatRTCUserStatus.CatRTCUserStatusAway);
        assertEquals("at lunch", user.getStatusDescription());
    }

    @Test
    public void userAndGroupAreResolved() throws InterruptedException
    {
        loginAlice("a-pw");
        _client.ResolveAllMatchedUsers("bob");
        Object[] users = await("UsersResolved");
        // Element 3 of the users-resolved event holds the display names of the matched users.
        assertArrayEquals(new String[] { "Bob Durand" }, (String[]) users[3]);
        _client.ResolveAllMatchedGroups("design");
        Object[] groups = await("GroupsResolved");
        assertEquals(CatRTCResolveEventType.CatRTCNameResolved, groups[0]);
        // Element 2 holds the names of the matched groups.
        assertArrayEquals(new String[] { "design" }, (String[]) groups[2]);
    }

    @Test
    public void buddyListIsStoredAndReadBack() throws InterruptedException
    {
        loginAlice("a-pw");
        // The first buddy list is taken now so that the await after the second login gets the new
        // list and not this one.
        await("BuddyList");
        _client.AddPrivateGroupInBuddyList("Friends");
        CATRTCGroup friends = (CATRTCGroup) await("BuddyListGroup")[1];
        _client.AddUsersInBuddyListGroup(new String[] { "bob" }, new String[] { "Bob Durand" }, friends);
        await("BuddyListUser");
        _client.Logout();
        // The logout's event is taken before the new login so that the next Login await sees the
        // new login.
        await("Login");
        // alice comes back with a token the community issued her
        _client.SetConnectionParameters(CatRTCConnectionType.CatRTCDirectSocket, PORT, 5000, "", 0, "", "", 0);
        _client.LoginByToken("alice", "localhost", _server.issueToken("alice"));
        assertEquals(CatRTCLoginEventType.catRTCLoggedIn, await("Login")[0]);
        // Marks alice for logout in tearDown, since this login bypasses loginAlice.
        _aliceIn = true;
        CATRTCGroup[] groups = (CATRTCGroup[]) await("BuddyList")[1];
        // After a new login the list must hold the default group and Friends, with bob in Friends.
        assertEquals(2, groups.length);
        assertEquals("Friends", groups[1].getName());
        assertEquals("bob", groups[1].getUsers()[0].getId());
    }

    /** bob sends back the texts and data he receives in IMs of the given type */
    private void bobEchoes(int imType)
    {
        InstantMessagingService im = (InstantMessagingService) _bob.getCompApi(InstantMessagingService.COMP_NAME);
        // bob must register the IM type before IMs of that type reach him.
        im.registerImType(imType);
        // A listener is added to each IM opened toward bob; it sends each text and data block back
        // on the same IM.
        im.addImServiceListener(received -> received.getIm().addImListener(new ImListener() {
            public void imOpened(ImEvent e) { }
            public void openImFailed(ImEvent e) { }
            public void imClosed(ImEvent e) { }
            public void textReceived(ImEvent e) { e.getIm().sendText(false, e.getText()); }
            public void dataReceived(ImEvent e) { e.getIm().sendData(false, 0, 0, e.getData()); }
        }));
    }

    @Test
    public void instantMessageWithDataGoesBothWays() throws InterruptedException
    {
        loginAlice("a-pw");
        loginBob();
        bobEchoes(101001);
        // Three bytes with the description "part"; in the echo, element 0 is the sender, element 2
        // the description and element 3 the bytes.
        _client.SendData("bob", "Bob Durand", false, "part", new byte[] { 1, 2, 3 }, 3);
        Object[] data = await("DataReceived");
        assertEquals("bob", data[0]);
        assertEquals("part", data[2]);
        assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) data[3]);
    }

    @Test
    public void textsSentBeforeImOpensAllArrive() throws InterruptedException
    {
        loginAlice("a-pw");
        loginBob();
        bobEchoes(1);
        // Both texts go out at once, before the IM to bob has opened; both echoes must come back
        // in the order sent.
        _client.SendMessage("bob", "Bob Durand", false, "first");
        _client.SendMessage("bob", "Bob Durand", false, "second");
        assertEquals("first", await("InstantMessageReceived")[2]);
        assertEquals("second", await("InstantMessageReceived")[2]);
    }

    @Test
    public void meetingInvitationIsReceived() throws InterruptedException
    {
        loginAlice("a-pw");
        loginBob();
        Vector activities = new Vector();
        activities.addElement(Integer.valueOf(CatRTCMeetingActivitiesType.stChatActivity));
        ((ChatUI) _bob.getCompApi(ChatUI.COMP_NAME)).createMeeting("Design review", activities, "Check the part",
                new STUser[] { new STUser(new STId("alice", ""), "Alice Martin", "") }, EncLevel.ENC_LEVEL_NONE);
        Object[] invitation = await("MeetingInvitationReceived");
        assertEquals("Design review", invitation[1]);
        assertEquals("bob", invitation[2]);
        assertEquals("Check the part", invitation[4]);
        // The meeting is accepted by the id at element 0 of the invitation, and the available
        // event must carry the same id.
        _client.AcceptMeeting((String) invitation[0]);
        assertEquals(invitation[0], await("MeetingAvailable")[0]);
    }
}
