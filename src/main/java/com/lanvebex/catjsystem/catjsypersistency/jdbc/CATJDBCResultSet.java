/*
 * Wraps one open result set together with the statement and connection that produced it, so they
 * stay open while rows are read, and closing frees all three through the owning CATJDBCConnection.
 * As a request listener it closes itself when the request stops, and finalize closes it too.
 * Column readers print errors and return null or 0, while next turns an SQLException into a
 * RuntimeException. Strings are unmangled by the owner's pool.
 */
package com.lanvebex.catjsystem.catjsypersistency.jdbc;

import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATRequestListener;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTime;
import com.lanvebex.catjsystem.catjdbc.Connection;
import com.lanvebex.catjsystem.catjdbc.ResultSet;
import com.lanvebex.catjsystem.catjdbc.Statement;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;

class CATJDBCResultSet implements CATResultSet,
                                  CATRequestListener
{
  /**
   * cnt is kept as the value getCount reports; nothing here derives it from the rows.
   */
  CATJDBCResultSet(CATTable table,
                   CATColumn rescolumns[],
                   Statement stmt,
                   Connection connection,
                   ResultSet  rs_,
                   CATJDBCConnection jdbcconnection,
                   int cnt)
  {
    _count = cnt;
    _table = table;
    _resultCols = rescolumns;
    _stmt = stmt;
    _connection = connection;
    _jdbcconnection = jdbcconnection;
    _rs = rs_;
  }
  
  public void start(CATSession session)
  {
  }
  
  public void stop(CATSession session)
  {
    // Free the result set as soon as the request is over.
    close();
  }

  /**
   * A repeat call from stop and finalize frees the statement and connection only once, since both
   * are nulled after freeing; the result set itself is closed on every call.
   */
  public void close()
  {
    if(_rs != null)
    {
      try
      {
        _rs.close();
      } 
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    if(_stmt != null)
    {
      _jdbcconnection.freeStatement(_stmt);
      _stmt = null; // not freed again on finalization
    }
    if(_connection != null)
    {
      _jdbcconnection.freeConnection(_connection);
      _connection = null; // not freed again on finalization
    }
  }

  public int getCount()
  {
    return _count;
  }

  public boolean next()
  {
    try
    {
      return _rs.next();
    }
    catch(SQLException e)
    {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  public String getString(String columnName)
  {
    try
    {
      return _jdbcconnection._pool.unmangle(_rs.getString(columnName));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public int getInteger(String columnName)
  {
    try
    {
      return _rs.getInt(columnName);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  public byte[] getBytes(String columnName)
  {
    try
    {
      // Copies the column's stream into memory in 1024-byte chunks; wasNull refers to the
      // getBinaryStream call just made, and for SQL NULL the loop is skipped, so the returned
      // array is empty.
      ByteArrayOutputStream blobOut = new ByteArrayOutputStream(1024);
      BufferedInputStream in = new BufferedInputStream(_rs.getBinaryStream(columnName));
      int bufferSize = 1024;
      byte buffer[] = new byte[bufferSize];
      if(!_rs.wasNull())
      {
        int read = -1;
        while ((read = in.read(buffer, 0, buffer.length)) != -1)
        {
          blobOut.write(buffer, 0, read);
        }            
      }
      byte blobContent[] = blobOut.toByteArray();
      in.close();
      blobOut.close();

      return blobContent;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public Object[] getRow()
  {
    // Reads by 1-based JDBC position, so result[i] is column i+1, and the array length follows the
    // result columns given at construction.
    Object result[] = new Object[_resultCols.length];
    for(int i = 0; i < result.length; i++)
    {
      try
      {
        Object obj = _rs.getObject(i + 1);
        // SQL Date and Time values become CATDate and CATTime built from the same millisecond
        // value; any other object is passed through as returned.
        if(obj instanceof Date)
        {
          result[i] = new CATDate(((Date)obj).getTime());
        }
        else if(obj instanceof Time)
        {
          result[i] = new CATTime(((Time)obj).getTime());
        }
        else
        {
          result[i] = obj;
        }
      }
      catch (Exception e)
      {
        // A column that cannot be read stays null, and the remaining columns are still filled.
        System.out.println("CATJDBCResultSet.getRow(): Could not retreive "+ i + "th object of the row " + "(" + _resultCols[i] +"):");
        e.printStackTrace();
      }
    }
    return result;
  }

  public void finalize()
  {
    close();
  }

  private Statement     _stmt;
  private Connection    _connection;
  private CATJDBCConnection _jdbcconnection;
  private ResultSet     _rs;
  private CATTable      _table;
  private CATColumn     _resultCols[];
  private int           _count;
}
