package com.lanvebex.catjdialog;

/**
 * Table model giving a type to each cell.
 */

public interface CATTableModelTypeEx
{
  /**
   * Types are bit values, so one cell type can combine several of them with bitwise OR.
   */
  final public static int STRING = 0;
  final public static int IMAGE  = 1;
  final public static int CHECK  = 2;
  final public static int LINK   = 4;
  final public static int RADIO  = 8;
  /**
   * A three-state check cell sets this bit together with CHECK, giving 34.
   */
  final public static int CHECK3STATE = 32; // Also add the 'CHECK' field
  
  public int     getType (int row, int col);
  public boolean getCheck(int row, int col);
  public void    setCheck(int row, int col, boolean v);
  
  /**
   * The image is returned as a URL string.
   */
  public String  getImage(int row, int col); // URL
  public String  getLink(int row, int col);
}
