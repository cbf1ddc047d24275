/*
 * Workbook driver backed by a directory, where each workbook is a file whose name ends in
 * .XMLWorkbook.
 */
package com.lanvebex.catjsystem.catjsyworkbook;

import java.io.File;
import java.util.Vector;

public class CATWorkbookDriverFile implements CATIWorkbookDriver {

  public CATWorkbookDriverFile(File Directory ) {
    _Directory = Directory;
  }

  private File _Directory = null;

	/**
	 * Returns the workbook names with the 12-character suffix removed, e.g. "plan.XMLWorkbook"
	 * gives "plan"; other files are skipped, and an empty array is returned when the path is not a
	 * directory.
	 */
	public String[] getList(){
    if ( _Directory.isDirectory() == true ) {
      String[] list = _Directory.list();
      Vector names = new Vector();
      for ( int i = 0 ; i < list.length; i++ ) {
        // strip the ".XMLWorkbook" suffix
        if ( list[i].endsWith(".XMLWorkbook") == true )
          names.addElement(list[i].substring(0, list[i].length() - 12));
      }
      String[] Return = new String [names.size()];
      for ( int i = 0 ;i < names.size(); i++ ) Return[i] = (String)names.elementAt(i);
      return Return;
    }
	    return new String[0];
  }

  public void delete(String Name) {
    
  }

  public byte[] get(String Name) {
    return null;
  }

  public boolean set(String Name, byte[] Buf) {
    return false;
  }

}
