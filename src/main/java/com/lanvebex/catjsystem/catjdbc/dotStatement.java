/*
 * Wraps a JDBC statement and runs plain SQL queries and updates on it, with entry and exit traces
 * on the monitor shared from DriverManager. Query results come back wrapped in dotResultSet.
 */
package com.lanvebex.catjsystem.catjdbc;

class dotStatement implements Statement
{
	public dotStatement(java.sql.Statement st) {
		_st = st;
	}

	public ResultSet executeQuery(String sql) throws java.sql.SQLException {
		DriverManager._trace.traceEntry("Called Statement.executeQuery",
				new Object[] { sql });
		dotResultSet ret = new dotResultSet(_st.executeQuery(sql));
		DriverManager._trace.traceExit("Exiting Statement.executeUpdate", ret);
		return ret;
	}

	public void close() throws java.sql.SQLException {
		// Per JDBC, closing a statement also closes any result set it produced.
		_st.close();
	}

	public int executeUpdate(String sql) throws java.sql.SQLException {
		DriverManager._trace.traceEntry("Called Statement.executeUpdate",
				new Object[] { sql });
		// The count is the number of affected rows, or 0 for statements that return nothing.
		int ret = _st.executeUpdate(sql);
		DriverManager._trace.traceExit("Exiting Statement.executeUpdate",
				new Integer(ret));
		return ret;
	}

	protected final java.sql.Statement _st;
}
