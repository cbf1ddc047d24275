// Stand-in for the chat toolkit's buddy list service: stores the logged-in user's list on the community and reads it back.
package com.lotus.sametime.buddylist;

import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.community.CommunityService;
import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.constants.STError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class BLService extends STComp
{
    public static final String COMP_NAME = "com.lotus.sametime.buddylist.BLComp";

    private final Vector _listeners = new Vector();

    public BLService(STSession session)
    {
        super(session);
    }

    public void addBLServiceListener(BLServiceListener listener)
    {
        _listeners.addElement(listener);
        if (getCommunity().isLoggedIn())
            post(() -> listener.serviceAvailable(new BLEvent(this, BLEvent.BL_SERVICE_AVAILABLE, null, STError.ST_OK)));
    }

    public void getBuddyList()
    {
        post(() -> {
            CommunityService community = getCommunity();
            CommunityServer server = community.getServer();
            if (server == null) {
                fire(BLEvent.BL_RETRIEVE_FAILED, null, STError.ST_NOT_LOGGED_IN);
                return;
            }
            byte[] stored = server.loadBuddyList(userId(community));
            if (stored == null)
                fire(BLEvent.BL_RETRIEVE_FAILED, null, STError.ST_NOT_FOUND);
            else
                fire(BLEvent.BL_RETRIEVE_SUCCEEDED, (BL) read(stored), STError.ST_OK);
        });
    }

    public void setBuddyList(BL bl)
    {
        final byte[] copy = write(bl);
        post(() -> {
            CommunityService community = getCommunity();
            CommunityServer server = community.getServer();
            if (server == null || copy == null) {
                fire(BLEvent.BL_SET_FAILED, null, STError.ST_NOT_LOGGED_IN);
                return;
            }
            server.storeBuddyList(_session, userId(community), copy);
            fire(BLEvent.BL_SET_SUCCEEDED, null, STError.ST_OK);
        });
    }

    /** Called by the community service on login and logout. */
    public void serviceChanged(boolean up)
    {
        final Object[] listeners = _listeners.toArray();
        post(() -> fire(listeners, up ? BLEvent.BL_SERVICE_AVAILABLE : BLEvent.BL_SERVICE_UNAVAILABLE, null, STError.ST_OK));
    }

    /** Called by the community when another login of the same user stored the list. */
    public void updated()
    {
        post(() -> fire(BLEvent.BL_UPDATED, null, STError.ST_OK));
    }

    private static String userId(CommunityService community)
    {
        return community.getLogin().getMyUserInstance().getId().getId();
    }

    private static byte[] write(BL bl)
    {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bl);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static Object read(byte[] stored)
    {
        try {
            return new ObjectInputStream(new ByteArrayInputStream(stored)).readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private void fire(int id, BL bl, int reason)
    {
        fire(_listeners.toArray(), id, bl, reason);
    }

    private void fire(Object[] listeners, int id, BL bl, int reason)
    {
        BLEvent event = new BLEvent(this, id, bl, reason);
        for (int i = 0; i < listeners.length; i++) {
            BLServiceListener l = (BLServiceListener) listeners[i];
            switch (id) {
                case BLEvent.BL_RETRIEVE_SUCCEEDED: l.blRetrieveSucceeded(event); break;
                case BLEvent.BL_RETRIEVE_FAILED: l.blRetrieveFailed(event); break;
                case BLEvent.BL_SET_SUCCEEDED: l.blSetSucceeded(event); break;
                case BLEvent.BL_SET_FAILED: l.blSetFailed(event); break;
                case BLEvent.BL_UPDATED: l.blUpdated(event); break;
                case BLEvent.BL_SERVICE_AVAILABLE: l.serviceAvailable(event); break;
                default: l.serviceUnavailable(event); break;
            }
        }
    }
}
