/*
 * Extends the statement contract with positional parameter setters and parameterless execution of
 * the SQL fixed when the statement was prepared. Parameter indexes follow JDBC and start at 1.
 */
package com.lanvebex.catjsystem.catjdbc;

public interface PreparedStatement extends Statement
{
    public void setString(int parameterIndex, String value)
        throws java.sql.SQLException;
    public void setInt(int parameterIndex, int value)
        throws java.sql.SQLException;
    public void setBytes(int parameterIndex, byte[] bytes)
        throws java.sql.SQLException;
    public void setObject(int parameterIndex, Object value)
        throws java.sql.SQLException;
    public void setDate(int parameterIndex, java.sql.Date value)
        throws java.sql.SQLException;
    public int executeUpdate()
        throws java.sql.SQLException;
    /**
     * length is the number of bytes to read from x.
     */
    public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length)
        throws java.sql.SQLException;
    public ResultSet executeQuery()
        throws java.sql.SQLException;
    public void setTimestamp(int parameterIndex, java.sql.Timestamp x)
        throws java.sql.SQLException;
    /**
     * sqlType takes a java.sql.Types code.
     */
    public void setNull(int parameterIndex, int sqlType)
        throws java.sql.SQLException;
}
