/*
 * Declares a single check for whether a named table exists in the database.
 */
package com.lanvebex.catjsystem.catjdbc;

public interface DatabaseMetaData
{
    public boolean tableExists(String name) throws java.sql.SQLException;
}
