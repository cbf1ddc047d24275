/*
 * Holds the rows of a file select in memory as Object arrays, plus a map from column name to
 * position in those arrays that CATFileConnection fills. The cursor starts at -1, before the first
 * row, so next must be called before any getter.
 */
package com.lanvebex.catjsystem.catjsypersistency.file;

import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;

import java.util.Hashtable;
import java.util.Vector;

public class CATFileResultSet implements CATResultSet
{
   public int getCount()
   {
      return _rows.size();
   }

   public boolean next()
   {
      // Advances even past the end, so a getter called after next returned false fails on the
      // index.
      _index++;
      if ( _index >= _rows.size() )
         return false;
      return true;
   }

   public String getString(String columnName)
   {
      return getCol(columnName).toString();
   }

   public int getInteger(String columnName)
   {
      // Only works when the stored value is an Integer; any other type throws ClassCastException.
      return ((Integer)getCol(columnName)).intValue();
   }

   public byte[] getBytes(String columnName)
   {
      return (byte[])getCol(columnName);
   }

   public Object[] getRow()
   {
      return (Object[])_rows.elementAt( _index );
   }

   public void close()
   {
      _rows.removeAllElements();
      _index = 0;
   }

   private Object getCol( String columnName )
   {
      Object[] row = (Object[])_rows.elementAt( _index );
      // The name must be one of the selected columns; any other name finds no position and throws
      // NullPointerException.
      return row[((Integer)_cols.get(columnName)).intValue()];
   }


   protected Vector _rows = new Vector();
   protected int _index = -1;
   protected Hashtable _cols = new Hashtable();
}
