package com.lanvebex.catjsystem.catjsypersistency;

/**
 * Query back end for CATTable. The columns, values and comparators arrays are matched by position.
 */
public abstract class CATConnection {
	//default comparison operators
	public final static int EQUAL = 0;
	/**
	 * The values 0 to 6 are all distinct, but GREATER is 3 and GREATER_EQ is 4, so their numeric
	 * order does not follow the order of the names.
	 */
	public final static int LOWER_EQ = 1;
	public final static int LOWER = 2;
	public final static int GREATER_EQ = 4;
	public final static int GREATER = 3;
	public final static int DIFFERENT = 5;
	public final static int LIKE = 6;
	
	
	/**
	 * Execute a SQL "select" query.
	 */
	public abstract CATResultSet select(CATTable table, String[] columns, Object[] values, String[] orderKeys);
	/**
	 * Execute a SQL "group by" query.
	 */
	public abstract CATResultSet group(CATTable table, String[] columns, Object[] values, String[] orderKeys);
	/**
	 * Execute an extended SQL "select" query.
	 */
	public abstract CATResultSet selectExt(CATTable table, String[] columns, int[] comparators, Object[] values, String[] orderKeys, boolean ascending, String[] orderedColumns,boolean distinct[]);
	/**
	 * Execute a SQL "delete" query.
	 */
	public abstract void delete(CATTable table, String[] columns, Object[] values);
	/**
	 * Execute a SQL "insert" query.
	 */
	public abstract void insert(CATTable table, String[] columns, Object[][] values);
	
	/**
	 * Checks the integrity of the database referenced in this connection.
	 * Any error shall be logged. 
	 */
	public abstract void check();
	
	
	
	
}
