/*
 * Hands out connections looked up by the name in the static DriverManager.JSystemJNDI, which the
 * three-argument constructor sets for all instances at once. get prints any SQLException and
 * returns null, and release closes the connection. Strings pass through mangle and unmangle
 * unchanged, and the database kind is read from the stored URL prefix.
 */
package com.lanvebex.catjsystem.catjsypersistency.jdbc;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjdbc.Connection;
import com.lanvebex.catjsystem.catjdbc.DriverManager;

import java.sql.SQLException;

final class CATJDBCConnectionPoolDataSource implements CATIJDBCConnectionPool
{
  public CATJDBCConnectionPoolDataSource(String dbURL)
  {
    _dbURL = dbURL;
  }

  public CATJDBCConnectionPoolDataSource(String dbURL, String user, String pwd, String driver)
  {
    _user = user;
    _pwd = pwd;
    _dbURL = dbURL;
  }

  /**
   * dbName also serves as the URL for isDB2 and isOracle.
   */
  public CATJDBCConnectionPoolDataSource(String dbName, String user, String pwd)
  {
    _user = user;
    _pwd = pwd;
    _dbURL = dbName;

    DriverManager.JSystemJNDI = dbName;
  }
  
  public void release(Connection conn)
  {
    try
    {
      conn.close();
    }
    catch(SQLException ex)
    {
      ex.printStackTrace();
    }
  }

  public Connection get()
  {
    try
    {
      // Looks up by the shared name, not by this instance's URL, user or password.
      return DriverManager.getConnection(DriverManager.JSystemJNDI);
    }
    catch(SQLException ex)
    {
      ex.printStackTrace();
    }
    return null;
  }

  public boolean isDB2()
  {
    return _dbURL.startsWith("jdbc:db2");
  }
  
  public boolean isOracle()
  {
    return _dbURL.startsWith("jdbc:oracle");
  }
  
  public String mangle(String str)
  {
    return str; 
  }
  
  public String unmangle(String str)
  {
    return str; 
  }
  
  private static CATTrace _trace = CATTrace.getTrace("CATJDBCConnectionPoolDataSource");

  private String _dbURL = null;
  private String _user = null;
  private String _pwd = null;
}
