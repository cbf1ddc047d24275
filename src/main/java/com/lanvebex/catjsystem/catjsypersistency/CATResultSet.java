/*
 * Cursor over a selected set of rows, read column by column by name.
 */
package com.lanvebex.catjsystem.catjsypersistency;

public interface CATResultSet
{
   public int getCount();
   public boolean next();
   public String getString(String columnName);
   public int getInteger(String columnName);
   public byte[] getBytes(String columnName);
   public Object[] getRow();
   public void close();
}
