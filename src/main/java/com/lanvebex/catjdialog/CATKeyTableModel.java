package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATRequestListener;
import com.lanvebex.catjsystem.CATSession;

public abstract class CATKeyTableModel extends CATCallbackSource implements CATRequestListener
{
  public final static int ALIGN_LEFT = 0;
  public final static int ALIGN_CENTER = 1;
  public final static int ALIGN_RIGHT = 2;

  //////////////////////////////////////////////////////////////////////////////
  // Type of cells
  public final static int tSTRING   = 0x0000;
  /**
   * Cell types are bit flags and may be combined with OR, e.g. tIMAGE | tEDITABLE gives 0x0011.
   */
  public final static int tIMAGE    = 0x0001;
  public final static int tCHECK    = 0x0002; // checkbox
  public final static int tLINK     = 0x0004; // html link
  public final static int tRADIO    = 0x0008; // radiobox
  public final static int tEDITABLE = 0x0010; // Editable cell
  // 3 states checkbox
  public final static int tCHECK3STATE = 0x0020;
  public final static int tACTIONLINK = 0x0040;
  
  //////////////////////////////////////////////////////////////////////////////
  // Cell values for 3-states checkbox
  public final static int STATE3_UNCHECKED = 0x0000; 
  public final static int STATE3_CHECKED = 0x0001; 
  public final static int STATE3_UNDEFINED = 0x0002; 
  
  //////////////////////////////////////////////////////////////////////////////
  // Cell values for getLinkTarget
  public final static int LINKTARGET_CURRENTFRAME = 0x0000; // (default)
  public final static int LINKTARGET_TOPFRAME = 0x0001; 
  public final static int LINKTARGET_PARENTFRAME = 0x0002; 
  public final static int LINKTARGET_NEWWINDOW = 0x0003; 
  public final static int LINKTARGET_NAMEDFRAME = 0x0004; // the value of getLinkTargetFrame is used

  //////////////////////////////////////////////////////////////////////////////
  // Policy for cell truncation 
  public final static int TRUNCATE_CELL_POPUP_POLICY = 0x0000;
  public final static int TRUNCATE_ROW_POPUP_POLICY  = 0x0001;
  public final static int WRAP_POLICY                = 0x0002;     // for getCellTruncatePolicy
  public final static int TRUNCATE_USER_POLICY       = 0x0005;     // for getCellTruncatePolicy

  public abstract int getColumnCount();
  public abstract String getColumnTitle(int index);
  
  /**
   * Default width 0 for every column.
   */
  public int getColumnWidth(int index)
  {
    return 0;
  }

  public boolean isColumnSortable(int index)
  {
    return false;
  }
  
  public boolean isColumnFilterable( int j )
  {
	return false;
  }
  
  public String getAdvancedFilterEditor( int j )
  {
     return null;
  }
  
  public int getColumnAlignment(int index)
  {
    return ALIGN_LEFT;
  }
  
  public abstract int getKeyCount();
  /**
   * Fills the keys array for the given index; the caller supplies the array.
   */
  public abstract void getKeys(int index, String[] keys);

  /**
  * Get the cell type (combination of cell type mask values, see above tXXX)
  */
  public int getType(String key, int index)
  {
    // Default: a plain text cell.
    return tSTRING;
  }
  
  public abstract String getCell(String key, int index);

  /**
  * Get the cell level (use it for hierarchical tables ie tables used to 
  * represent tree data, in that case you have to sort the keys into the key 
  * array to represent a depth first ordering).
  * Default value = 0.
  */
  public int getLevel(String key, int index)
  {
    return 0;
  }
  
  /**
  * Get the enabling status of the cell
  */
  public boolean getEnable(String key, int index)
  {
    return true;
  }

  /**
  * Get the checked state of the cell (for tCHECK/tRADIO cell)
  */
  public boolean getState(String key, int index)
  {
    return false;
  }
  
  /**
   * Get the checked state of the cell (for tCHECK3STATE cell)
   * returns one of STATE3_xxx values defined above.
   */
  public int get3State(String key, int index) 
  {
    // 0 is STATE3_UNCHECKED.
    return 0;
  }
  
  /**
  * Get the cell image (for tIMAGE cell)
  */
  public String getImage(String key, int index)
  {
    return null;
  }

  /**
  * Get the cell tooltip
  */
  public String getTooltip(String key, int index)
  {
    return null;
  }

  /**
  * Get the tooltip associated to the cell image  
  */
  public String getImageTooltip(String key, int index)
  {
    return null;
  }

  /**
   * Get a label to switch into HTML link mode. if not null, the label is considered as the 
   * Link label.
   * 
   * @param key
   * @param index
   * @return null by default or Link label if the cell is a Link
   */
  public String getLink(String key, int index)
  {
    return null;
  }

  /**
  * Get the internal target of a link
  * Default is LINKTARGET_CURRENTFRAME
  */
  public int getLinkTarget(String key, int index)
  {
    return LINKTARGET_CURRENTFRAME;
  }
  
  /**
  * Get the name of the target frame (relevent only in LINKTARGET_NAMEDFRAME mode)  
  * Default is "_blank"
  */
  public String getLinkTargetFrame(String key, int index)
  {
    // Only read when getLinkTarget returns LINKTARGET_NAMEDFRAME.
    return "_blank";
  }

  /**
   * No-op by default; override to accept edits to tEDITABLE cells.
   */
  public void setCell(String key, int index, String value)
  {
  }

  public void start(CATSession session)
  {
  }

  public void stop(CATSession session)
  {
  }
  
  public void refreshContent()
  {
    sendNotification(CATPrivate._refreshContent);
  }

  /* 
   * Registers this table model as a request listener of the session
   */
  public void activate(CATSession session)
  {
      session.addRequestListener(this);
  }

//----------------------------------------------------------------------
// for CATTable : name of the preference repository, null by default
//----------------------------------------------------------------------
    public String getTablePrefsRepository(CATTable table) {
	return null;
    }
  
//----------------------------------------------------------------------
// for CATTable : return the user defined truncate cell policy 
//----------------------------------------------------------------------
   public int getCellTruncatePolicy( CATTable table ) {
     // The default is the user-defined policy rather than a popup or wrap policy.
     return TRUNCATE_USER_POLICY;
   }

//----------------------------------------------------------------------
// for CATTable : receives the list of displayed columns
//----------------------------------------------------------------------
   public void giveDisplayedColumns( CATTable table, int[] displayedCols ) {   
   }
  
  public boolean isListExportable()
  {
    return false;
  }
  
  
}
