/*
 * Declares the connection contract used across the package: transaction control, statement
 * creation, metadata and a brand code. getDatabaseBrand reports one of the BRAND_ values, and
 * setTransactionIsolation takes the TRANSACTION_ levels.
 */
package com.lanvebex.catjsystem.catjdbc;

public interface Connection
{
    /**
     * dotConnection treats 0 as a brand that is unrecognised or not yet worked out.
     */
    public static final int BRAND_DB2 = 1;
    public static final int BRAND_ORACLE = 2;

    /**
     * These equal java.sql.Connection's constants of the same names, since the level is passed
     * straight through.
     */
    public static final int TRANSACTION_READ_UNCOMMITTED = 1;
    public static final int TRANSACTION_READ_COMMITTED = 2;

    public void close() throws java.sql.SQLException;
    public void setAutoCommit(boolean autoCommit) throws java.sql.SQLException;
    public void commit() throws java.sql.SQLException;
    public void rollback() throws java.sql.SQLException;
    public Statement createStatement() throws java.sql.SQLException;
    public PreparedStatement prepareStatement(String sql) throws java.sql.SQLException;
    public String getURL() throws java.sql.SQLException;
    public DatabaseMetaData getMetaData() throws java.sql.SQLException;
    public void setTransactionIsolation(int level) throws java.sql.SQLException;
    public int getDatabaseBrand();
}
