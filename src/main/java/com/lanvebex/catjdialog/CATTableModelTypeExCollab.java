/*
 * Row and column form of the live-name queries that CATTableModel reaches from string keys.
 */
package com.lanvebex.catjdialog;

/** For Collab Live Names.
 */

public interface CATTableModelTypeExCollab extends CATKeyTableModelTypeExCollab
{  
  boolean isALiveName(int row, int col);
  int     getRenderType(int row, int col);
}
