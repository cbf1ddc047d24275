/*
 * Stores each table as two files in one directory. name.index holds a header (marker string,
 * version, column count, then each upper-cased column name with its type byte) followed by one
 * 4-byte data offset per row. name.data holds, for each row, one int offset per column followed by
 * the values that the columns write. A delete overwrites the row's index entry with -1, and select
 * and delete skip negative entries. Once dead entries make up more than _compact percent of the
 * index, compact rewrites the table into .tmp files that replace the originals. The public data
 * methods are synchronized on the connection, so its file accesses do not interleave.
 */
package com.lanvebex.catjsystem.catjsypersistency.file;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATConnection;
import com.lanvebex.catjsystem.catjsypersistency.CATInstanceDefinition;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CATFileConnection extends CATConnection
{
   private File _directory;
   /**
    * Percentage of dead index entries above which a delete triggers compaction.
    */
   private int  _compact=50;

   static private CATTrace _trace = CATTrace.getTrace("CATFileConnection");

   private static final String INDEX = ".index";
   private static final String DATA  = ".data";
   private static final String TMP   = ".tmp";

   public CATFileConnection(CATInstanceDefinition instance)
   {
      // The first parameter is the directory path; the manager has already removed the "file:"
      // prefix.
      _directory = new File(instance._parameters[0]);
   }

   public CATResultSet selectExt(CATTable resource,
                               String[] filterNames,
                               int[] filterOperator,
                               Object[] filterValues,
                               String[] selectNames,
                               boolean isDistinct,
                               String[] sortNames,
                               boolean[] isDescending)
   {
      return null;
   }

   //----------------------------------------------
   // select
   //----------------------------------------------
   public synchronized CATResultSet select(CATTable resource,
                                           String[] filterNames,
                                           Object[] filterValues,
                                           String[] selectNames)
   {
      File        indexFile = new File(_directory, resource.getName() + INDEX );
      File        dataFile  = new File(_directory, resource.getName() + DATA );

      // A table whose index or data file is missing yields this empty result set, not null.
      CATFileResultSet resultSet = new CATFileResultSet();

      // Check if table exist
      if ( !indexFile.isFile() )
         return resultSet;
      if ( !dataFile.isFile() )
         return resultSet;

      CATColumn[] cols = resource.getColumns();

      // Search filter indexes
      Object[] filterColumns = null;
      int[]    filterIndexes;

      if ( filterNames != null )
      {
         filterIndexes = new int[filterNames.length];

         for ( int i=0 ; i<filterNames.length ; i++ )
            for ( int j=0 ; j<cols.length ; j++ )
               if ( cols[j].getName().equals(filterNames[i]) )
               {
                  filterIndexes[i] = j;
                  break;
               }
      }
      else
         filterIndexes = new int[0];

      // Search select indexes
      int[]     selectIndexes = new int[selectNames.length];

      // Every selected name must be non-null; _cols maps each found name to its position in the
      // row arrays built below.
      for ( int i=0 ; i<selectNames.length ; i++ )
         for ( int j=0 ; j<cols.length ; j++ )
            if ( cols[j].getName().equals(selectNames[i]) )
            {
               selectIndexes[i] = j;
               resultSet._cols.put( selectNames[i], new Integer(i) );
               break;
            }

      RandomAccessFile  indexRaf = null;
      RandomAccessFile  dataRaf = null;

      try {
         indexRaf  = new RandomAccessFile( indexFile, "r" );
         dataRaf  = new RandomAccessFile( dataFile, "r" );

         int indexLength;
         Object[] row;

         // Returns the position of the first index entry after the header, or 0 for an old file
         // without a header.
         int startOfindex = readHeader( indexRaf, resource );

         // Each entry is one 4-byte offset; for example, a 124-byte index with a 100-byte header
         // holds 6 entries.
         indexLength = (int)(indexRaf.length() - startOfindex)/4;

         for ( int i=0 ; i<indexLength ; i++ )
         {
            // The entries are read in order; seeks happen only in the data file, so the index
            // pointer is never moved.
            int dataOffset  = indexRaf.readInt();

            if ( dataOffset < 0 )
               continue;

            // Compare column filter values
            boolean isSame = true;
            // Filters are combined with AND, and the loop stops at the first column that does not
            // match.
            for ( int j=0 ; j<filterIndexes.length && isSame ; j++ )
            {
               CATColumn column = cols[filterIndexes[j]];
               // Two-step lookup: first the column's slot in the row's offset table, then the
               // value it points to; for a row at 200, column 2 reads the int at 208 and seeks to
               // that position.
               dataRaf.seek( dataOffset + 4 * filterIndexes[j] );
               dataRaf.seek( dataRaf.readInt() );
               isSame = column.compareToFile( dataRaf, filterValues[j] );
            }

            // Store if same
            if ( isSame == true )
            {
               // Read columns
               row = new Object[selectIndexes.length];
               for ( int j=0 ; j<selectIndexes.length ; j++ )
               {
                  CATColumn column = cols[selectIndexes[j]];
                  dataRaf.seek( dataOffset + 4 * selectIndexes[j] );
                  dataRaf.seek( dataRaf.readInt() );
                  row[j] = column.readFromFile( dataRaf );
               }

               resultSet._rows.addElement( row );
            }
         }
      }
      catch ( IOException e )
      {
         // An I/O error yields null, not a partial result.
         e.printStackTrace();
         return null;
      }
      finally
      {
         close( indexRaf );
         close( dataRaf );
      }

      _trace.println( resource.getName() + " Selected rows : " +resultSet.getCount() );
      return resultSet;
   }

   //----------------------------------------------
   // group
   //----------------------------------------------
   public synchronized CATResultSet group(CATTable resource,
                                          String[] filterNames,
                                          Object[] filterValues,
                                          String[] groupNames)
   {
      // No grouping is done; the group columns are simply selected like any other columns.
      return select( resource, filterNames, filterValues, groupNames );
   }

   //----------------------------------------------
   // delete
   //----------------------------------------------
   public synchronized void delete(CATTable resource,
                                   String[] filterNames,
                                   Object[] filterValues)
   {
      File             indexFile = new File(_directory, resource.getName() + INDEX );
      File             dataFile  = new File(_directory, resource.getName() + DATA );

      // Check if table exist
      if ( !indexFile.isFile() )
         return;
      if ( !dataFile.isFile() )
         return;

      CATColumn[]  cols = resource.getColumns();

      // Search filter indexes
      int[] filterIndexes = new int[filterNames.length];
      // filterNames must not be null; an empty array selects every live row, so all of them are
      // deleted.
      for ( int i=0 ; i<filterNames.length ; i++ )
         for ( int j=0 ; j<cols.length ; j++ )
            if ( cols[j].getName().equals(filterNames[i]) )
            {
               filterIndexes[i] = j;
               break;
            }

      RandomAccessFile  indexRaf = null;
      RandomAccessFile  dataRaf = null;

      try {
         indexRaf  = new RandomAccessFile( indexFile, "rw" );
         dataRaf  = new RandomAccessFile( dataFile, "rw" );

         int indexLength;
         int startOfindex;

         int deleteCount = 0;
         int cancelCount = 0;
         startOfindex = readHeader( indexRaf, resource );

         indexLength = (int)(indexRaf.length() - startOfindex)/4;

         for ( int i=0 ; i<indexLength ; i++ )
         {
            // Kept so the matching entry can be overwritten in place.
            int filePosition = (int)indexRaf.getFilePointer();
            int dataOffset  = indexRaf.readInt();

            if ( dataOffset < 0 )
            {
               cancelCount++;
               continue;
            }

            // Compare column filter values
            boolean isSame = true;
            for ( int j=0 ; j<filterIndexes.length && isSame ; j++ )
            {
               CATColumn column = cols[filterIndexes[j]];
               dataRaf.seek( dataOffset + 4 * filterIndexes[j] );
               dataRaf.seek( dataRaf.readInt() );
               isSame = column.compareToFile( dataRaf, filterValues[j] );
            }

            // Store if same
            if ( isSame == true )
            {
               // delete
               deleteCount++;
               // After the 4-byte write the pointer sits right after this entry again, which is
               // where the next readInt expects it.
               indexRaf.seek( filePosition );
               indexRaf.writeInt( -1 );
            }
         }

         _trace.println( resource.getName() + " Deleted rows : " +deleteCount);

         // Example: 10 entries, of which 3 were already dead and 3 are deleted now, gives 60
         // percent, above 50, so the table is compacted; exactly 50 percent does not trigger it.
         // The handles are closed first because compact replaces both files, and they are set to
         // null so the finally block does not close them again.
         if ( indexLength > 0 && ((cancelCount+deleteCount)*100) / indexLength > _compact )
         {
            indexRaf.close(); indexRaf = null;
            dataRaf.close();  dataRaf  = null;
            compact( resource );
         }
      }
      catch ( IOException e )
      {
         e.printStackTrace();
         return;
      }
      finally
      {
         close( indexRaf );
         close( dataRaf );
      }
   }


   //----------------------------------------------
   // insert
   //----------------------------------------------
   public synchronized void insert(CATTable resource,
                                  String[] columnNames,
                                  Object[][] columnValues)
   {
      File             indexFile = new File(_directory, resource.getName()+INDEX );
      File             dataFile  = new File(_directory, resource.getName()+DATA );

      CATColumn[] cols = resource.getColumns();

      // Search value indexes
      int[] columnIndexes = new int[columnNames.length];
      // columnNames need not cover every column; the slots of columns not named keep the -1
      // written below.
      for ( int i=0 ; i<columnNames.length ; i++ )
         for ( int j=0 ; j<cols.length ; j++ )
            if ( cols[j].getName().equals(columnNames[i]) )
            {
               columnIndexes[i] = j;
               break;
            }

      RandomAccessFile  indexRaf = null;
      RandomAccessFile  dataRaf = null;
      long              indexStart = -1;
      long              dataStart = -1;

      try {
         indexRaf  = new RandomAccessFile( indexFile, "rw" );
         dataRaf  = new RandomAccessFile( dataFile, "rw" );

         // Check table header
         if ( indexRaf.length() == 0 )
            writeHeader( indexRaf, resource );
         else if ( readHeader( indexRaf, resource ) == 0 )
         {
            // A file without a header is first rewritten by compact, which adds the header, and is
            // then reopened so the rows are appended after it.
            indexRaf.close();
            dataRaf.close();
            compact( resource );

            indexFile = new File(_directory, resource.getName()+INDEX );
            dataFile  = new File(_directory, resource.getName()+DATA );
            indexRaf  = new RandomAccessFile( indexFile, "rw" );
            dataRaf  = new RandomAccessFile( dataFile, "rw" );
         }

         // The lengths before this call are kept so a failed insert can truncate both files back
         // to them.
         indexStart = indexRaf.length();
         dataStart  = dataRaf.length();

         for ( int i=0 ; i<columnValues.length ; i++ )
         {
            // Writing the values moves both pointers, so each row starts by seeking to the current
            // ends.
            indexRaf.seek( indexRaf.length() );
            dataRaf.seek( dataRaf.length() );

            // Offsets are stored as 4-byte ints, so positions must stay below 2^31 bytes.
            int offset = (int)dataRaf.getFilePointer();

            indexRaf.writeInt( offset );

            // Write offset table
            for ( int j=0 ; j<cols.length ; j++ )
               dataRaf.writeInt( -1 );

            // Write object
            for ( int j=0 ; j<columnNames.length ; j++ )
            {
               // columnValues[i] must hold one value per entry of columnNames, in the same order.
               Object   object = columnValues[i][j];
               int      index  = columnIndexes[j];

               // [j] must be in the "cols" table
               dataRaf.seek( offset + index * 4 );
               // Patches the column's slot with the current end of the file, where the value is
               // then appended; for a row at 500 with 3 columns, the slots cover 500 to 511 and
               // the first value written starts at 512.
               dataRaf.writeInt( (int)dataRaf.length() );
               dataRaf.seek( dataRaf.length() );
               cols[index].writeToFile( dataRaf, object );
            }
         }
         _trace.println( resource.getName() + " Inserted rows : " +columnValues.length);
      }
      catch ( IOException e )
      {
         e.printStackTrace();
         // Remove rows partially written by this call
         if ( indexStart >= 0 )
         {
            try
            {
               // Cuts off every row appended by this call, including a half-written one.
               indexRaf.setLength( indexStart );
               dataRaf.setLength( dataStart );
            }
            catch ( IOException e2 )
            {
               e2.printStackTrace();
            }
         }
         // Unlike select and delete, a failed insert is reported to the caller by an exception.
         throw new RuntimeException( "CATFileConnection: insert failed on "+resource.getName(), e );
      }
      finally
      {
         close( indexRaf );
         close( dataRaf );
      }
   }

   /**
    * Copies every row whose index entry is not -1 into fresh .tmp files, rebuilding each offset
    * table and rewriting each value through its column, so dead rows and their data are dropped.
    * It then deletes the originals and renames the copies in their place.
    */
   private synchronized void compact( CATTable resource )
   {
      _trace.println( resource.getName()+" Compact table " + resource.getName() );
      File             indexFile = new File(_directory, resource.getName() + INDEX );
      File             dataFile  = new File(_directory, resource.getName() + DATA );
      File             newIndexFile = new File(_directory, resource.getName() + INDEX + TMP );
      File             newDataFile  = new File(_directory, resource.getName() + DATA + TMP );

      CATColumn[]      cols = resource.getColumns();

      RandomAccessFile  indexRaf = null;
      RandomAccessFile  dataRaf = null;
      RandomAccessFile  newIndexRaf = null;
      RandomAccessFile  newDataRaf = null;

      try {
         indexRaf  = new RandomAccessFile( indexFile, "r" );
         dataRaf  = new RandomAccessFile( dataFile, "r" );

         // Leftovers from an earlier run are removed so the new files start empty.
         if ( newIndexFile.isFile() )
            newIndexFile.delete();
         if ( newDataFile.isFile() )
            newDataFile.delete();

         newIndexRaf  = new RandomAccessFile( newIndexFile, "rw" );
         newDataRaf  = new RandomAccessFile( newDataFile, "rw" );

         writeHeader( newIndexRaf, resource );

         int startOfindex;
         int indexLength;

         startOfindex = readHeader( indexRaf, resource );

         indexLength = (int)(indexRaf.length() - startOfindex)/4;

         for ( int i=0 ; i<indexLength ; i++ )
         {
            int dataOffset  = indexRaf.readInt();

            if ( dataOffset == -1 )
               continue;

            // Each live row is written at the current end of the new data file, in the same layout
            // that insert uses.
            int newDataOffset = (int)newDataRaf.length();
            newIndexRaf.writeInt( newDataOffset );

            // Write offset table
            for ( int j=0 ; j<cols.length ; j++ )
               newDataRaf.writeInt( -1 );

            // copy offset
            for ( int j=0 ; j<cols.length ; j++ )
            {
               dataRaf.seek( dataOffset + j * 4 );
               dataRaf.seek( dataRaf.readInt() );

               // Write value
               newDataRaf.seek( newDataOffset + j * 4 );
               newDataRaf.writeInt( (int)newDataRaf.length() );
               newDataRaf.seek( newDataRaf.length() );

               // Copy value
               cols[j].writeToFile( newDataRaf, cols[j].readFromFile( dataRaf ) );
            }
         }

         // All four files are closed before the delete and rename so none of them is still held
         // open.
         indexRaf.close();
         newIndexRaf.close();
         dataRaf.close();
         newDataRaf.close();

         indexFile.delete();
         dataFile.delete();
         newIndexFile.renameTo( indexFile );
         newDataFile.renameTo( dataFile );
      }
      catch ( IOException e )
      {
         e.printStackTrace();
         return;
      }
      finally
      {
         close( indexRaf );
         close( dataRaf );
         close( newIndexRaf );
         close( newDataRaf );
      }
   }

   /**
    * Only checks that the directory exists.
    */
   public void check()
   {
      if ( !_directory.isDirectory() )
         throw new RuntimeException( "Directory not found: "+_directory.toString() );
   }

   /**
    * Swallows close errors, so the finally blocks can still close every handle.
    */
   private void close( RandomAccessFile raf )
   {
      if ( raf != null )
      {
         try
         {
            raf.close();
         }
         catch ( IOException e1 )
         {
            e1.printStackTrace();
         }
      }
   }

   /**
    * A missing or different marker is treated as the old headerless format, and the file is
    * rewound to 0. A different version, column count, upper-cased column name or type byte throws
    * instead.
    */
   private int readHeader( RandomAccessFile raf, CATTable resource ) throws IOException
   {
      String id = null;
      try
      {
         id = raf.readUTF();
      }
      catch ( IOException e2 )
      {
         e2.printStackTrace();
      }
      if ( id != null && id.equals( "CATFileConnection" ) )
      {
         String version = raf.readUTF();
         if ( !version.equals( "1.0" ) )
            throw new IOException( "CATFileConnection: incompatible version" );

         // Check table
         int columnLength = raf.readInt();

         CATColumn[] cols = resource.getColumns();

         if ( columnLength != cols.length )
            throw new IOException( "CATFileConnection: incompatible table length number on file "+columnLength+" vs "+cols.length );

         for ( int j=0 ; j<cols.length ; j++ )
         {
            if ( !raf.readUTF().equals( cols[j].getName().toUpperCase() ) )
               throw new IOException( "CATFileConnection: incompatible table format" );
            if ( raf.readByte() != cols[j].getColumnIdentifier() )
               throw new IOException( "CATFileConnection: incompatible table format" );
         }

         // Position of the first index entry.
         return (int)raf.getFilePointer();
      }
      else
      {
         _trace.println( "Warning: old file format" );
         raf.seek( 0 );
         return 0;
      }
   }


   /**
    * Writes the layout that readHeader checks; writeUTF prefixes each string with its 2-byte
    * length.
    */
   private void writeHeader( RandomAccessFile raf, CATTable resource ) throws IOException
   {
      // Headers
      raf.writeUTF("CATFileConnection");
      raf.writeUTF("1.0");

      CATColumn[] cols = resource.getColumns();

      // columns
      raf.writeInt( cols.length );
      for ( int i=0 ; i<cols.length ; i++ )
      {
         raf.writeUTF(cols[i].getName().toUpperCase());
         raf.writeByte(cols[i].getColumnIdentifier());
      }
   }
}
