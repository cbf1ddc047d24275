package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATKeyTableModel;

/**
 * Quintessential CATKeyTableModel class. Fill the
 * <code>getColumnTitle()</code> and <code>getKeyCount()</code> methods to
 * satisfy the abstract interface <code>CATTableModel</code>.
 * For details on model management, see the comment on the
 * {@link CATTableModel} interface.
 * <p>
 */
public class CATJadWorkplaceList extends CATKeyTableModel {
  
  /**
   * Cells are kept row-major in one flat array. Cell (row r, column c) sits at r*NbCols+c.
   */
  private String[] ObjList=null;
  private int NbCols = 0;
  private String[] TitleList =null;
  /**
   * Key prefix.
   */
  public static String prefKey= "K";
  
  /** __________________________________________________________ **/
  /** CATTableModel implementation for CATKeyTableModel */
  /** __________________________________________________________ **/
  /**
   * Creates keys for table from key name prefix and row position.
   * @param iRowFrom The key position corresponding to the first entry of <code>ioKeyArray</code>.
   * @param ioKeyArray The array of needed keys.
   * Warning: you must always define the keys of all rows from 0 to iRowMax.
   * That is, the key of row iRowMax must be known.
   * This is a feature of <code>CATKeyTableModel</code>.
   */
  public void getKeys(int iRowFrom, String[] ioKeyArray){
    if (ioKeyArray == null)
      return;
    else {
      // Keys are the prefix plus the absolute row number. For example, iRowFrom 5 with a
      // three-slot array gives K5, K6, K7.
      int size= ioKeyArray.length; int i;
      for (i=0; i<size; i++)
        ioKeyArray[i]= prefKey+String.valueOf(i+iRowFrom);
    } 
  }
  /**
   * Called to retrieve a column title
   * @param i the column index, starting from 0
   * @return null for no title
   */
  public String getColumnTitle(int i) {
    // No Title
	  if(TitleList == null) return(null);
	  // An index beyond the supplied titles yields no title rather than an exception.
	  if( i < TitleList.length )
		 return(TitleList[i]);
	  else
	     return(null);
   }
  /**
   * The number of columns
   * This number has to be the same for all rows
   */
  public int getColumnCount() { return NbCols; }
  /**
   * The number of rows
   */
  public int getKeyCount() {
    // Integer division drops a trailing partial row. For example, 7 cells with 3 columns give 2
    // rows. With cells present and NbCols 0 this divides by zero.
    if( ObjList== null) return(0); 
    else return(   (ObjList.length/NbCols)  ) ;
    }
  
  /**
   * The value of the cell for each displayed rows and columns
   * @param iKey the key for the cell line
   * @param iRow the column index, starting from 0
   * @return the string to be displayed 
   */
  public String getCell(String iKey, int iRow) {
    if( ObjList == null || NbCols == 0   ||  iKey== null) return(null);
    else
    {
      // Strips the one-character prefix and parses the row number, so keys must come from getKeys.
      String tmp=iKey.substring(1,iKey.length());
      int index = Integer.parseInt(tmp);
    	// Despite its name, iRow is the column index within the row.
    	return(  ObjList[iRow+(index*NbCols)]  );
    }
  }
  /* Copy the column titles */
  public void setColumnTitles ( String [] titles ){
  	// The caller's array is kept by reference, not copied.
  	TitleList = titles;
  }
  public int getRowCount ()
  {
    if( ObjList== null)
        return(0);
    else
        return(   (ObjList.length/NbCols)  ) ;
  }
  
  public void setColumnValues(String[] cellsList, int nbc)
  {
	NbCols=nbc;
	int i;
	// A null list leaves the previous cells in place while the column count is still updated.
	if(cellsList != null)
	{
		// Copy the strings in an array
		int size = cellsList.length;
		ObjList = new String[size];
	
		for(i=0; i<size; i++)
		   ObjList[i]= cellsList[i];
	}
  }
}
