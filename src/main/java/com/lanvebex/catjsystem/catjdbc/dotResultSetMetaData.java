/*
 * Wraps JDBC result-set metadata and forwards the column count and 1-based column name lookups to
 * it unchanged.
 */
package com.lanvebex.catjsystem.catjdbc;

class dotResultSetMetaData
implements ResultSetMetaData
{
	public dotResultSetMetaData(java.sql.ResultSetMetaData meta)
	{
	    _meta = meta;
	}
	public int getColumnCount()
        throws java.sql.SQLException
    {
        return _meta.getColumnCount();
    }
    public String getColumnName(int column)
        throws java.sql.SQLException
    {
	    return _meta.getColumnName(column);
	}
	
	private final java.sql.ResultSetMetaData _meta;
}
