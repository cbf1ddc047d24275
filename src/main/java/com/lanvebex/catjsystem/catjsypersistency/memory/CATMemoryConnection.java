package com.lanvebex.catjsystem.catjsypersistency.memory;

import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATConnection;
import com.lanvebex.catjsystem.catjsypersistency.CATInstanceDefinition;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
  * Implementation of CATConnection using local memory.
  *
  */
public class CATMemoryConnection extends CATConnection {

/**
 * Standard connection parameters.
 */
public CATMemoryConnection(CATInstanceDefinition iDef)
{
}

/**
 * @nodoc
 * Execute an SELECT query returning a result set.
 * Must be overloaded by each CATConnection implementations.
 *@param iTable Table to perform the query on.
 *@param iColumns Columns to query
 *@param iOps Comparison operator.
 *@param iValues Values to compare.
 *@param iOrderColumns Ordering the result set after query.
 *@param isDistinct Only distinct rows are returned.
 *@param iGroupByCol Columns available for % query.
 *@param iGroupByASC Ascending order for grouping.
 *@return Result set of the query. This result set needs to be closed once used.
 */
public CATResultSet selectExt(CATTable iTable, String[] iColumns,
			      int[] iOps, Object[] iValues, String[] iOrderColumns,
			      boolean isDistinct, String[] iGroupByCol,
			      boolean[] iGroupByASC) 
{
 // No query is run here; callers always get null, so they must handle a null result set.
 return null;

}

/**
 * @nodoc
 * Execute an SELECT query returning a result set.
 * Must be overloaded by each CATConnection implementations.
 *@param iTable Table to perform the query on.
 *@param iColumns Columns to query
 *@param iValues Values for the columns.
 *@param iOrderColumns Ordering the result set after query.
 *@return Result set of the query. This result set needs to be closed once used.
 */
public synchronized CATResultSet select(CATTable iTable,
					String[]  iColumns,
					Object[]  iValues,
					String[]  iOrderColumns) 
{
  // Get back table
  Vector rows = new Vector();
  // getTable creates and stores an empty table on first use, so selecting from an unknown table
  // returns an empty result rather than failing.
  Vector table = getTable(iTable.getName());

  // Search in which column we appear to build the result set
  CATColumn[] cols  = iTable.getColumns();
  // A null index means no filter, so every row of the table is returned.
  int[]       index = null;
  if ((iColumns != null) && (iColumns.length>0)) {
    index = new int[iColumns.length];
    // A column name not found in the table leaves its index at 0, so that filter silently compares
    // against the first column.
    for (int i=0; i<iColumns.length; i++) {
      for (int a=0; a<cols.length; a++)
        if (cols[a].getName().equals(iColumns[i])) {
          index[i] = a;
	  break;
	}
    }
  }
  // Create result set
  Object[] row;
  int      cnt,idx;
  for (Enumeration e = table.elements() ; e.hasMoreElements();) {
    row = (Object[]) e.nextElement();
    // Do we append to result set ?
    if (index == null)
      rows.addElement(row);
    else {
      // All filters must match (AND); iValues must be at least as long as iColumns or this throws.
      for (cnt=0; cnt<index.length; cnt++) {
        idx = index[cnt];
        // Both null: matches
        if ((row[idx] == null) && (iValues[cnt] == null))
          continue;
        // Exactly one side null is a mismatch; this check guards the equals call below against a
        // null row value.
        if (((row[idx] == null) && (iValues[cnt] != null)) ||
	    ((row[idx] != null) && (iValues[cnt] == null)))
          // Does not match
          break;
	// Values are compared with equals, so an Integer 1 does not match a Long 1 or the String "1".
	if (!(row[idx].equals(iValues[cnt])))
          // Does not match
          break;
      } // for (cnt=0; cnt<index.length; cnt++)
      // Append only if we matched all columns
      if (cnt == index.length)
        rows.addElement(row);
    }
  } // for (Enumeration e = table.elements() ;) {

  // All done, just return result set
  return new CATMemoryResultSet(rows,iTable);
}

/**
 * @nodoc
 * Execute a Group By query. Just return a result set, grouping not supported.
 * Must be overloaded by each CATConnection implementations.
 *@param iTable Table to perform the query on.
 *@param iColumns Columns to query. Must match group by.
 *@param iValues Values for the columns.
 *@param iOrderColumns Ordering the result set after query.
 *@return Result set of the query. This result set needs to be closed once used.
 */
public synchronized CATResultSet group(CATTable iTable,
				       String[]  iColumns,
				       Object[]  iValues,
				       String[]  iOrderColumns) 
{ 
   // Grouping and ordering are not applied; this is a plain filtered select.
   return select(iTable,iColumns,iValues,iOrderColumns);
}

/**
 * Delete rows.
 * Must be overloaded by each CATConnection implementations.
 *@param iTable Table to delete from.
 *@param iColumns Columns to match for deletion.
 *@param iValues Values of these columns
 */
public synchronized void delete(CATTable iTable,String[] iColumns,Object[] iValues) 
{
  // Get back table
  Vector table = getTable(iTable.getName());

  // Search index for deletion using interwoven columns and values
  CATColumn[] cols  = iTable.getColumns();
  // Unlike select, a null iColumns throws here; an empty array matches and deletes every row.
  int[]       index = new int[iColumns.length];
  for (int i=0; i<iColumns.length; i++)
    for (int a=0; a<cols.length; a++) {
      if (cols[a].getName().equals(iColumns[i])) {
        index[i] = a;
	break;
      }
    }

  // Make a list of elements to delete 
  int      delIndex[] = new int[table.size()];
  Object[] row;
  int      cnt,idx,idxDel=0;
  int      pos=0;
  // pos tracks each row's index in the vector, so it must advance once per element, including rows
  // that do not match.
  for (Enumeration e = table.elements(); e.hasMoreElements();pos++) {
    row = (Object[]) e.nextElement();
    // Do we delete this row
    for (cnt=0; cnt<index.length; cnt++) {
      idx = index[cnt];
      // Both null: matches
      if ((row[idx] == null) && (iValues[cnt] == null))
        continue;
      if (((row[idx] == null) && (iValues[cnt] != null)) ||
	  ((row[idx] != null) && (iValues[cnt] == null)))
        // Does not match
        break;
      if (!(row[idx].equals(iValues[cnt])))
        // Does not match
        break;
    } // for (cnt=0; cnt<index.length; cnt++)
    // Delete rows if we matched all columns
    if (cnt == index.length) {
      // Indexes are recorded in ascending order because the table is scanned front to back.
      delIndex[idxDel] = pos;
      idxDel++;
    }
  } // for (Enumeration e = table.elements() ; e.hasMoreElements();pos++) {

  // Now we can delete from the last one
  for (int i=idxDel-1; i>=0; i--)
    table.removeElementAt(delIndex[i]);
}

/**
 * @nodoc 
 * Insert rows into table.
 * Must be overloaded by each CATConnection implementations.
 *@param iTable Name of Table to append to.
 *@param iColumns Names of the columns where values are set.
 *@param iValues Values for each columns.
 */
public synchronized void insert(CATTable   iTable,
				String[]   iColumns,
				Object[][] iValues) 
{
  // Get back table
  Vector table = getTable(iTable.getName());

  // Search index for insertion using interwoven columns and values
  CATColumn[] cols  = iTable.getColumns();
  // Unknown column names map to index 0, so their values overwrite the first column.
  int[]       index = new int[iColumns.length];
  for (int i=0; i<iColumns.length; i++)
    for (int a=0; a<cols.length; a++) {
      if (cols[a].getName().equals(iColumns[i])) {
        index[i] = a;
	break;
      }
    }

  // Append all lines to the table
  Object[] row;
  int      idx;
  // Each inner array of iValues is one row and is read in the order of iColumns; columns that are
  // not named stay null.
  for (int lin=0; lin<iValues.length; lin++) {
    // Insert values in a new line
    row = new Object[cols.length];
    for (int i=0; i<index.length; i++) {
      idx      = index[i];
      row[idx] = iValues[lin][i];
    }
    // The new row array is stored as is, so the row keeps exactly cols.length slots.
    table.addElement(row);
  }
}

/** 
 * Ckeck if connection is alive.
 * Must throw an exception if not.
 */
public void check() 
{
}


// Management of the tables in memory
private synchronized Vector getTable(String iName)
{
  // Tables live only in this connection's map, keyed by name, and are lost when the connection is
  // dropped.
  Vector table = (Vector) _tables.get(iName);
  if (table == null) {
    table = new Vector();
    _tables.put(iName,table);
  }
  return table;
}


// Storage of rows in vectors
private Hashtable _tables = new Hashtable();

} // class CATMemoryConnection
