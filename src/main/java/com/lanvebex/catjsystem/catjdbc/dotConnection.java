/*
 * Wraps a JDBC connection, traces its calls and ties its lifetime to the current request session.
 * The constructor registers the wrapper as a request listener, and stop closes it if it is still
 * open. The _isClosed flag, set only by close, makes repeated closes do nothing. It also turns the
 * transaction and statement calls into console warnings once closed. DriverManager reads the same
 * flag to decide whether to reuse the wrapper.
 */
package com.lanvebex.catjsystem.catjdbc;

import com.lanvebex.catjsystem.CATRequestListener;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

class dotConnection
implements Connection, CATRequestListener
{
	/**
	 * Protected so subclasses can reach it, and final so the wrapped connection never changes.
	 */
	protected final java.sql.Connection _con;

	public dotConnection(java.sql.Connection con)
	{
        _con = con;
        // With no current session the wrapper is never closed automatically, so the caller must
        // close it.
        CATSession session = CATSession.getCurrentSession();
        if (session != null)
            session.addRequestListener(this);
    }

    public void close()
    throws java.sql.SQLException
    {
        _trace.traceText("Called Connection.close() on "+_con);
        // If _con.close() throws, the flag stays false, so a later close or stop tries again.
        if (_isClosed == false)
        {
            _con.close();
            _isClosed = true;
        }
    }
    public void setAutoCommit(boolean autoCommit)
    throws java.sql.SQLException
    {
        if (_isClosed == false)
            _con.setAutoCommit(autoCommit);
        else
            System.out.println("Warning: called Connection.setAutoCommit() on a closed connection");
    }
    public void commit()
    throws java.sql.SQLException
    {
        _trace.traceEntry("Called Connection.commit()", new Object[0]);
        if (_isClosed == false)
            _con.commit();
        else
            System.out.println("Warning: called Connection.commit() on a closed connection");
    }
    public void rollback()
    throws java.sql.SQLException
    {
        _trace.traceEntry("Called Connection.rollback()", new Object[0]);
        if (_isClosed == false)
            _con.rollback();
        else
            System.out.println("Warning: called Connection.rollback() on a closed connection");
    }
    public Statement createStatement()
    throws java.sql.SQLException
    {
        _trace.traceEntry("Called Connection.createStatement()", new Object[0]);
        dotStatement ret = null;
        // Once closed, this returns null instead of throwing, so callers must check the result.
        if (_isClosed == false)
            ret = new dotStatement(_con.createStatement());
        else
            System.out.println("Warning: called Connection.createStatement() on a closed connection");
        _trace.traceExit("Exiting Connection.createStatement", ret);
        return ret;
    }

    public PreparedStatement prepareStatement(String sql) 
    throws java.sql.SQLException
    {
        _trace.traceEntry("Called Connection.prepareStatement()",
            new Object[] {sql});
        dotPreparedStatement ret = null;
        // As with createStatement, a closed connection yields null rather than an exception.
        if (_isClosed == false)
            ret = new dotPreparedStatement(_con.prepareStatement(sql));
        else
            System.out.println("Warning: called Connection.prepareStatement() on a closed connection");
        _trace.traceExit("Exiting Connection.prepareStatement", ret);
        return ret;
    }

    public String getURL()
    throws java.sql.SQLException
    {
        // This and the other metadata calls go to the wrapped connection without checking
        // _isClosed.
        java.sql.DatabaseMetaData meta = _con.getMetaData();
        return meta.getURL();
    }
    /**
     * Nothing is needed when a request starts, because registration happens in the constructor.
     */
    public void start(CATSession session)
        {

        }

    /**
     * Runs when the session's request ends. A failure while closing is printed, not thrown.
     */
    public void stop(CATSession session)
    {
        _trace.traceText("Connection.stop("+session+") on "+this);
        if (_isClosed == false)
            try
            {
                close();
            }
            catch (java.sql.SQLException e)
            {
                e.printStackTrace();
            }
    }
    public DatabaseMetaData getMetaData()
    throws java.sql.SQLException
    {
        // The brand is worked out first so the metadata object can pick its catalog and schema
        // patterns.
        return new DatabaseMetaDataImpl(_con.getMetaData(), getDatabaseBrand());
    }
    public int getDatabaseBrand()
    {
        // the brand is derived from the JDBC URL prefix and cached
        if (_dbBrand == 0)
        {
            try
            {
                String url = _con.getMetaData().getURL();
                if (url.startsWith("jdbc:db2"))
                    _dbBrand = BRAND_DB2;
                else if (url.startsWith("jdbc:oracle"))
                    _dbBrand = BRAND_ORACLE;
            }
            catch (java.sql.SQLException e)
            {
                e.printStackTrace();
            }
        }
        return _dbBrand;
    }

    public void setTransactionIsolation(int level)
    throws java.sql.SQLException
    {
        _con.setTransactionIsolation(level);
    }
        
    private int _dbBrand = 0;
    /**
     * Package-visible so DriverManager can avoid reusing a closed connection.
     */
    boolean _isClosed = false;
    private static CATIMonitor _trace = CATMonitorManager.get("Database");
}
