/*
 * Storage contract for named workbooks held as byte arrays: list, fetch, store, delete.
 */
package com.lanvebex.catjsystem.catjsyworkbook;

public interface CATIWorkbookDriver{

  public String[] getList();
  public void delete(String Name);
  public byte[] get(String Name);
  public boolean set(String Name, byte[] Buf);

} ;
