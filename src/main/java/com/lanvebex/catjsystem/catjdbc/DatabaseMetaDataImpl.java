/*
 * Answers table-existence questions by querying the wrapped JDBC metadata with catalog and schema
 * patterns chosen by brand.
 */
package com.lanvebex.catjsystem.catjdbc;

final class DatabaseMetaDataImpl
implements DatabaseMetaData
{

    DatabaseMetaDataImpl(java.sql.DatabaseMetaData meta, int dbType)
    {
        _meta = meta;
        _dbType = dbType;
    }
    public boolean tableExists(String tableName)
    throws java.sql.SQLException
    {
        boolean ret = false;
        java.sql.ResultSet rs = null;
        // The pattern sent is always upper case, and per JDBC any underscore or percent sign in it
        // acts as a getTables wildcard.
        String name = tableName.toUpperCase();

        String catalog = null;
        String schemaPattern = null;

        // DB2 gets "%" for catalog and schema, other brands get ""
        if (_dbType == Connection.BRAND_DB2)
        {
            catalog = "%";
            schemaPattern = "%";
        }
        else
        {
            catalog = "";
            schemaPattern = "";
        }
        try
        {
            // A null types array searches every table type, and one matching row is enough to
            // answer true.
            rs = _meta.getTables(catalog, schemaPattern, name, null);
            if (rs.next())
                ret = true;
        }
        finally
        {
            // rs stays null if getTables throws, so only a result set that was obtained gets
            // closed.
            if (rs != null)
                rs.close();
        }
        return ret;        
    }
    private final java.sql.DatabaseMetaData _meta;
    private final int _dbType;
}
