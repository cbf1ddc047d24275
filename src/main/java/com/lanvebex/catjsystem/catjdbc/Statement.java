/*
 * Declares running plain SQL text as a query or an update, and releasing the statement with close.
 */
package com.lanvebex.catjsystem.catjdbc;

public interface Statement
{
    public ResultSet executeQuery(String sql)
        throws java.sql.SQLException;
    public void close()
        throws java.sql.SQLException;
         public int executeUpdate(String sql)
        throws java.sql.SQLException;
}
