/*
 * Hands out wrapped connections, either from a JDBC URL or from a data source name looked up
 * through JNDI. Data sources found by lookup are cached in two parallel four-slot arrays keyed by
 * name, so later requests skip the lookup. The most recent URL connection is remembered and
 * returned for requests naming JSystemJNDI while its wrapper is not closed. Any other name request
 * gets a new connection from the data source.
 */
package com.lanvebex.catjsystem.catjdbc;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public final class DriverManager
{
    /**
     * Not final, so the name that triggers reuse can be reassigned at run time.
     */
    public static String JSystemJNDI = "jdbc/JSystem";

    public static Connection getConnection(String url,
            String user, String password)
            throws java.sql.SQLException
    {
        java.sql.Connection con = java.sql.DriverManager.getConnection(url, user, password);
        // Keeps the last URL connection so later requests for JSystemJNDI share it, while it is
        // open, instead of opening a new one.
        _con = new dotConnection(con);
        return _con;
    }

    public static Connection getConnection(String dsName)
    throws java.sql.SQLException
    {
	    Connection ret = null;
        _trace.traceEntry("Called DriverManager.getConnection",
	        new Object[] {dsName});
        // Reuse needs all three: a remembered URL connection, not closed through its wrapper, and
        // exactly the JSystemJNDI name. On reuse the exit trace is skipped.
        if ((_con != null) && !((dotConnection)_con)._isClosed && (dsName.equals(JSystemJNDI)))
        {
		   return _con;
        }
        ret = getNewConnection(dsName);
        _trace.traceExit("Exiting DriverManager.getConnection", ret);
	    return ret;
    }

    private static Connection getNewConnection(String dsName)
    throws java.sql.SQLException
    {
        Connection ret = null;
        DataSource ds = null;
        synchronized (_dsTable)
        {
        // Only the first _dsCount slots are searched, because those are the filled ones.
        for (int ii = 0; ii < _dsCount; ii++)
            if (_dsNameTable[ii].equals(dsName))
            {
                ds = _dsTable[ii];
                break;
            }
        }
        try
        {
            if (ds == null)
            {
                // look the data source up through WebSphere JNDI and cache it
                Hashtable props = new Hashtable();
                props.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");    	
            	Context ic = new InitialContext(props);
                ds = (DataSource) ic.lookup(dsName);

                synchronized (_dsTable)
                {
                    // Once all four slots are filled, further names are not cached and are looked
                    // up again on every call.
                    if (_dsCount < _dsTable.length)
                    {
                        _dsNameTable[_dsCount] = new String(dsName);
                        _dsTable[_dsCount] = ds;
                        _dsCount++;
                    }
                }
            }

            // Each call gets a fresh connection from the data source, wrapped so that it registers
            // with the current session.
            java.sql.Connection con = ds.getConnection();
            ret = new dotConnection(con);
            return ret;
        }
        catch (Exception e)
        {
            // Any failure, including a naming error or a failed cast to DataSource, is rethrown as
            // SQLException carrying only the text, so the original stack trace is printed here.
            e.printStackTrace();
            throw new SQLException(e.toString());
        }
    }

    /**
     * The static cache tables are shared by all threads and guarded by _dsTable.
     */
    private static DataSource[] _dsTable = {null, null, null, null};
    private static String[] _dsNameTable = {null, null, null, null};
    private static int _dsCount = 0;
    /**
     * Set only by the URL overload and read only by the name overload.
     */
    private static Connection _con = null;
    /**
     * Package-visible so that dotStatement traces through the same monitor.
     */
    static CATIMonitor _trace = CATMonitorManager.get("Database");
}
