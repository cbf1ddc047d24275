/*
 * Wraps a JDBC prepared statement and writes each parameter setting to the Database trace before
 * passing it on. It hands the same object to dotStatement, so the plain-SQL methods inherited from
 * dotStatement also run against it. Both execute methods trace a failure along with its exception
 * and rethrow it unchanged. A successful query result is wrapped in dotResultSet.
 */
package com.lanvebex.catjsystem.catjdbc;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

final class dotPreparedStatement
extends dotStatement
implements PreparedStatement
{
    /**
     * The same object is held twice: by super as the base Statement, and here as _pst for the
     * parameter methods.
     */
    public dotPreparedStatement(java.sql.PreparedStatement pst)
    {
        super(pst);
        _pst = pst;
    }
    public void setString(int parameterIndex, String value)
    throws java.sql.SQLException
    {
        // The value is traced exactly as passed, so parameter contents end up in the trace.
        _trace.traceText("preparedStatement.setString("+
            parameterIndex+","+
            value+")");
        _pst.setString(parameterIndex, value);
    }
    public void setInt(int parameterIndex, int value)
    throws java.sql.SQLException
    {
        _trace.traceText("preparedStatement.setInt("+
        parameterIndex+","+
        value+")");
        _pst.setInt(parameterIndex, value);
    }
    public void setBytes(int parameterIndex, byte[] bytes)
    throws java.sql.SQLException
    {
        // Concatenating a byte array prints its type and identity hash, not its contents.
        _trace.traceText("preparedStatement.setBytes("+
            parameterIndex+","+
            bytes+")");
        _pst.setBytes(parameterIndex, bytes);
    }

    public int executeUpdate()
    throws java.sql.SQLException
    {
        int ret = 0;
        try
        {
            ret = _pst.executeUpdate();
        }
        catch (java.sql.SQLException e)
        {
            _trace.traceException("executeUpdate failed", e);
            // Rethrowing the same exception keeps its SQL state and error code for the caller.
            throw e;
        }
        return ret;    
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length)
    throws java.sql.SQLException
    {
        _trace.traceText("preparedStatement.setBinaryStream("+
            parameterIndex+","+x+","+length+")");
        _pst.setBinaryStream(parameterIndex, x, length);       
    }

    public ResultSet executeQuery()
    throws java.sql.SQLException
    {
        java.sql.ResultSet rs = null;
        try
        {
            rs = _pst.executeQuery();
        }
        catch (java.sql.SQLException e)
        {
            _trace.traceException("executeQuery failed", e);            
            throw e;
        }
        // Wrapping happens only after success, because a failed query rethrows before reaching
        // this line.
        return new dotResultSet(rs);
    }
    public void setObject(int parameterIndex, Object value)
        throws java.sql.SQLException
    {
        // String concatenation turns a null value into the text null in the trace.
        _trace.traceText("preparedStatement.setObject("+
            parameterIndex+","+value+")");
        _pst.setObject(parameterIndex, value);
    }

    public void setDate(int parameterIndex, java.sql.Date x)
        throws java.sql.SQLException
    {
        _trace.traceText("preparedStatement.setDate("+
            parameterIndex+","+x+")");
        _pst.setDate(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, java.sql.Timestamp x)
        throws java.sql.SQLException
    {
        _trace.traceText("preparedStatement.setTimestamp("+
            parameterIndex+","+x+")");
        _pst.setTimestamp(parameterIndex, x);
    }

    public void setNull(int parameterIndex, int sqlType) 
        throws java.sql.SQLException
    {
        _trace.traceText("preparedStatement.setNull("+
            parameterIndex+","+sqlType+")");
        _pst.setNull(parameterIndex, sqlType);
    }

    private final java.sql.PreparedStatement _pst;
    /**
     * Looked up under the same Database name as the other wrappers use.
     */
    private static CATIMonitor _trace = CATMonitorManager.get("Database");
}
