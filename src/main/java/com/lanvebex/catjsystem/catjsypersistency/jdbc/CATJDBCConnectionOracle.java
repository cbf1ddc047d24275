/*
 * Inserts rows into an Oracle table in two phases over one pooled connection. A prepared insert
 * binds the non-blob values and puts Empty_Blob() in each blob column. Then, if any blob column is
 * present, a select for update finds each inserted row by its non-blob values and streams the byte
 * arrays into its blobs. Strings pass through the pool's mangle in both phases, so the lookup
 * matches what was stored. The first row failure is rethrown as a RuntimeException after the
 * statement and connection are freed.
 */
package com.lanvebex.catjsystem.catjsypersistency.jdbc;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjdbc.Connection;
import com.lanvebex.catjsystem.catjdbc.PreparedStatement;
import com.lanvebex.catjsystem.catjdbc.ResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnBlob;
import com.lanvebex.catjsystem.catjsypersistency.CATInstanceDefinition;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;

import java.io.OutputStream;
import java.sql.SQLException;

public class CATJDBCConnectionOracle extends CATJDBCConnection
{
  public CATJDBCConnectionOracle(CATInstanceDefinition def)
  {
    super(def);
  }
  
  /**
   * rows names the columns to write, and each data[i] holds its values in the same order as the
   * column array built from it; for example, columns id, name and img (a blob) give insert into T
   * (id, name, img) values (?, ?, Empty_Blob()) and select img from T where id=? and name=? for
   * update.
   */
  public void insert(CATTable table, String rows[], Object data[][])
  {
    Connection conn = getConnection();
    // Without a connection the call returns quietly: nothing is inserted and no exception is
    // raised.
    if(conn == null)
    {
      return;
    }
    createTable(conn,
                table);
    PreparedStatement stmt = null;
    // Holds the first row failure from either phase; later failures are only printed.
    Exception failure = null;
    CATColumn colArray[] = table.getColumns(rows);
    try
    {
      StringBuffer insertSQL = new StringBuffer();
      insertSQL.append("insert into ");
      insertSQL.append(table.getName());
      insertSQL.append(" (");
      for(int i = 0; i < colArray.length; i++)
      {
        if(i > 0)
        {
          insertSQL.append(", ");
        }
        insertSQL.append(colArray[i].getName());
      }
      insertSQL.append(") values (");
      // Set when any blob column is present, and only then does the select-and-write phase run.
      boolean hasBlobs = false;
      for(int i = 0; i < colArray.length; i++)
      {
        if(i > 0)
        {
          insertSQL.append(", ");
        }
        if(colArray[i] instanceof CATColumnBlob)
        {
          // Blob columns get no placeholder and are created empty for the second phase to fill, so
          // placeholder numbers count non-blob columns only.
          insertSQL.append("Empty_Blob()");
          hasBlobs = true;
        }
        else
        {
          insertSQL.append("?");          
        }
      }
      insertSQL.append(")");
      
      _trace.println(insertSQL.toString());
      stmt = conn.prepareStatement(insertSQL.toString());
      for (int i = 0; i < data.length; i++)
      {
        ResultSet result = null;
        try
        {
          // Binds at the placeholder number of each non-blob column; a value of any other type
          // leaves its parameter unbound.
          int index = 0;
          for (int c = 0; c < colArray.length; c++)
          {
            if (colArray[c] instanceof CATColumnBlob)
            {
              continue;
            }
            index = index + 1;
            Object value = data[i][c];
            if (value instanceof String)
            {
              stmt.setString(index, _pool.mangle((String) value));
            }
            else if (value instanceof Integer
                     || value instanceof Boolean
                     || value instanceof Short
                     || value instanceof Long
                     || value instanceof Double
                     || value instanceof Float)
            {
              stmt.setObject(index, value);
            }
          }
          // Runs each insert through executeQuery; a failing row is printed and the loop moves on
          // to the next row; the first failure, here or in the blob phase below, reaches the
          // caller once all rows are done.
          result = stmt.executeQuery();
        }
        catch (SQLException e)
        {
          e.printStackTrace();
          if (failure == null)
          {
            failure = e;
          }
        }
        finally
        {
          try
          {
            if(result != null)
            {
              result.close();
            }
          }
          catch (SQLException e)
          {
            e.printStackTrace();
          }
        }
      }
      if(hasBlobs)
      {
        // The insert statement is freed before stmt is reused for the select.
        freeStatement(stmt);

        /* The following query ensures that every column that is not a blob is
         * used in the where clause to find the row the blob should be added to.
         */
        boolean isFirst = true;
        StringBuffer selectSQL = new StringBuffer();
        selectSQL.append("select ");
        for(int i = 0; i < colArray.length; i++)
        {
          if(colArray[i] instanceof CATColumnBlob)
          {
            if(!isFirst)
            {
              selectSQL.append(", ");
            }
            selectSQL.append(colArray[i].getName());
            isFirst = false;
          }
        }
        selectSQL.append(" from ");
        selectSQL.append(table.getName());
        selectSQL.append(" where ");
        isFirst = true;
        for(int i = 0; i < colArray.length; i++)
        {
          if(!(colArray[i] instanceof CATColumnBlob))
          {
            if(!isFirst)
            {
              selectSQL.append(" and ");
            }
            selectSQL.append(colArray[i].getName());
            selectSQL.append("=?");
            isFirst = false;
          }
        }
        // for update locks each matched row so that its blob locators can be written through.
        selectSQL.append(" for update");
        _trace.println(selectSQL.toString());
        stmt = conn.prepareStatement(selectSQL.toString());
        for (int i = 0; i < data.length; i++)
        {
          ResultSet result = null;
          try
          {
            // index again counts placeholders, which stand only for non-blob columns; an unbound
            // value backs the counter out, so for row [5, "a", bytes] index is 2 after "a", rises
            // to 3 for the byte array and drops back to 2.
            int index = 0;
            for (int c = 0; c < colArray.length; c++)
            {
              index = index + 1;
              Object value = data[i][c];
              if (value instanceof String)
              {
                stmt.setString(index, _pool.mangle((String) value));
              }
              else if (value instanceof Integer
                       || value instanceof Boolean
                       || value instanceof Short
                       || value instanceof Long
                       || value instanceof Double
                       || value instanceof Float)
              {
                stmt.setObject(index, value);
              }
              else
              {
                index = index - 1;
              }
            }
            result = stmt.executeQuery();
            // Only the first row returned receives the blob data.
            if(result.next())
            {
              for(int c = 0; c < colArray.length; c++)
              {
                Object value = data[i][c];
                // Each byte array value is written into the blob of the column at the same
                // position, found by that column's name in the selected row.
                if(value instanceof byte[])
                {
                  byte buf[] = (byte[])value;
                  OutputStream out = result.getBlob(colArray[c].getName()).setBinaryStream(0L);
                  out.write(buf);
                  out.close();
                }          
              }
            }
            else
            {
              // A missing row counts as a row failure and is recorded like any other.
              throw new SQLException("No row found");
            }
            result.close();
          }
          catch (Exception e)
          {
            e.printStackTrace();
            if (failure == null)
            {
              failure = e;
            }
          }
          finally
          {
            try
            {
              if(result != null)
              {
                result.close();
              }
            }
            catch (SQLException e)
            {
              e.printStackTrace();
            }
          }
        }
      }
    }
    catch (SQLException e)
    {
      // Errors while building or preparing either statement are printed here and do not reach the
      // caller, unlike row failures.
      e.printStackTrace();
    }
    finally
    {
      // This is the select statement when blobs were handled, otherwise the insert statement.
      if(stmt != null)
      {
        freeStatement(stmt);
      }
      if(conn != null)
      {
        freeConnection(conn);
      }
    }
    // Raised only after cleanup, wrapping the first recorded failure.
    if (failure != null)
    {
      throw new RuntimeException(failure);
    }
  }

  /**
   * Receives each SQL text before it is prepared.
   */
  private static CATTrace _trace = CATTrace.getTrace("CATJDBCConnectionOracle");
}
