/*
 * Adapts a row and column table model to the string-key table model by using decimal row numbers
 * as keys. getKeys hands out consecutive numbers as keys, and every key-based accessor parses the
 * key back to a row before delegating to the row and column form. Optional cell features are found
 * with instanceof checks on the extension interfaces, and a fixed default is returned when the
 * model lacks them. getKeyCount activates the model for the current session before it reads the
 * row count.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/** 
 * Callback table data model.
 */

public abstract class CATTableModel extends CATKeyTableModel
{
  abstract public String getCell(int row, int col);
  abstract public int    getRowCount();
  
  public String getCell(String key, int col)
  {
    // The key must be a decimal row number such as getKeys produces; a non-numeric key makes
    // Integer.parseInt throw NumberFormatException.
    int row = Integer.parseInt(key);
    return getCell(row, col);
  }
  
  /**
   * Fills the whole array with keys.length consecutive numbers, so start 5 with a three-slot array
   * gives "5", "6", "7".
   */
  public void getKeys(int start, String[] keys)
  {
    for(int i = 0; i < keys.length; ++i)
      keys[i] = Integer.toString(i + start);
  }
  
  public int getKeyCount()
  {
    activate(CATSession.getCurrentSession());
    return getRowCount();
  }
  
  public int getLevel(String key, int col)
  {
    int row = Integer.parseInt(key);
    return getLevel(row, col);
  }
  /**
   * Every cell is at level 0 unless a subclass overrides this.
   */
  public int getLevel(int row, int col)
  {
    return 0;
  }
  
  public int    getType(String key, int col)
  {
    // A model without CATTableModelTypeEx reports type 0 for every cell, which is the STRING type.
    if (!(this instanceof CATTableModelTypeEx)) return 0; // CATTableModelTypeEx.STRING;
    int row = Integer.parseInt(key);
    return ((CATTableModelTypeEx)this).getType(row, col);
  }
  public boolean getState(String key, int col)
  {
    if (!(this instanceof CATTableModelTypeEx)) return false;
    int row = Integer.parseInt(key);
    return ((CATTableModelTypeEx)this).getCheck(row, col);
  }
  
  public String  getImage(String key, int col)
  {
    if (!(this instanceof CATTableModelTypeEx)) return null;
    int row = Integer.parseInt(key);
    return ((CATTableModelTypeEx)this).getImage(row, col);
  }
  public String  getLink(String key, int col)
  {
    if (!(this instanceof CATTableModelTypeEx)) return null;
    int row = Integer.parseInt(key);
    return ((CATTableModelTypeEx)this).getLink(row, col);
  }
  public boolean getEnable(String key, int col)
  {
    // Cells count as enabled unless the model implements CATTableModelTypeEx2.
    if (!(this instanceof CATTableModelTypeEx2)) return true;
    int row = Integer.parseInt(key);
    return ((CATTableModelTypeEx2)this).getEnable(row, col);
  }  
  public boolean isALiveName(String key, int col)
  {
    // Only a CATTableModelTypeExCollab model can report live names; any other model returns false
    // here and render type 0 below.
    if (!(this instanceof CATTableModelTypeExCollab)) return false;
    int row = Integer.parseInt(key);
    return ((CATTableModelTypeExCollab)this).isALiveName(row, col);
  }
  public int getRenderType(String key, int col)
  {
    if (!(this instanceof CATTableModelTypeExCollab)) return 0;
    int row = Integer.parseInt(key);
    return ((CATTableModelTypeExCollab)this).getRenderType(row, col);
  }
}
