/*
 * Adds a per-cell enabled flag that is read and set by row and column.
 */
package com.lanvebex.catjdialog;

public interface CATTableModelTypeEx2 extends CATTableModelTypeEx
{
  public boolean getEnable(int row, int col);
  public void    setEnable(int row, int col, boolean v);  
}
