package com.lanvebex.catjsystem.catjsypersistency.memory;

import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;

import java.util.Vector;

/**
 * Implementation of CATResultSet using memory.
 *
 */
public class CATMemoryResultSet implements CATResultSet {
// Handle by CATMemoryConnection.

/**
 * Standard result set.
 *@param iVector Vector to iterate on.
 *@param iTable Table the result set refer too.
 */
public CATMemoryResultSet(Vector iVector,CATTable iTable)
{
  // The vector is shared with the connection, not copied, so later changes to the table show
  // through here.
  _vector = iVector;
  _table  = iTable;
}

/**
 * Get the number of items in the result set.
 * Must be overloaded by each CATConnection implementations.
 *@return Number of items.
 */
public int  getCount() 
{
  // Return size
  if (_vector == null)
    return 0;
  return _vector.size();
}

/**
 * Jump to next item.
 * Must be overloaded by each CATConnection implementations.
 *@return False if the end is reached.
 */
public boolean next() 
{
  // Increase position
  if (_vector == null)
    return false;
  // The position starts at -1, so the first next() moves to row 0; next() must be called before
  // reading any value.
  _pos++;
  // Once past the end, _pos keeps increasing, and getItem then returns null for every column.
  if (_pos >= _vector.size())
    return false;
  return true;
}

/**
 * Return value of a column for current position in result set.
 * Must be overloaded by each CATConnection implementations.
 * The type of the column must be a String.
 *@param iCol Name of the column to get value from.
 *@return Corresponding value.
 */
public String getString(String iCol) 
{
  // This returns toString() of whatever is stored, not only String values.
  Object obj = getItem(iCol);
  if (obj == null)
    return null;
  return obj.toString();
}

/**
 * Return value of a column for current position in result set.
 * Must be overloaded by each CATConnection implementations.
 * The type of the column must be an Integer.
 *@param iCol Name of the column to get value from.
 *@return Corresponding value.
 */
public int getInteger(String iCol) 
{
  Object obj = getItem(iCol);
  if (obj == null)
    return 0;
  if (obj instanceof Integer)
    return ((Integer) obj).intValue();
  // Non-Integer values, including Long or String, read as 0, the same as null.
  return 0;
}

/**
 * Return value of a column for current position in result set.
 * Must be overloaded by each CATConnection implementations.
 * The type of the column must be a binary object.
 *@param iCol Name of the column to get value from.
 *@return Corresponding value.
 */
public byte[] getBytes(String iCol) 
{
  Object obj = getItem(iCol);
  if (obj == null)
    return null;
  if (obj instanceof byte[])
    return (byte[]) obj;
  return null;
}

/**
 * Return values of columns for current position in result set.
 * Must be overloaded by each CATConnection implementations.
 *@return Current row returned as value array.
 */
public Object[] getRow() 
{
  // Return current row
  return (Object[]) _vector.elementAt(_pos);
}

/**
 * Close the result set. Cannot be used anymore.
 * Must be overloaded by each CATConnection implementations.
 */
public void close()
{
  // Nothing to do...
}

// Return current item
private Object getItem(String iCol)
{
  // Current ok
  if (_pos < 0)
    return null;
  // Ordered before the size check so that a null vector cannot cause a NullPointerException.
  if (_vector == null)
    return null;
  if (_pos >= _vector.size())
    return null;

  // Get column position
  Object[] row  = (Object[]) _vector.elementAt(_pos);
  // Row slots follow the order of the table's columns, the same order insert uses to build rows.
  CATColumn[] cols = _table.getColumns();
  for (int i=0; i<cols.length; i++)
    if (cols[i].getName().equals(iCol))
      return row[i]; 
  return null;
}

// Members
private Vector _vector  = null;
/**
 * -1 means before the first row; getRow() throws until next() has been called.
 */
private int    _pos     = -1;
private CATTable _table = null;

} // class CATMemoryResultSet
