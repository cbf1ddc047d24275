package com.lanvebex.catjsystem.catjsypersistency.jdbc;

import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTime;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjdbc.Connection;
import com.lanvebex.catjsystem.catjdbc.PreparedStatement;
import com.lanvebex.catjsystem.catjdbc.ResultSet;
import com.lanvebex.catjsystem.catjdbc.Statement;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnBlob;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnBoolean;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnDate;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnDouble;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnFloat;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnInteger;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnLong;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnShort;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnTime;
import com.lanvebex.catjsystem.catjsypersistency.CATConnection;
import com.lanvebex.catjsystem.catjsypersistency.CATInstanceDefinition;
import com.lanvebex.catjsystem.catjsypersistency.CATJoinTable;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionManager;

import java.io.ByteArrayInputStream;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implement the Persistency service on a SQL server.
 */
public class CATJDBCConnection extends CATConnection {

  /**
   * Create a JDBC Connection.
   * @param definition The definition of the connection. 
   */
  public CATJDBCConnection(CATInstanceDefinition definition) {
    // With no parameters there is nothing to connect to; _pool stays null and _error stays null.
    if (definition._parameters.length < 1) {
    _pool = null;
    return ;
    }

    if (_useDataSource) {
      try {
      // The database kind is taken from the URL prefix and later chooses column types, the catblob
      // type and the join syntax.
      _db2=definition._parameters[0].startsWith("jdbc:db2");
      _oracle=definition._parameters[0].startsWith("jdbc:oracle");
      // Parameter counts map to pool constructors: 1 gives URL only, 4 gives URL, user, password
      // and parameter 3, 5 skips parameter 3 and uses parameter 4, and any other count uses the
      // first three.
      if (definition._parameters.length==1) {
        _pool=new CATJDBCConnectionPoolDataSource(definition._parameters[0]);
      } else if (definition._parameters.length==5) {
        _pool=new CATJDBCConnectionPoolDataSource(definition._parameters[0],definition._parameters[1],definition._parameters[2],definition._parameters[4]);
      } else if (definition._parameters.length==4) {
        _pool=new CATJDBCConnectionPoolDataSource(definition._parameters[0],definition._parameters[1],definition._parameters[2],definition._parameters[3]);
      } else {
        _pool=new CATJDBCConnectionPoolDataSource(definition._parameters[0],definition._parameters[1],definition._parameters[2]);
      }
      // Opens and closes one connection so a pool that cannot reach the database fails here and
      // falls back, instead of failing on first use.
      _pool.get().close();
      return;
      } catch (Throwable th) {
      // The default pool needs four parameters, so with fewer the failure leaves no pool and
      // _error stays null.
      if (definition._parameters.length>=4) {
        System.out.println("WARNING : Failed to create DataSource JDBC connection pool, using default implementation");
        try {
        _pool=new CATJDBCConnectionPoolDefault(definition._parameters[0],definition._parameters[1],definition._parameters[2],definition._parameters[3]);
        } catch (Throwable th2) {
        _error = th2.toString();
        _pool = null;
        }
      } else {
        _pool = null;
      }
      return;
      }
    } else {
      // Without DataSource use, four or more parameters are required; extra ones are ignored.
      if (definition._parameters.length>=4) {
      try {
        _pool=new CATJDBCConnectionPoolDefault(definition._parameters[0],definition._parameters[1],definition._parameters[2],definition._parameters[3]);
      } catch (Throwable th) {
        _error = th.toString();
        _pool = null;
      }
      } else {
      _pool = null;
      return;
      }
    }
  }

  /**
   * Select all the values of the table where the restriction are true.
   * 
   * @param table The table that contains the instances.
   * @param columns The column that will be constrained.
   * @param values the value to compare with the values of the table.
   * @param columnsToTake the columns which value should be return
   */
  public CATResultSet select(CATTable table,String[] columns,Object[] values, String[] columnsToTake) {
    // A String containing "%" gets code 6 ("like"), anything else code 0 ("="); e.g. "AB%" matches
    // by prefix while "AB" matches exactly. The array is sized by columns but filled by values, so
    // values must not be longer than columns.
    int [] restriction = null;
    if (values != null) {
      restriction = new int[columns.length];

      for (int i=0;i<values.length;i++){
        if (values[i] instanceof String && ((String)values[i]).indexOf("%") != -1) {
          restriction[i] = 6;
        } else {
          restriction[i] = 0;
        }
      }
    }
    // No ordering is requested, so the rows come back in whatever order the database returns.
    return selectExt(table,columns,restriction,values, columnsToTake,false,null,null);

  }

  /**
   * Select all the values of the table where the restriction are true and do a group by.
   *
   * @param table The table that contains the instances.
   * @param columns The column that will be constrained.
   * @param values the value to compare with the values of the table.
   * @param groupByColumnsList the columns to group by.
   */
  public CATResultSet group(CATTable table,
        String[] columns, Object[]  values,
        String[]  groupByColumnsList) {

    // Same restriction rule as select: "%" in a String value gives "like", otherwise "=".
    int[] restriction = null;
    if (values != null) {
      restriction = new int[columns.length];

      for (int i=0;i<values.length;i++){
        if (values[i] instanceof String && ((String)values[i]).indexOf("%") != -1) {
          restriction[i] = 6;
        } else {
          restriction[i] = 0;
        }
      }
    }
    // Passing true makes the query "select distinct" over the group-by columns; no SQL group by
    // clause is produced.
    return selectExt(table,columns,restriction,values, groupByColumnsList,true,null,null);
  }

  /**
   * Delete all the values of the table that have the value specified for the column specified.
   * 
   * @param table The table that contains the instance.
   * @param columns The column that will be compared with the value.
   * @param values The value that column must have.
   */
  public void delete(CATTable table,String [] columns,Object[] values) {
    Connection connection = getConnection();
    if (connection == null) {
      return ;
    }
    // Creates the table first if missing, so deleting from a table never created does not fail on
    // a missing table.
    createTable(connection,table);

    StringBuffer buffer = new StringBuffer();
    buffer.append("delete from " );
    buffer.append(table.getName());

    // The where clause is always appended, so an empty columns array yields "where" with no
    // condition and the statement fails; the error is only printed.
    buffer.append(" where ");
      for (int i = 0 ; i < columns.length ; i ++)
      {
      if (i > 0) buffer.append(" and ");

      buffer.append(columns[i]);
      buffer.append("= ?");
      }
    _trace.println(buffer.toString());

    try {
      PreparedStatement pstmt = connection.prepareStatement(buffer.toString());
      // Values are bound in the same order as columns; values must be at least as long as columns,
      // or the unbound parameters make the delete fail.
      for (int i = 0 ; i < values.length ; i ++)
      {
      pstmt.setObject(i+1,toSQL(values[i]));
      }
      // The commit happens in freeConnection; the statement is not freed when executeUpdate
      // throws.
      pstmt.executeUpdate();
      freeStatement(pstmt);
    } catch (Throwable th) {
      th.printStackTrace();
    }

    freeConnection(connection);
  }

  /**
   * Insert values in a table.
   * 
   * @param table The table that will contains the instances.
   * @param columns The list of the columns that will be filled.
   * @param values Each line correspond to one instance. This parameter correspond to all instance of the table.
   */
  public void insert(CATTable table,String[] columns,Object[][] values) {
    Connection connection = getConnection();
    if (connection == null) {
      return ;
    }
    createTable(connection,table);
    PreparedStatement pstmt = null;
    Throwable failure = null;

    // Column order here fixes both the SQL column list and the index into each row of values.
    CATColumn[] catColumns = table.getColumns(columns);

    try {

      StringBuffer buffer = new StringBuffer();
      buffer.append("insert into " );
      buffer.append(table.getName());
      buffer.append(" (");

      for (int i = 0 ; i < catColumns.length ; i ++)
      {
      if (i > 0) buffer.append(", ");
      buffer.append(catColumns[i].getName());
      }

      buffer.append(") values (");
      for (int i = 0 ; i < catColumns.length ; i ++)
      {
      if (i > 0) buffer.append(", ");
      buffer.append("?");
      }
      buffer.append(")");

      _trace.println(buffer.toString());

      pstmt = connection.prepareStatement(buffer.toString());

      // One prepared statement is reused for every row; each row is executed on its own, and a
      // failing row is printed and skipped while the others still go in before the single commit;
      // the first failure then reaches the caller.
      for (int j = 0 ; j < values.length ; j ++)
      {
      try{
        for (int i = 0 ; i < catColumns.length ; i ++)
          {
            // Byte arrays are bound as binary streams with an explicit length rather than going
            // through toSQL and setObject.
            if (values[j][i] instanceof byte[])
          {
            byte[] val = (byte[])values[j][i] ;
            ByteArrayInputStream bain = new ByteArrayInputStream(val);
            pstmt.setBinaryStream(i+1, bain, val.length);
          } else {
            pstmt.setObject(i+1,toSQL(values[j][i]));
          }
          }
        pstmt.executeUpdate();
        } catch (Throwable th) {
        th.printStackTrace();
        if (failure == null) failure = th;
        }
      }
    }  catch (Throwable th) {
      th.printStackTrace();
    } finally {
      if (pstmt != null) freeStatement(pstmt);
      if (connection != null) freeConnection(connection);
    }
    if (failure != null) throw new RuntimeException(failure);
  }

  // ---------------------------
  // --- Utility functions ---
  // ---------------------------

  /**
   * Retreive a connection from the specified connection pool.
   */
  protected  Connection  getConnection(){
    // No pool means the constructor failed, so callers get null and return early without error.
    if (_pool == null) {
      return null;
    }
    try {
      Connection con = _pool.get();
      // Auto-commit is switched off so the work of one call is committed together in
      // freeConnection.
      con.setAutoCommit(false);
      return con;
    } catch (Throwable th) {
      th.printStackTrace();
      return null;
    }
  }

  /**
   * Put a connection in the specified pool.
   * This function is called by each method when the work is done with the connection.
   * @param connection The Connection to free.
   */
  protected void freeConnection(Connection connection)
  {
    try {
      try {
        // A commit failure is printed only when the transaction manager is off; the connection is
        // returned to the pool either way.
        connection.commit();
      } catch (Throwable th) {
        if (!CATTransactionManager._activateTxManager) th.printStackTrace();
      }
      _pool.release(connection);
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  protected Statement getStatement(Connection connection)
  {
    try {
      return connection.createStatement();
    } catch (Throwable th) {
      th.printStackTrace();
      return null;
    }
  }

  protected void freeStatement(Statement statement)
  {
    try {
      statement.close();

    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  protected void createTable(Connection connection,CATTable table)
  {
    // The table is recorded before the existence test, so if the test or the create fails it is
    // not retried for this table.
    if (_testedTables.contains(table)) return ;
    // Join tables are views over other tables and are never created.
    if (table instanceof CATJoinTable) return;
    _testedTables.put(table,table);
    // we do not want to create a table if it does exist
    try {
      // If the metadata lookup throws, the code goes on and tries the create; an "already exists"
      // error is then swallowed below.
      if (connection.getMetaData().tableExists(table.getName())) return;
    } catch (SQLException e) {
      e.printStackTrace();
    }

    Statement statement=null;
    try {
      // On DB2 blob columns use the distinct type catblob, which must exist before the create
      // table that refers to it.
      if (_db2) {
        createCATBlob(connection);
      }
      statement = connection.createStatement();

      StringBuffer buffer = new StringBuffer();
      buffer.append("create table " );
      buffer.append(table.getName());
      buffer.append(" ( ");

      // Columns are written in table order; a column of a type not listed here gets a name with no
      // type, and the create then fails.
      for (int i = 0; i < table.getColumns().length ; i ++) {
      buffer.append(table.getColumns()[i].getName());
      buffer.append(" ");
      if (table.getColumns()[i] instanceof CATColumnString ) {
        buffer.append("varchar(");
        buffer.append(((CATColumnString)table.getColumns()[i]).getMaxLength());
        buffer.append(")");
      }
      else if (table.getColumns()[i] instanceof CATColumnInteger ) {
        buffer.append("int");
      }
      else if (table.getColumns()[i] instanceof CATColumnDouble ) {
        if (_db2) buffer.append("double");
        else buffer.append("NUMBER");
      }
      else if (table.getColumns()[i] instanceof CATColumnFloat ) {
        buffer.append("float");
      }
      else if (table.getColumns()[i] instanceof CATColumnBoolean ) {
        // Boolean columns are stored as int.
        buffer.append("int");
      }
      else if (table.getColumns()[i] instanceof CATColumnShort ) {
        buffer.append("smallint");
      }
      else if (table.getColumns()[i] instanceof CATColumnLong ) {
        // Long is bigint on DB2 and "long" elsewhere.
        if (_db2) buffer.append("bigint");
        else buffer.append("long");
      }
      else if (table.getColumns()[i] instanceof CATColumnDate ) {
        buffer.append("date");
      }
      else if (table.getColumns()[i] instanceof CATColumnTime ) {
        buffer.append("time");
      }
      else if (table.getColumns()[i] instanceof CATColumnBlob ) {
        String type;
        if (_db2) type="catblob";
        else type="blob";
        buffer.append(type);
      }
      if (i < table.getColumns().length - 1) buffer.append(", ");

        }
      buffer.append(" )");

        _trace.println(buffer.toString());

        statement.executeUpdate(buffer.toString());
    } catch (Throwable th) {
      String mess = th.getMessage();
      if (mess == null) mess = th.toString();
      if (mess != null) {
        // SQL0601N (DB2) and ORA-00955 (Oracle) report an existing object, so a table created in
        // the meantime is not treated as an error.
        if (mess.indexOf("SQL0601N")>=0) {
            // l'objet existe déjà
            return;
        } else if (mess.indexOf("ORA-00955")>=0) {
            // l'objet existe déjà
            return;
        }
      }
        th.printStackTrace();
    } finally {
      if (statement != null) {
        try {
          statement.close();
        } catch (Throwable th) {
          th.printStackTrace();
        }
      }
    }
  }

  private void createCATBlob(Connection connection) {
    // The flag is per connection object, so the catalog lookup is done at most once after success.
    if (_isCATBlobCreated) return;

    // Checks the DB2 catalog, so a type made by an earlier run is reused rather than created
    // again.
    String select = "select typename from SYSCAT.DATATYPES where typename like 'CATBLOB'";

    PreparedStatement pstmt = null;
    try {
      pstmt = connection.prepareStatement(select);
      ResultSet rs = pstmt.executeQuery();
      if (rs.next()) {
        _isCATBlobCreated = true;
      }
    } catch (Throwable th) {
      th.printStackTrace();
    } finally {
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Throwable th) {
          th.printStackTrace();
        }
        pstmt=null;
      }
    }
    if (!_isCATBlobCreated) {
      // Each catblob value is limited to 500K; if creating the type fails, the flag stays false
      // and the next DB2 create table tries again.
      String values="CREATE DISTINCT TYPE catblob AS BLOB (500K)";

      try {
        pstmt = connection.prepareStatement(values);
        pstmt.executeUpdate();
        _isCATBlobCreated=true;
      } catch (Throwable th) {
        th.printStackTrace();
      } finally {
        if (pstmt != null) {
          try {
            pstmt.close();
          } catch (Throwable th) {
            th.printStackTrace();
          }
          pstmt=null;
        }
      }
    }
  }


  /**
   * Test the connection.
   */
  public void check() {
    // Reports the constructor's failure; _error is null when too few parameters were given.
    if (_pool == null) {
      throw new RuntimeException(_error);
    }
    Connection con = null;
    try {
      con = _pool.get();
      if (con == null) {
      throw new RuntimeException("No database connection available");
    }
      // The connection is released before con is cleared, so the finally block releases only when
      // release itself threw.
      _pool.release(con);
      con = null;
    } finally {
      if (con != null) {
      _pool.release(con);
        con = null;
      }
    }
  }

  //-----------------------------------------------
  // Translating byte array to java.io.InputStream
  //-----------------------------------------------

  private Object toSQL(Object input) {
    // CATDate and CATTime become java.sql types from their time value; other objects pass through
    // as they are.
    if (input instanceof CATDate) {
      return new java.sql.Date(((CATDate)input).getTime());
    } else if (input instanceof CATTime) {
      return new java.sql.Time(((CATTime)input).getTime());
    } else if (input instanceof byte[]) {
      // A byte array becomes a stream here, but the select and delete paths pass the result to
      // setObject, not to setBinaryStream as insert does.
      return new ByteArrayInputStream((byte[])input);
    }
    return input;
  }

  /**
   * Select all the values of the table with searching criterias.
   * 
   * @param table The table that contains the information.
   * @param columns The column that will be constrained.
   * @param rests the nature of the restriction for each column.
   * @param values the value to compare with the values of the table.
   * @param columnsToTake the columns which information will be returned.
   * @param orderColumns The criterias to sort output.
   * @param orderDesc true to get a descending sort, false to get an ascending sort.
   * @return the resulting data set.
   */
  public CATResultSet selectExt(CATTable table, String[] columns, int[] rests, Object[] values,
                  String[] columnsToTake, boolean group,
                  String[] orderColumns, boolean[] orderDesc) {
    // Column names are resolved to column objects on the given table before the SQL is built.
    return selectExt(table,table.getColumns(columns),rests,values,table.getColumns(columnsToTake),group,
             table.getColumns(orderColumns),orderDesc);
  }


  /**
   * Select all the values of the table with searching criterias.
   * 
   * @param table The table that contains the information.
   * @param columns The column that will be constrained.
   * @param rests the nature of the restriction for each column.
   * @param values the value to compare with the values of the table.
   * @param columnsToTake the columns which information will be returned.
   * @param orderColumns The criterias to sort output.
   * @param orderDesc true to get a descending sort, false to get an ascending sort.
   */
  private CATResultSet selectExt(CATTable table, CATColumn[] columns, int[] rests, Object[] values,
                  CATColumn[] columnsToTake, boolean group,
                  CATColumn[] orderColumns, boolean[] orderDesc) {
    Connection connection = getConnection();
    if (connection == null) {
      return null;
    }
    createTable(connection,table);
    PreparedStatement pstmt = null;
    ResultSet resultSet = null;
    try {
      boolean join=false;
      Vector tableList=null;
      Vector joinList=null;
      // For a join table, only the tables that hold a constrained or returned column take part,
      // listed in the order first seen.
      if (table instanceof CATJoinTable) {
        tableList = new Vector();
        if (columns != null) {
          for (int i=0;i<columns.length;i++) {
            if (tableList.contains(columns[i].getTable())) continue;
            tableList.addElement(columns[i].getTable());
          }
        }
        if (columnsToTake != null) {
          for (int i=0;i<columnsToTake.length;i++) {
            if (tableList.contains(columnsToTake[i].getTable())) continue;
            tableList.addElement(columnsToTake[i].getTable());
          }
        }
        // A join clause is needed only when at least two tables are used; with one table,
        // tableList holds just that table.
        if (tableList.size()>=2) {
          join=true;
          joinList = new Vector();
          for (int i=0;i<((CATJoinTable)table).getJoin().length;i++) {
            CATColumn[] tmpJoin=((CATJoinTable)table).getJoin()[i];
            CATTable tmpTab0=tmpJoin[0].getTable();
            CATTable tmpTab1=tmpJoin[1].getTable();
            // Join conditions are kept only when both of their tables are in use.
            if (tableList.contains(tmpTab0) && tableList.contains(tmpTab1)) {
              joinList.addElement(tmpJoin);
            }
          }
        }
      }

      // Two statements are built side by side: a count of the matching rows, passed to the result
      // set as its size, and the query itself.
      StringBuffer count = new StringBuffer();
      StringBuffer request = new StringBuffer();
      count.append("select count(");
      request.append("select ");
      if (group) {
        count.append("distinct ");
        request.append("distinct ");
      }
      count.append(" * ");
      if (columnsToTake == null) request.append(" * ");
      else {
        for (int i=0;i<columnsToTake.length;i++) {
          if (i>0) request.append(", ");
          if (table instanceof CATJoinTable) {
            request.append(columnsToTake[i].getTable().getName()+"."+columnsToTake[i].getName());
            String alias = ((CATJoinTable)table).getAlias(columnsToTake[i]);
            if (alias != null) {
            request.append(" as "+alias);
            }
          } else {
            request.append(columnsToTake[i].getName());
          }
        }
      }
      count.append(")");
      count.append(" from ");
      request.append(" from ");

      if (table instanceof CATJoinTable) {
        // Outer joins use the ANSI join syntax except on Oracle, where the join conditions go in
        // the where clause instead.
        if (join && ((CATJoinTable)table).isOuter()
            && !_oracle) {
          // complicated way because outer join semantic

          // pas encore d'architecture générique
          // donc on le suppose toujours de cette manière :
          // select * from A, B where colonne de A =* colonne de B
          //
          // select * from TA
          // left outer join TB  on TA.numero *= TB.numero
          // left outer join TC  on TA.numero *= TB.numero
          if (((CATJoinTable)table).getLeadingTable() != null) {

            // The leading table comes first; every other used table follows after a single "left
            // outer join"; two or more such tables are grouped in parentheses, cross joined, so the
            // one "on" below applies to the whole group.
            boolean grouped = tableList.size() - (tableList.contains(((CATJoinTable)table).getLeadingTable()) ? 1 : 0) > 1;
            count.append(((CATJoinTable)table).getLeadingTable().getName());
            count.append(" left outer join ");

            request.append(((CATJoinTable)table).getLeadingTable().getName());
            request.append(" left outer join ");
            if (grouped) {
            count.append("(");
            request.append("(");
            }

            boolean isFirst=false;
            for (int i = 0 ; i < tableList.size(); i++) {
            if ((CATTable)tableList.elementAt(i)!=((CATJoinTable)table).getLeadingTable()) {
              if (isFirst) {
              count.append(" cross join ");
              request.append(" cross join ");
              } else {
              isFirst= true;
            }
            count.append(((CATTable)tableList.elementAt(i)).getName());
            request.append(((CATTable)tableList.elementAt(i)).getName());
            }
          }
            if (grouped) {
            count.append(")");
            request.append(")");
            }
        } else {
            // should test for each occurrence and make a view for each set but ...

            count.append(((CATTable)tableList.elementAt(0)).getName());
            // Without a leading table the first used table is full outer joined to the others.
            count.append(" full outer join ");

            request.append(((CATTable)tableList.elementAt(0)).getName());
            request.append(" full outer join ");

            for (int i = 1 ; i < tableList.size(); i++) {
            if (i>1) {
            count.append(", ");
            request.append(", ");
          }
              count.append(((CATTable)tableList.elementAt(i)).getName());
              request.append(((CATTable)tableList.elementAt(i)).getName());
            }
          }

          // Join conditions are combined with "and" after one shared "on".
          count.append(" on ");
          request.append(" on ");

          for (int i = 0 ; i < joinList.size(); i ++)
          {
            if (i > 0) {
            count.append(" and ");
            request.append(" and ");
          }
          CATColumn[] join2 = (CATColumn[])joinList.elementAt(i);
          count.append(join2[0].getTable().getName()+"."+join2[0].getName());
          count.append(" = ");
          count.append(join2[1].getTable().getName()+"."+join2[1].getName());
          request.append(join2[0].getTable().getName()+"."+join2[0].getName());
          request.append(" = ");
          request.append(join2[1].getTable().getName()+"."+join2[1].getName());

          }
        } else {
          // An inner or Oracle join lists the tables with commas; the join conditions, if any, go
          // in the where clause.
          for (int i = 0 ; i < tableList.size(); i ++)
            {
            if (i > 0) {
            count.append(", ");
            request.append(", ");
          }
            count.append(((CATTable)tableList.elementAt(i)).getName());
            request.append(((CATTable)tableList.elementAt(i)).getName());
            }
        }
      } else {
        count.append(table.getName());
        request.append(table.getName());
    }

      if (columns != null && columns.length > 0) {
      count.append(" where ");
      request.append(" where ");

      for (int i = 0 ; i < columns.length ; i ++)
        {
        if (i > 0) {
        count.append(" and ");
        request.append(" and ");
      }
        // Each condition is qualified with its table name, so the same column name from two joined
        // tables stays unambiguous.
        count.append(columns[i].getTable().getName()+"."+columns[i].getName());
        request.append(columns[i].getTable().getName()+"."+columns[i].getName());
        count.append(" ");
        request.append(" ");
                // Without restriction codes every condition uses "=".
                if (rests == null) {
          count.append(SQL_COMPARATORS[0]);
          request.append(SQL_COMPARATORS[0]);
        } else {
          count.append(SQL_COMPARATORS[rests[i]]);
          request.append(SQL_COMPARATORS[rests[i]]);
                }
        count.append(" ?");
        request.append(" ?");
        }
      }

      // Inner and Oracle join conditions go in the where clause, which they open when there is no
      // constraint.
      if (join && (_oracle || !((CATJoinTable)table).isOuter())) {
      CATTable outerTable = ((CATJoinTable)table).isOuter() ? ((CATJoinTable)table).getLeadingTable() : null;
      for (int i = 0 ; i < joinList.size(); i ++)
      {
        String sep = (i == 0 && (columns == null || columns.length == 0)) ? " where " : " and ";
        count.append(sep);
        request.append(sep);
        CATColumn[] join2 = (CATColumn[])joinList.elementAt(i);
        count.append(join2[0].getTable().getName()+"."+join2[0].getName());
        request.append(join2[0].getTable().getName()+"."+join2[0].getName());
        // The outer marker goes on the column of the table joined to the leading table; joins not
        // touching it use plain "=".
        if (join2[0].getTable() == outerTable) {
            count.append(" = ");
            request.append(" = ");
        } else if (join2[1].getTable() == outerTable) {
            count.append("(+) = ");
            request.append("(+) = ");
        } else {
            count.append(" = ");
            request.append(" = ");
        }
        count.append(join2[1].getTable().getName()+"."+join2[1].getName());
        request.append(join2[1].getTable().getName()+"."+join2[1].getName());
        if (join2[0].getTable() == outerTable) {
            count.append("(+)");
            request.append("(+)");
        }
          }
        }

      // Order by goes on the request only, not the count; orderDesc is never read, so the sort is
      // always ascending.
      if (orderColumns != null && orderColumns.length > 0) {

      request.append(" order by ");
      for (int i = 0 ; i < orderColumns.length ; i ++)
        {
        if (i > 0) {
        request.append(", ");
      }
        request.append(orderColumns[i].getTable().getName()+"."+orderColumns[i].getName());
      }
    }

      _trace.println("count request: " + count.toString());

      // A count of -1 tells the result set the count failed; the query still runs.
      int countRows = -1;
      try {
        pstmt = connection.prepareStatement(count.toString());
        // Values are bound by position, matching the "?" markers in the where clause in column
        // order.
        if (values != null) {
        for (int i = 0; i < values.length; i++) {
          int pos = i + 1;
          pstmt.setObject(pos, toSQL(values[i]));
        }
      }

        resultSet = pstmt.executeQuery();
        if (resultSet.next()) {
        countRows = resultSet.getInt(1);
      }
        _trace.println(" --> count: " + countRows);

        resultSet.close();
        resultSet = null;
      } catch (Throwable th) {
        _trace.println(" --> Error while counting request result set.");
        th.printStackTrace();
      }
      freeStatement(pstmt);

      _trace.println("query request: " + request.toString());

      pstmt = connection.prepareStatement(request.toString());

      if (values != null) {
      for (int i = 0; i < values.length; i++) {
        int pos = i + 1;
        pstmt.setObject(pos, toSQL(values[i]));
      }
    }


      resultSet = pstmt.executeQuery();

      // The result set now owns the statement, connection and result; they are cleared below so
      // the finally block does not close them.
      CATJDBCResultSet rs = new CATJDBCResultSet(table,columnsToTake,pstmt,connection,resultSet,this,countRows);
      // The result set is registered with the current session, if any, as a request listener.
      if (CATSession.getCurrentSession() != null) {
        CATSession.getCurrentSession().addRequestListener(rs);
      }

      resultSet = null;
      pstmt = null;
      connection = null;

      return rs;

    } catch (Throwable th) {
      th.printStackTrace();
    } finally {
      if (resultSet != null) {
        try {
          resultSet.close();
          resultSet = null;
        } catch (Throwable th) {
          th.printStackTrace();
        }
      }
      if (pstmt != null) {
        freeStatement(pstmt);
        pstmt = null;
      }
      if (connection != null) {
        freeConnection(connection);
        connection=null;
      }
    }
    // Reached only after a printed failure; callers get null, the same as for a missing
    // connection.
    return null;
  }

  /**
   * Tracing goes to the "CATJDBCConnection" trace; each generated SQL statement is printed there
   * before it is run.
   */
  private static CATTrace _trace = CATTrace.getTrace("CATJDBCConnection");
  /**
   * Restriction codes used by select, group and selectExt index this table: 0 is "=", 6 is "like".
   * A code outside 0..6 throws ArrayIndexOutOfBoundsException while the SQL is built, which is
   * caught and turns the select into a null result.
   */
  private static String[] SQL_COMPARATORS = {"=","<=","<",">",">=","<>","like"};
  /**
   * Null when the constructor could not build a pool; every operation then returns early and check
   * reports _error.
   */
  CATIJDBCConnectionPool _pool = null;
  private boolean _db2 = false;
  private boolean _oracle = false;
  private String _error = null;
  /**
   * Tables already seen by createTable, keyed by the table itself, so the existence test and
   * create statement run at most once per table per connection object.
   */
  private Hashtable _testedTables = new Hashtable();
  private boolean _isCATBlobCreated = false;
  /**
   * Global switch read by the constructor: true tries the DataSource pool first, false goes
   * straight to the default pool.
   */
  public static boolean _useDataSource = true;
}
