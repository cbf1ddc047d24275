package com.lanvebex.catjwsnameserver.catjwsuddiui;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjwsinfra.uddi.Connection;
import com.lanvebex.catjwsinfra.uddi.UDDIConnectionException;

/**
 * Context of the name server dialogs: environment, message catalog and UDDI registry
 * connection of the current session. The connection is made on first use and kept in
 * the session, so the settings dialog updates the one the other dialogs use.
 */
public class UDDI
{
    /**
     * Session property holding the connection; every caller in the session gets the object stored
     * here.
     */
    private static final String CONNECTION_PROPERTY = "com.lanvebex.catjwsnameserver.UDDIConnection";

    private UDDI()
    {
    }

    /**
     * Returns the environment of the current session, or null without session.
     */
    public static CATEnvironment getEnvironment()
    {
        CATSession session = CATSession.getCurrentSession();
        return session != null ? session.getEnv() : null;
    }

    /**
     * Returns the message catalog of the current session, or null without session.
     */
    public static CATMessageCatalog getMessageCatalog()
    {
        CATSession session = CATSession.getCurrentSession();
        return session != null ? session.getMessageCatalog() : null;
    }

    /**
     * Returns the UDDI registry connection of the current session, made from its environment
     * (CATUDDIInquiryURL, CATUDDIPublishURL) and settings on first use.
     */
    public static Connection getConnection() throws UDDIConnectionException
    {
        CATSession session = CATSession.getCurrentSession();
        if (session == null)
        {
            throw new UDDIConnectionException("CATSession is null");
        }
        // Locking the session makes the check and the store one step, so two first calls from
        // different threads cannot each create a Connection. This holds only while every writer of
        // the property takes the same lock.
        synchronized (session)
        {
            Connection connection = (Connection)session.getProperty(CONNECTION_PROPERTY);
            if (connection == null)
            {
                connection = new Connection(session);
                session.setProperty(CONNECTION_PROPERTY, connection);
            }
            return connection;
        }
    }
}
