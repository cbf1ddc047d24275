/*
 * Wraps a JDBC result set and forwards each call to it, tracing most column reads. Metadata and
 * blobs come back wrapped in this package's types. next, close, wasNull and the binary stream
 * reads pass straight through without tracing.
 */
package com.lanvebex.catjsystem.catjdbc;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.InputStream;
import java.sql.Timestamp;

final class dotResultSet
implements ResultSet
{
    dotResultSet(java.sql.ResultSet rs)
    {
        // The caller owns the result set and must call close. Nothing else here closes it.
        _rs = rs;
    }
    public ResultSetMetaData getMetaData()
    throws java.sql.SQLException
    {
        // Each call builds a new wrapper over the driver's metadata.
        return new dotResultSetMetaData(_rs.getMetaData());
    }
    public boolean next()
    throws java.sql.SQLException
    {
        return _rs.next();
    }
    public byte[] getBytes(int i)
    throws java.sql.SQLException
    {
        _trace.traceText("resultSet.getBytes("+i+")");
        // Column indexes start at 1, as in JDBC.
        return _rs.getBytes(i);
    }
    public byte[] getBytes(String str)
    throws java.sql.SQLException
    {

        _trace.traceText("resultSet.getBytes("+str+")");
        // Per JDBC, column names match without regard to case, and the first matching column wins.
        return _rs.getBytes(str);
    }
    public String getString(int i)
    throws java.sql.SQLException
    {
        _trace.traceText("resultSet.getString("+i+")");
        return _rs.getString(i);
    }
    public String getString(String name)
    throws java.sql.SQLException
    {
        _trace.traceText("resultSet.getString("+name+")");
        return _rs.getString(name);
    }
    public void close() throws java.sql.SQLException
    {
        _rs.close();
    }
    /**
     * Refers only to the value read just before this call.
     */
    public boolean wasNull() throws java.sql.SQLException
    {
        return _rs.wasNull();
    }
   public InputStream getBinaryStream(int i)
	throws java.sql.SQLException
    {
        // Per JDBC, the stream belongs to the current row, so it should be read before next is
        // called.
        return _rs.getBinaryStream(i);
    }
    public InputStream getBinaryStream(String name)
	throws java.sql.SQLException
    {
        return _rs.getBinaryStream(name);
    }
    
    public Blob getBlob(int i)
    throws java.sql.SQLException
    {
        _trace.traceText("resultSet.getBlob("+i+")");        
        // A SQL NULL blob comes back from the driver as null but is still wrapped, so the result
        // here is never null.
        return new dotBlob(_rs.getBlob(i));
    }

    public Blob getBlob(String name)
    throws java.sql.SQLException
    {
        _trace.traceText("resultSet.getBlob("+name+")");        
        return new dotBlob(_rs.getBlob(name));
    }

    public int getInt(int i)
    throws java.sql.SQLException
    {
        _trace.traceText("resultSet.getInt("+i+")");
        // SQL NULL reads as 0, so wasNull is needed to tell the two apart.
        return _rs.getInt(i);
    }
    public int getInt(String i)
    throws java.sql.SQLException
    {
        _trace.traceText("resultSet.getInt("+i+")");
        return _rs.getInt(i);
    }
    
    public long getLong(int i)
                throws java.sql.SQLException
            {
                _trace.traceText("resultSet.getInt("+i+")");
                // Reads a 64-bit value, so a value such as 3000000000, beyond int range, comes
                // back intact.
                return _rs.getLong(i);
            }

    public Object getObject(int columnIndex)
    throws java.sql.SQLException
    {
        _trace.traceText("resultSet.getObject("+columnIndex+")");
        // The Java type of the result is the one the driver picks for the column.
        return _rs.getObject(columnIndex);
    }

    public Timestamp getTimestamp(int columnIndex)
        throws java.sql.SQLException
    {
        _trace.traceText("resultSet.getTimestamp("+columnIndex+")");
        return _rs.getTimestamp(columnIndex);
    }

    private final java.sql.ResultSet _rs;
    private static CATIMonitor _trace = CATMonitorManager.get("Database");
}
