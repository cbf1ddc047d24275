/*
 * Exposes the column count and the 1-based column names of a result.
 */
package com.lanvebex.catjsystem.catjdbc;

public interface ResultSetMetaData
{
    public int getColumnCount()
	throws java.sql.SQLException;
    public String getColumnName(int column)
        throws java.sql.SQLException;
}
