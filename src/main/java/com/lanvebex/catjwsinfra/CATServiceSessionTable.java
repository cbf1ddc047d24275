/*
 * Keeps CATSession objects reachable by SessionToken across requests: a read checks the in-memory
 * Hashtable first and, on a miss, deserializes the SESSION blob from the JSystem connection and
 * caches it. Reads, stores and ends all build the same key: the current transaction id and an
 * underscore before the session id, or the bare session id when no transaction is active. An entry
 * made inside a transaction is therefore invisible under the bare key until its SessionTxListener
 * writes it to the base on commit and it is read back. The constructor, reached through
 * getInstance, reads the timeout and starts the cleaner.
 */
package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATAlarmManager;
import com.lanvebex.catjsystem.CATIAlarmListener;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnBlob;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;
import com.lanvebex.catjsystem.catjsypersistency.CATConnection;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionId;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionListener;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Two-level store of sessions by token: an in-memory table, whose keys are prefixed with the
 * transaction id inside a transaction, and the CATSESSION table for sessions written out when
 * stored outside a transaction or when the transaction holding them commits. The cleaner purges
 * rows older than the timeout together with the in-memory entry under the bare session id.
 */
public class CATServiceSessionTable {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CATServiceSessionTable _instance;
    private CATTrace _trace;
    /**
     * Maps "txId_sessionId" or bare session-id strings to CATSession objects.
     */
    private Hashtable _storedSessionTable;
    /**
     * Set by checkTable and passed to every select, insert and delete, so it must exist before any
     * base access.
     */
    private CATTable _sessionTable;

    protected CATServiceSessionTable() {
        super();
        _trace = CATTrace.getTrace("CATServiceSessionTable");
        _storedSessionTable = new Hashtable();

        // Must run before the cleaner is armed, because the cleaner's alarm reads and deletes rows
        // through _sessionTable.
        checkTable();
        // Default of 1200000 ms, i.e. 20 minutes, kept when there is no current environment or
        // CATSessionTimeout cannot be parsed.
        long timeoutMillis = 1200000;

        CATEnvironment env = null;

        env = CATServiceUtilities.getInstance().getCurrentEnvironment();
        if (env != null) {
            String timeout = env.getValue("CATSessionTimeout", "");

            if (timeout != null) {
                try {
                    // The value is read as milliseconds, so 600000 means ten minutes; a value such
                    // as "10m" throws and the default stays.
                    timeoutMillis = Long.parseLong(timeout);
                }
                catch (NumberFormatException nfe) {
                    if (_trace.isActivated()) {
                        _trace.printStackTrace(nfe);
                    }
                }
            }
        }

        // The cleaner registers itself with the alarm manager in its own constructor, so no
        // reference to it is kept here.
        new CATSessionCleaner(timeoutMillis);
    }

    public static CATServiceSessionTable getInstance() {
        if (_instance == null) {
            _instance = new CATServiceSessionTable();
        }
        return _instance;
    }

    /**
     * A null token yields null; a failure to get the transaction id is traced and handled as if no
     * transaction were active.
     */
    public CATSession retreiveCATSession(SessionToken token) {
        if (token == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        CATTransactionId txId = null;

        try {
            CATTransactionManager txMgr = CATTransactionManager.getInstance();
            txId = txMgr.getTransactionId();
        }
        catch (Exception e) {
            if (_trace.isActivated()) {
                _trace.printStackTrace(e);
            }
        }

        if (txId != null) {
            sb.append(txId.getId());
            sb.append("_");
        }

        sb.append(token.getSessionId());

        // Only the key for the current scope is checked, so inside a transaction a bare-key entry
        // cached earlier is not found and the base is queried.
        CATSession session = (CATSession) _storedSessionTable.get(sb.toString());

        if (session == null) {
            session = retreiveCATSessionFromBase(token);

            if (session != null) {
                // Cached under the same scoped key so later reads in this scope skip the base.
                _storedSessionTable.put(sb.toString(), session);

                // The listener later re-stamps the session in the base on commit and drops this
                // transaction-scoped entry whatever the outcome.
                if (txId != null) {
                    // We are in the context of a transaction
                    // We want to have the session alive after it.
                    SessionTxListener sessionTxLis = new SessionTxListener(token, txId);
                    try {
                        CATTransactionManager txMgr = CATTransactionManager.getInstance();
                        txMgr.registerTransactionListener(sessionTxLis);
                    }
                    catch (Exception e) {
                        if (_trace.isActivated()) {
                            _trace.printStackTrace(e);
                        }
                    }
                }
            }
        }

        return session;
    }

    /**
     * Stores a session into the session table.
     * <br> This method should be called to declare the association (token,session).
     *
     * @param token The token key to be bound to the session.
     * @param session The session to be bound to the token.
     */
    // store in transient memory, and outside a transaction in the base too
    public void storeCATSession(SessionToken token, CATSession session) {
        // Builds the same scoped key as retreiveCATSession, so a later read in the same
        // transaction finds this session.
        StringBuffer sb = new StringBuffer();

        CATTransactionId txId = null;

        try {
            CATTransactionManager txMgr = CATTransactionManager.getInstance();
            txId = txMgr.getTransactionId();
        }
        catch (Exception e) {
            if (_trace.isActivated()) {
                _trace.printStackTrace(e);
            }
        }

        if (txId != null) {
            sb.append(txId.getId());
            sb.append("_");
        }

        sb.append(token.getSessionId());

        // Replaces any session already held under this key.
        _storedSessionTable.put(sb.toString(), session);

        // Inside a transaction the base write is deferred to commit; after a rollback the listener
        // drops the entry and nothing is written.
        if (txId != null) {
            // We are in the context of a transaction
            // We want to have the session alive after it.
            SessionTxListener sessionTxLis = new SessionTxListener(token, txId);
            try {
                CATTransactionManager txMgr = CATTransactionManager.getInstance();
                txMgr.registerTransactionListener(sessionTxLis);
            }
            catch (Exception e) {
                if (_trace.isActivated()) {
                    _trace.printStackTrace(e);
                }
            }
        }
        else {
            // Stamped in the base at once, so the cleaner purges it after the timeout.
            storeCATSessionInBase(token, session);
        }
    }

    /**
     * Expects a non-null session, since it is invalidated unconditionally after the in-memory
     * entry is removed.
     */
    public void endCATSession(SessionToken token, CATSession session) {
        StringBuffer sb = new StringBuffer();

        CATTransactionId txId = null;

        try {
            CATTransactionManager txMgr = CATTransactionManager.getInstance();
            txId = txMgr.getTransactionId();
        }
        catch (Exception e) {
            if (_trace.isActivated()) {
                _trace.printStackTrace(e);
            }
        }

        if (txId != null) {
            sb.append(txId.getId());
            sb.append("_");
        }

        sb.append(token.getSessionId());

        // Removing the entry first means a pending SessionTxListener for this key finds nothing on
        // commit and will not write the row back.
        _storedSessionTable.remove(sb.toString());

        session.invalidate();

        // The base row is deleted immediately, even inside a transaction.
        removeCATSessionFromBase(token);
    }

    /**
     * <br><b>Role:</b> Generates a new CATSession
     * <br>
     */
    public CATSession generateNewSession(CATIUser contact, CATPO po) {
        // Dereferences the current environment, so it must be set; the language is fixed at "en".
        CATSession session = null;

        CATEnvironment env = null;

        env = CATServiceUtilities.getInstance().getCurrentEnvironment();

        session = new CATSession(contact, "en", env.getName(), po);

        return session;
    }

    public CATSession generateNewSession(String aLogin) {
        CATSession session = null;
        CATEnvironment env = null;
        env = CATServiceUtilities.getInstance().getCurrentEnvironment();
        String envName = env.getName();
        String language = "en"; // Default value.
        // Resolves the user for the login through the PO server registered as CATJsyPO in the
        // current environment.
        CATPO po = (CATPO) CATServerManager.getServer(env, "CATJsyPO");
        CATIUser contact = po.getUserFromID(aLogin);
        session = new CATSession(contact, language, envName, po);
        return session;
    }

    /**
     * Retreive a CATSession from the base.
     *
     * <br><b>Role:</b> Uses the DBaccess to retreive the java serialized object from an SQL base.
     * <br>
     * @param token the token of the stored session
     */
    private CATSession retreiveCATSessionFromBase(SessionToken token) {
        // Returns null when the select fails, no row matches, or the blob cannot be read back as a
        // CATSession; only the first matching row is used.
        CATSession session = null;
        if (_trace.isActivated()) {
            _trace.println("Retreive CATSession from base for token " + token.getSessionId());
        }

        CATConnection cx = getConnection();

        String[] searchCol = { "SESSIONID" };

        String[] searchValue = { token.getSessionId() };
        String[] size = { "SESSION" };
        CATResultSet rs = null;
        byte[] ser = null;

        try {
            rs = cx.select(_sessionTable, searchCol, searchValue, size);
            if (rs.next()) {
                ser = rs.getBytes("SESSION");
            }
            rs.close();
        }
        catch (Exception sqle) {
            if (_trace.isActivated()) {
                _trace.printStackTrace(sqle);
            }
        }

        // Reached both when no row exists and when the select threw before a row was read.
        if (ser == null) {
            _trace.println("No session in base for this token");
            return null;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(ser);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
        }
        catch (IOException e) {
            if (_trace.isActivated()) {
                _trace.printStackTrace(e);
            }
        }

        if (ois != null) {
            try {
                // A blob holding an object of another type fails the cast, which the catch below
                // turns into a null result.
                session = (CATSession) ois.readObject();
            }
            catch (Exception e1) {
                if (_trace.isActivated()) {
                    _trace.printStackTrace(e1);
                }
            }

            try {
                ois.close();
                bais.close();
            }
            catch (IOException e) {
                if (_trace.isActivated()) {
                    _trace.printStackTrace(e);
                }
            }
        }

        return session;
    }

    /**
     * Stores a session in the base.
     * <br><b>Role:</b> Serializes the session and stores it with a time stamp,
     * replacing any row already stored for the token.
     * <br>
     * @param token The token of the session.
     * @param session The session to store.
     */
    private void storeCATSessionInBase(SessionToken token, CATSession session) {
        // Called directly outside a transaction and from SessionTxListener on commit; each call
        // refreshes STAMP, which is what keeps the row out of the cleaner's reach.
        if (_trace.isActivated()) {
            _trace.println("Store CATSession in base for token " + token.getSessionId());
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
        }
        catch (IOException e) {
            if (_trace.isActivated()) {
                _trace.printStackTrace(e);
            }
        }

        if (oos != null) {
            try {
                oos.writeObject(session);
            }
            catch (IOException e) {
                if (_trace.isActivated()) {
                    _trace.printStackTrace(e);
                }
            }

            // flush

            try {
                oos.flush();
            }
            catch (IOException e) {
                if (_trace.isActivated()) {
                    _trace.printStackTrace(e);
                }
            }

            // get the serialized stream

            byte[] ser = baos.toByteArray();

            try {
                baos.close();
            }
            catch (IOException e2) {
                if (_trace.isActivated()) {
                    _trace.printStackTrace(e2);
                }
            }

            // First search in the database if a new session must be creatde or just updated

            String[] searchCol = { "SESSIONID" };
            String[] searchValue = { token.getSessionId() };
            // Only SESSIONID is fetched, since this select just tests whether a row exists.
            String[] size = { "SESSIONID" };

            boolean exists = false;

            CATConnection cx = getConnection();

            CATResultSet rs = null;

            try {
                rs = cx.select(_sessionTable, searchCol, searchValue, size);
                if (rs.next()) {
                    exists = true;
                }
                rs.close();
            }
            catch (Exception sqle) {
                if (_trace.isActivated()) {
                    _trace.printStackTrace(sqle);
                }
            }

            // If we find a row, then delete it

            if (exists) {
                // The old row is deleted and a new one inserted rather than updated, so the stamp
                // and blob are both replaced.
                try {
                    cx.delete(_sessionTable, searchCol, searchValue);
                }
                catch (Exception sqle1) {
                    if (_trace.isActivated()) {
                        _trace.printStackTrace(sqle1);
                    }
                }
            }

            // Then store the new session.

            long timestamp = Calendar.getInstance().getTime().getTime();

            String[] col = { "SESSION", "STAMP", "SESSIONID" };

            Object[][] stmObjs = new Object[1][3];

            stmObjs[0][0] = ser;
            // Epoch milliseconds stored as a decimal string, which the cleaner parses back with
            // Long.parseLong.
            stmObjs[0][1] = "" + timestamp;
            stmObjs[0][2] = token.getSessionId();

            try {
                cx.insert(_sessionTable, col, stmObjs);
            }
            catch (Exception sqle2) {
                if (_trace.isActivated()) {
                    _trace.printStackTrace(sqle2);
                }
            }

            // releaseConnection has an empty body, so this marks only where use of the connection
            // ends.
            releaseConnection(cx);
        }
    }

    /**
     * Deletes every row whose SESSIONID equals the token's id; a failure is traced and otherwise
     * ignored.
     */
    private void removeCATSessionFromBase(SessionToken token) {
        CATConnection cx = getConnection();

        String[] searchCol = { "SESSIONID" };
        String[] searchValue = { token.getSessionId() };

        try {
            cx.delete(_sessionTable, searchCol, searchValue);
        }
        catch (Exception sqle) {
            if (_trace.isActivated()) {
                _trace.printStackTrace(sqle);
            }
        }

        releaseConnection(cx);
    }

    public void releaseConnection(CATConnection cx) {}

    /**
     * Each call asks the persistency manager for the JSystem alias and runs check() on a non-null
     * connection before returning it.
     */
    public CATConnection getConnection() {
        CATConnection connection = null;
        String jsysPersAlias = "JSystem";
        connection = CATPersistencyManager.getConnection(jsysPersAlias);
        if (connection != null) {
            connection.check();
        }
        return connection;
    }

    private void checkTable() {
        // SESSIONID and STAMP are 41-character strings and SESSION is a blob holding the
        // serialized session.
        _sessionTable = new CATTable("CATSESSION",
                new CATColumn[] { new CATColumnString("SESSIONID", 41), new CATColumnBlob("SESSION"),
                        new CATColumnString("STAMP", 41) });
    }

    /**
     * One instance is registered per transactional read-miss or store, bound to the token and
     * transaction it was made for.
     */
    class SessionTxListener implements CATTransactionListener {
        private SessionToken _token;
        private CATTransactionId _txId;

        SessionTxListener(SessionToken t, CATTransactionId id) {
            _token = t;
            _txId = id;
        }

        public void beforeCompletion() {}

        public void afterCompletion(int status) {
            StringBuffer sb = new StringBuffer();

            // Rebuilds exactly the key used when the listener was registered, so it reaches the
            // entry of that transaction only.
            if (_txId != null) {
                sb.append(_txId.getId());
                sb.append("_");
            }

            sb.append(_token.getSessionId());

            CATSession session = (CATSession) _storedSessionTable.get(sb.toString());

            // on commit the session is persisted in base
            if (status == CATTransactionManager.STATUS_COMMITTED && session != null) {
                // Only a committed transaction persists the session, under the bare session id
                // with a fresh stamp.
                storeCATSessionInBase(_token, session);
            }

            // The scoped entry is dropped on commit and rollback alike; later reads outside the
            // transaction go to the base.
            _storedSessionTable.remove(sb.toString());
        }
    }

    class CATSessionCleaner implements CATIAlarmListener {
        private long _timeout;
        private long _checkInterval;

        CATSessionCleaner(long to) {
            _timeout = to;
            // The sweep interval is fixed at 2 minutes regardless of the configured timeout.
            _checkInterval = 120000; // 2 minutes which is the interval between two session check
            CATAlarmManager.getInstance().create(_checkInterval, this);
        }

        public void alarm() {
            CATConnection cx = getConnection();

            String[] searchCol = { "SESSIONID" };
            String[] searchValue = { "%" };
            String[] size = { "SESSIONID", "STAMP" };

            CATResultSet rs = null;

            // if the session does not renew since current - timeout, the kill it
            long timestamp = Calendar.getInstance().getTime().getTime();
            // With the default timeout of 1200000, a row stamped 1500000 ms ago lies below the
            // limit and is collected, while one stamped 600000 ms ago is kept.
            long limit = timestamp - _timeout;

            // select all the session that could be garbaged

            Vector forgottenSessions = new Vector();

            try {
                rs = cx.select(_sessionTable, searchCol, searchValue, size);

                while (rs.next()) {
                    String sStamp = rs.getString("STAMP");
                    // -1 marks a stamp that failed to parse; such rows are never collected.
                    long lStp = -1;
                    try {
                        lStp = Long.parseLong(sStamp);
                    }
                    catch (NumberFormatException nfe) {
                        if (_trace.isActivated()) {
                            _trace.printStackTrace(nfe);
                        }
                    }
                    if (lStp != -1) {
                        if (lStp < limit) {
                            forgottenSessions.addElement(rs.getString("SESSIONID"));
                        }
                    }
                }
                rs.close();
            }
            catch (Exception sqle) {
                if (_trace.isActivated()) {
                    _trace.printStackTrace(sqle);
                }
            }

            // erase all the sessions that were searched before.

            int totSess = forgottenSessions.size();

            // Printed without checking isActivated, unlike the other trace calls.
            _trace.println("Session to delete: " + totSess);

            for (int i = 0; i < totSess; i++) {
                String sid = (String) forgottenSessions.elementAt(i);
                SessionToken token = new SessionToken(sid);
                // Each session is deserialized only so it can be invalidated before its row is
                // deleted.
                CATSession session = retreiveCATSessionFromBase(token);
                if (session != null) {
                    session.invalidate();
                }
                removeCATSessionFromBase(token);
                // Outside a transaction the in-memory entry is kept under the bare session id.
                CATSession stored = (CATSession) _storedSessionTable.remove(sid);
                // Transaction-prefixed entries are not touched here; they are dropped by their
                // SessionTxListener instead.
                if (stored != null) {
                    stored.invalidate();
                }
            }

            // release the connection and reprogram the timer.

            releaseConnection(cx);
            // Rearmed after every sweep, even one whose select failed, so the interval counts from
            // the end of the previous run.
            CATAlarmManager.getInstance().create(_checkInterval, this);
        }
    }
}
