/*
 * Administers the event-log manager of the session's environment: its database connection driver,
 * starting and stopping it, the default activity of each event level, and a matrix of thematics
 * against five activity columns. Each handler fetches the manager with CATEventManager.getImpl and
 * applies the change at once, while onSave persists it. The class is also the matrix's table
 * model, and its rows are keyed by index strings into _thematics. That list is filled by start, so
 * start must run before the table asks for its count or cells.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATRequestListener;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventManager;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventManagerImpl;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventThematics;

import java.util.Enumeration;
import java.util.Vector;

public class CATEventLogAdmin extends CATKeyTableModel implements CATRequestListener
{
  public  CATTextField      _dbURL;
  public  CATTextField      _dbUser;
  public  CATTextField      _dbPassword;
  public  CATTextField      _dbDriver;
  public  CATButton         _Start;
  public  CATButton 	    _Stop;
  public  CATTable          _ThematicsTable;
  public  CATCheckBox       _DefaultThemActivity;
  public  CATCheckBox       _DefaultErrorActivity;
  public  CATCheckBox       _DefaultWarningActivity;
  public  CATCheckBox       _DefaultInfoActivity;
  public  CATCheckBox       _DefaultStatsActivity;
  
  // Menu
  
  private MenuModel                      _menu;
  /**
   * Thematic names in the manager's enumeration order. Row key "n" means element n. The list is
   * null until start runs.
   */
  private Vector                    _thematics;
  
  // Event levels: 1 error, 4 warning, 2 info, 8 statistics
  
  public void onCreate (CATDialog i_source, CATNotification i_event, Object i_data)
  {
    CATEventManagerImpl eventMgr = 
      CATEventManager.getImpl(i_source.getSession().getEnv());
      
    // Init driver
    
    String[] driver = eventMgr.getConnectionDriver();
    
    // The driver array is read by position as URL, user, password and driver class. A shorter
    // array fills only the leading fields; for example, length 2 sets the URL and user.
    if (driver != null)
    {
      _dbURL.setText(driver[0]);
      
      if (driver.length > 1)
      {
        _dbUser.setText(driver[1]);
        
        if (driver.length > 2)
        {
          _dbPassword.setText(driver[2]);
          
          if (driver.length > 3)
          {
            _dbDriver.setText(driver[3]);
          }
        }
      }
    }
    
    // Get default activity state
    
    _DefaultThemActivity.setState   (eventMgr.getDefaultThematicsGlobalActivity());
    // The four level checkboxes map to the error, warning, information and lasting types, in the
    // same order as matrix columns 1 to 4.
    _DefaultErrorActivity.setState  (eventMgr.getDefaultThematicsActivity(CATEventThematics.ERROR_TYPE));
    _DefaultWarningActivity.setState(eventMgr.getDefaultThematicsActivity(CATEventThematics.WARNING_TYPE));
    _DefaultInfoActivity.setState   (eventMgr.getDefaultThematicsActivity(CATEventThematics.INFORMATION_TYPE));
    _DefaultStatsActivity.setState  (eventMgr.getDefaultThematicsActivity(CATEventThematics.LASTING_TYPE));
    
    // Buttons
    
    updateButtons();
    
    // Activity matrix
    
    _ThematicsTable.setKeyModel(this);
    // Selection is off, so clicking a cell toggles it through onCellAction instead of selecting
    // it.
    _ThematicsTable.setSelectionMode(CATTable.NO_SELECTION_MODE);
  }

  private void updateButtons()
  {
    // Start is enabled only while the manager is inactive, and Stop only while it is active.
    boolean active = CATEventManager.getImpl(_ThematicsTable.getSession().getEnv()).isActive();
    
    _Start.setEnable(! active);
    _Stop .setEnable(  active);
  }
  public  void onStart  (CATDialog i_source, CATNotification i_event, Object i_data)
  {
    CATEventManager.getImpl(i_source.getSession().getEnv()).setActive(true);
    updateButtons();
  }
  public  void onStop   (CATDialog i_source, CATNotification i_event, Object i_data)
  {
    CATEventManager.getImpl(i_source.getSession().getEnv()).setActive(false);
    updateButtons();
  }
  public  void onSetDriver (CATDialog i_source, CATNotification i_event, Object i_data)
  {
    // Without a URL the stored driver is left unchanged.
    if (_dbURL.getText().length() == 0L) return;
    
    // Gather driver
    
    Vector driver = new Vector();
    
    driver.addElement(_dbURL.getText());
    
    // The fields are nested, so the array has no gaps: a password is kept only if a user is given,
    // and a driver class only if a password is given. For example, a URL and driver class with no
    // user gives an array of length 1. This matches the positional reading in onCreate.
    if (_dbUser.getText().length() > 0L)
    {
      driver.addElement(_dbUser.getText());
      
      if (_dbPassword.getText().length() > 0L)
      {
        driver.addElement(_dbPassword.getText());
        
        if (_dbDriver.getText().length() > 0L)
        {
          driver.addElement(_dbDriver.getText());
        }
      }
    }
    
    String[] data = new String[driver.size()];
    
    driver.copyInto(data);
    
    // Set driver
    
    CATEventManager.getImpl(i_source.getSession().getEnv()).setConnectionDriver(data);
  }
  
  public  void onSave   (CATDialog i_source, CATNotification i_event, Object i_data)
  {
    CATEventManager.getImpl(i_source.getSession().getEnv()).save();
  }
  
  public void onCellAction (CATDialog i_source, CATNotification i_event, Object i_data)
  {
    // The row index is turned into the same string form that getKeys produces.
    int    column = ((CATCellActionNotification) i_event).getSelection()._column;
    String row    =  Integer.toString(((CATCellActionNotification) i_event).getSelection()._row);
    
    // Each action flips the stored state of the clicked cell.
    setState(row,column,(! getState(row,column)));
  }
  
  public void onCellMenu   (CATDialog i_source, CATNotification i_event, Object i_data)
  {
  }
  
  public void onDfltThemActivity (CATDialog i_source, CATNotification i_event, Object i_data)
  {
    // The default checkboxes take effect as soon as they are clicked, with no separate apply step.
    CATEventManager.getImpl(i_source.getSession().getEnv()).setDefaultThematicsGlobalActivity(_DefaultThemActivity.getState());
  }
  public void onDfltErrorActivity(CATDialog i_source, CATNotification i_event, Object i_data)
  {
    CATEventManager.getImpl(i_source.getSession().getEnv()).setDefaultThematicsActivity(CATEventThematics.ERROR_TYPE,_DefaultErrorActivity.getState());
  }
  public void onDfltWarningActivity(CATDialog i_source, CATNotification i_event, Object i_data)
  {
    CATEventManager.getImpl(i_source.getSession().getEnv()).setDefaultThematicsActivity(CATEventThematics.WARNING_TYPE,_DefaultWarningActivity.getState());
  }
  public void onDfltInfoActivity(CATDialog i_source, CATNotification i_event, Object i_data)
  {
    CATEventManager.getImpl(i_source.getSession().getEnv()).setDefaultThematicsActivity(CATEventThematics.INFORMATION_TYPE,_DefaultInfoActivity.getState());
  }
  public void onDfltStatActivity(CATDialog i_source, CATNotification i_event, Object i_data)
  {
    CATEventManager.getImpl(i_source.getSession().getEnv()).setDefaultThematicsActivity(CATEventThematics.LASTING_TYPE,_DefaultStatsActivity.getState());
  }
  // CATRequestListener
  
  public void  start(CATSession i_session)
  {
    // The list is rebuilt on each start, so newly registered thematics appear as new rows.
    _thematics = new Vector();
    
    Enumeration themEnum = CATEventManager.getImpl(_ThematicsTable.getSession().getEnv()).getThematics();
    
    while (themEnum.hasMoreElements()) 
      _thematics.addElement(((CATEventThematics) themEnum.nextElement()).getName());
  }
  
  public  void stop(CATSession i_session)
  {
  }
    
  // CATKeyTableModel
  
  public void   getKeys     (int i_from,String[] i_keys)
  { 
    // Keys are consecutive indices; for example, i_from 3 with 2 slots gives "3" and "4".
    for (int i=0;i< i_keys.length;i++) 
         i_keys[i]= Integer.toString(i+i_from);
  }
  
  public int    getKeyCount ()
  {
      return _thematics.size();
  }
  
  public int    getColumnCount()
  {
    return 5;
  }
  
  public void setEnable(int i_row,int i_column, boolean i_enable)
  {
  }
  public boolean getEnable(int i_row,int i_column)
  {
      return true;
  }
  public String getCell(String i_row,int i_column)
  {
    int      intRow = Integer.parseInt(i_row);
    // Only column 0 carries text. The other columns are check boxes whose state comes from
    // getState.
    if (i_column == 0) return (String) _thematics.elementAt(intRow);
    else              return null                    ;
  }
  
  public void setState(String i_row,int i_column,boolean i_checked)
  {
    int      intRow = Integer.parseInt(i_row);
    
    // The thematic is looked up by name on every call, so the cell always shows the manager's
    // current state.
    CATEventThematics thematics = (CATEventThematics) CATEventManager.getThematics
                                     (_ThematicsTable.getSession().getEnv(),
                                      (String) _thematics.elementAt(intRow));
    // Column 0 is the thematic's overall activity, and columns 1 to 4 are the four event levels.
    if (i_column == 0) thematics.setActive   (i_checked);
    if (i_column == 1) thematics.setActive(CATEventThematics.ERROR_TYPE ,i_checked);
    if (i_column == 2) thematics.setActive(CATEventThematics.WARNING_TYPE ,i_checked);
    if (i_column == 3) thematics.setActive(CATEventThematics.INFORMATION_TYPE ,i_checked);
    if (i_column == 4) thematics.setActive(CATEventThematics.LASTING_TYPE ,i_checked);    
  }
  
  public String getImage(int i_column,int i_row)
  {
      return "";
  }
  
  public String  getLink (int i_column,int i_row)
  {
      return null;
  }
  
  public boolean getState(String i_row,int i_column)
  {
    int      intRow = Integer.parseInt(i_row);
    
    CATEventThematics thematics = (CATEventThematics) CATEventManager.getThematics
                                     (_ThematicsTable.getSession().getEnv(),
                                      (String) _thematics.elementAt(intRow));

    if (i_column == 0) return thematics.isActive ();
    if (i_column == 1) return thematics.isActive(CATEventThematics.ERROR_TYPE);
    if (i_column == 2) return thematics.isActive(CATEventThematics.WARNING_TYPE);
    if (i_column == 3) return thematics.isActive(CATEventThematics.INFORMATION_TYPE);
    if (i_column == 4) return thematics.isActive(CATEventThematics.LASTING_TYPE);
    
    // A column outside 0 to 4 reads as unchecked.
    return false;
  }
  
  public int   getType     (String i_row,int i_column)
  {
    // 0: text cell, 2: check box cell
    return ((i_column == 0) ? 0 : 2);
  }
  
  public String getColumnTitle(int i_column)
  {
    // Titles are fixed strings, not localized, and any other column gets an empty title.
    if (i_column == 0) return "Name";
    if (i_column == 1) return "ERROR";
    if (i_column == 2) return "WARNING";
    if (i_column == 3) return "INFO";
    if (i_column == 4) return "STATS";
      else             return ""               ;
  }
  
  public CATMenuModel getContextualMenu(int i_row,int i_column)
  {
	return _menu;
  }
  
  /**
   * A flat menu with no submenus or check items, where each item's label is the item string
   * itself.
   */
  public class MenuModel  implements CATMenuModel
    {
    
      // Data
      
      private Vector _items;
      
    
      // Constructor
      
      public MenuModel(Vector i_items)
      { 
        _items = i_items;
      };
    
      // CATMenuModel
      
      public boolean isSubMenu    (String i_item, Object i_args)
      { 
        return false; 
      }
      
      public boolean isChecked    (String i_item, Object i_args)
      { 
        return false; 
      }
      
      public boolean isCheckBox(String i_item, Object i_args)
      { 
        return false; 
      }
      
      public String  getItemIcon  (String i_item, Object i_args)
      { 
        return null; 
      }
      
      public String  getItemLabel (String i_item, Object i_args)
      { 
        return i_item; 
      }
      
      public Enumeration getItems(String i_item, Object i_args)
      { 
        // The same items come back whatever item is asked about.
        return _items.elements(); 
      }
    }
}
