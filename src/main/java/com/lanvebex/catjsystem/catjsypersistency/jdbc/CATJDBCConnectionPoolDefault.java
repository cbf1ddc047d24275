/*
 * Opens connections straight from the DriverManager with the URL, user and password given at
 * construction, after loading the named driver class in the constructor. get prints the error to
 * standard error and returns null when the connection fails. release closes the connection and
 * prints any error. Strings pass unchanged through mangle and unmangle, and the database kind
 * comes from the URL prefix.
 */
package com.lanvebex.catjsystem.catjsypersistency.jdbc;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjdbc.Connection;
import com.lanvebex.catjsystem.catjdbc.DriverManager;

import java.sql.SQLException;

class CATJDBCConnectionPoolDefault implements CATIJDBCConnectionPool
{
  public CATJDBCConnectionPoolDefault(String dbURL, String user, String pwd, String driver)
  {
    _user = user;
    _pwd = pwd;
    // The URL, user and password fields belong to this instance only.
    _dbURL = dbURL;
    
    try
    {
      // Loading the class lets a JDBC driver register itself with the DriverManager; each failure
      // is only traced together with the URL, and construction still completes.
      Class.forName(driver).newInstance();
    }
    catch(ClassNotFoundException e)
    {
      _trace.println("Failed to load JDBC driver:" + driver +" class not found. dbURL is :" + _dbURL);
    }
    catch(InstantiationException ie)
    {
      _trace.println("Failed to load JDBC driver:" + driver +" instantiation problem. dbURL is :" + _dbURL);
    }
    catch (IllegalAccessException iae)
    {
      _trace.println("Failed to load JDBC driver:" + driver +" access problem. dbURL is :" + _dbURL);
    }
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
      return DriverManager.getConnection(_dbURL, _user, _pwd);
    }
    catch(SQLException ex)
    {
      System.err.println(ex.toString());
    }
    return null;
  }
  
  public String mangle(String str)
  {
    return str; 
  }
  
  public String unmangle(String str)
  {
    return str; 
  }
  
  public boolean isDB2()
  {
    return _dbURL.startsWith("jdbc:db2");
  }
  
  public boolean isIDB()
  {
    return _dbURL.startsWith("jdbc:idb");
  }
  
  public boolean isOracle()
  {
    return _dbURL.startsWith("jdbc:oracle");
  }

  private static CATTrace _trace = CATTrace.getTrace("CATJDBCConnectionPoolDefault");

  private String _dbURL = "jdbc:db2:JSystem";
  private String _user = "db2admin";
  private String _pwd = "db2admin";
}
