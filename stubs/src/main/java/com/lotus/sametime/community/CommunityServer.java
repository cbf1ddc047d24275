// Stand-in for the community (chat and awareness) server: an in-process community registered under a host and port (localhost),
// that keeps its users, groups, logins, statuses and stored buddy lists, and passes statuses, messages and invitations between sessions.
package com.lotus.sametime.community;

import com.lotus.sametime.awareness.STWatchedUser;
import com.lotus.sametime.awareness.WatchList;
import com.lotus.sametime.buddylist.BLService;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STObject;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserStatus;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

public class CommunityServer
{
    public static final int DEFAULT_PORT = 1533;

    private static final Hashtable _running = new Hashtable();

    private final String _host;
    private final int _port;
    private final Hashtable _users = new Hashtable();       // id -> STUser
    private final Hashtable _passwords = new Hashtable();   // id -> password
    private final Hashtable _tokens = new Hashtable();      // token -> id
    private final Hashtable _groups = new Hashtable();      // id -> STGroup
    private final Hashtable _members = new Hashtable();     // group id -> String[] user ids
    private final Hashtable _statuses = new Hashtable();    // id -> STUserStatus
    private final Hashtable _buddyLists = new Hashtable();  // id -> stored buddy list
    private final Vector _logins = new Vector();            // CommunityService
    private final Vector _watchLists = new Vector();
    private int _meetings = 0;

    public CommunityServer(String host, int port)
    {
        _host = host;
        _port = port;
    }

    private static String key(String host, int port)
    {
        return String.valueOf(host).toLowerCase() + ":" + port;
    }

    static CommunityServer find(String host, int port)
    {
        return (CommunityServer) _running.get(key(host, port));
    }

    public void start() { _running.put(key(_host, _port), this); }

    public void stop() { _running.remove(key(_host, _port)); }

    public String getHost() { return _host; }

    public synchronized void addUser(String id, String name, String password)
    {
        _users.put(id, new STUser(new STId(id, _host), name, "", name));
        _passwords.put(id, password);
    }

    public synchronized void addGroup(String id, String name, String[] memberIds)
    {
        _groups.put(id, new STGroup(new STId(id, _host), name, ""));
        _members.put(id, memberIds);
    }

    /** A one-time login token for the user. */
    public synchronized String issueToken(String userId)
    {
        String token = UUID.randomUUID().toString();
        _tokens.put(token, userId);
        return token;
    }

    /** The user named by id or name, if the password (or token) is his. */
    synchronized STUser authenticate(String user, String secret, boolean byToken)
    {
        STUser found = (STUser) _users.get(user);
        for (Enumeration e = _users.elements(); found == null && e.hasMoreElements();) {
            STUser u = (STUser) e.nextElement();
            if (u.getName().equalsIgnoreCase(user))
                found = u;
        }
        if (found == null || secret == null)
            return null;
        String id = found.getId().getId();
        if (byToken)
            return id.equals(_tokens.remove(secret)) ? found : null;
        return secret.equals(_passwords.get(id)) ? found : null;
    }

    void enter(CommunityService login)
    {
        String id = idOf(login);
        synchronized (this) {
            _logins.addElement(login);
            if (getStatus(id).getStatusType() != STUserStatus.ST_USER_STATUS_OFFLINE)
                return;
        }
        changeStatus(id, new STUserStatus(STUserStatus.ST_USER_STATUS_ACTIVE, 0, ""));
    }

    void leave(CommunityService login)
    {
        String id = idOf(login);
        synchronized (this) {
            _logins.removeElement(login);
            for (int i = _watchLists.size() - 1; i >= 0; i--)
                if (((WatchList) _watchLists.elementAt(i)).getSession() == login.getSession())
                    _watchLists.removeElementAt(i);
            if (sessionOf(id) != null)
                return;
        }
        changeStatus(id, new STUserStatus(STUserStatus.ST_USER_STATUS_OFFLINE, 0, ""));
    }

    private static String idOf(CommunityService login)
    {
        return login.getLogin().getMyUserInstance().getId().getId();
    }

    public synchronized STUserStatus getStatus(String userId)
    {
        STUserStatus status = (STUserStatus) _statuses.get(userId);
        return status != null ? status : new STUserStatus(STUserStatus.ST_USER_STATUS_OFFLINE, 0, "");
    }

    /** Keeps the status and tells the user's own logins and every watch list that watches him. */
    public void changeStatus(String userId, STUserStatus status)
    {
        Object[] logins;
        Object[] watchLists;
        synchronized (this) {
            _statuses.put(userId, status);
            logins = _logins.toArray();
            watchLists = _watchLists.toArray();
        }
        for (int i = 0; i < logins.length; i++)
            if (idOf((CommunityService) logins[i]).equals(userId))
                ((CommunityService) logins[i]).statusChanged(status);
        STWatchedUser[] changed = { watched(userId) };
        for (int i = 0; i < watchLists.length; i++)
            if (((WatchList) watchLists[i]).watches(userId))
                ((WatchList) watchLists[i]).statusChanged(changed);
    }

    public synchronized void watch(WatchList watchList)
    {
        if (!_watchLists.contains(watchList))
            _watchLists.addElement(watchList);
    }

    /** The user with his current status, or null if the community does not know him. */
    public synchronized STWatchedUser watched(String userId)
    {
        STUser user = (STUser) _users.get(userId);
        return user == null ? null : new STWatchedUser(user, getStatus(userId));
    }

    /** Users and/or groups whose id or name is the given one, else those whose name contains it. */
    public synchronized STObject[] resolve(String name, boolean users, boolean groups)
    {
        Vector exact = new Vector();
        Vector partial = new Vector();
        Vector all = new Vector();
        if (users)
            all.addAll(_users.values());
        if (groups)
            all.addAll(_groups.values());
        String lower = name.toLowerCase();
        for (int i = 0; i < all.size(); i++) {
            STObject o = (STObject) all.elementAt(i);
            if (o.getId().getId().equalsIgnoreCase(name) || o.getName().equalsIgnoreCase(name))
                exact.addElement(o);
            else if (o.getName().toLowerCase().indexOf(lower) >= 0)
                partial.addElement(o);
        }
        Vector found = exact.isEmpty() ? partial : exact;
        return (STObject[]) found.toArray(new STObject[found.size()]);
    }

    /** The members of a group, or null for an unknown group. */
    public synchronized STUser[] groupContent(String groupId)
    {
        String[] ids = (String[]) _members.get(groupId);
        if (ids == null)
            return null;
        Vector content = new Vector();
        for (int i = 0; i < ids.length; i++)
            if (_users.get(ids[i]) != null)
                content.addElement(_users.get(ids[i]));
        return (STUser[]) content.toArray(new STUser[content.size()]);
    }

    public synchronized byte[] loadBuddyList(String userId)
    {
        return (byte[]) _buddyLists.get(userId);
    }

    /** Stores the list and tells the user's other logins that it changed. */
    public void storeBuddyList(STSession from, String userId, byte[] list)
    {
        Object[] logins;
        synchronized (this) {
            _buddyLists.put(userId, list);
            logins = _logins.toArray();
        }
        for (int i = 0; i < logins.length; i++) {
            CommunityService login = (CommunityService) logins[i];
            if (login.getSession() != from && idOf(login).equals(userId)) {
                BLService bl = (BLService) login.getSession().getCompApi(BLService.COMP_NAME);
                if (bl != null)
                    bl.updated();
            }
        }
    }

    /** The session of the first login of the user, or null when he is offline. */
    public synchronized STSession sessionOf(String userId)
    {
        for (int i = 0; i < _logins.size(); i++) {
            CommunityService login = (CommunityService) _logins.elementAt(i);
            if (idOf(login).equals(userId))
                return login.getSession();
        }
        return null;
    }

    public synchronized String newMeetingName()
    {
        return "meeting" + (++_meetings) + "@" + _host;
    }
}
