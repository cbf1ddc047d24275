/*
 * Lazily creates and caches a file workbook driver for the directory in system property
 * CATWorkbookDriverFile; returns null while it is unset.
 */
package com.lanvebex.catjsystem.catjsyworkbook;

import java.io.File;

public class CATWorkbookServer {

  public static CATIWorkbookDriver getWorkbookDriver() {
    if ( _Driver != null ) return _Driver;
    if ( System.getProperty("CATWorkbookDriverFile") != null )
      _Driver = new CATWorkbookDriverFile(new File(System.getProperty("CATWorkbookDriverFile")));
    return _Driver;
  } 

  private static CATIWorkbookDriver _Driver = null;


}
