/*
 * Holds a table name and its fixed column array, and binds each column to the table that declares
 * it. A column already bound to another table is reported and stays with its first table. Lookups
 * by name scan the array in order and match names exactly, case-sensitively.
 */
package com.lanvebex.catjsystem.catjsypersistency;

public class CATTable
{
   protected String _name;
   protected CATColumn[] _columns;

   /**
    * Leaves _name and _columns null; a subclass must set them before getColumn, getColumns or
    * toString are used, since those read _columns.
    */
   protected CATTable()
   {
   }

   public CATTable(String name, CATColumn[] columns)
   {
      _name = name;
      _columns = columns;
      for ( int i = 0 ; i < columns.length ; i++ )
      {
         // A column belongs to a single table; the first table that binds it keeps it.
         if ( columns[i].getTable() == null )
            columns[i]._setTable(this);
         else
         {
            System.out.println( "CRITICAL ERROR in CATTable["+_name+"]: CATColumn["+columns[i].getName()+"] is already declared in CATTable["+columns[i].getTable().getName()+"]");
            Thread.dumpStack();
         }
      }
   }

   public CATColumn[] getColumns()
   {
      return _columns;
   }

   /**
    * The result has one slot per requested name, in the same order; a name with no matching column
    * gets a null slot plus a printed error, and a null array of names gives null.
    */
   public CATColumn[] getColumns(String[] names)
   {
      if ( names == null )
         return null;
      CATColumn[] columns = new CATColumn[names.length];
      for ( int i = 0 ; i < names.length ; i++ )
      {
         CATColumn column = getColumn( names[i] );
         if ( column == null )
            System.out.println( "ERROR in CATTable["+getName()+"]: column["+names[i]+"] not found!" );
         columns[i] = column;
      }
      return columns;
   }


   /**
    * Returns the first column with this exact name, or null when none matches.
    */
   public CATColumn getColumn( String name )
   {
      for ( int i = 0 ; i < _columns.length ; i++ )
      {
         if ( _columns[i].getName().equals( name ) )
            return _columns[i];
      }
      return null;
   }

   public String getName()
   {
      return _name;
   }

   public String toString()
   {
      StringBuffer buffer = new StringBuffer();

      buffer.append(getClass().getName());
      buffer.append(" [");
      buffer.append(_name);
      buffer.append("]\n");

      for ( int i = 0 ; i < _columns.length ; i++ )
      {
         buffer.append("   ");
         buffer.append(_columns[i].toString());
         buffer.append("\n");
      }

      return buffer.toString();
   }
}
