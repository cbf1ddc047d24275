/*
 * Edits the variables of one environment through a two-column name/value table, a pair of name and
 * value text fields, and an Edit/Delete context menu and toolbar. Every handler reaches the data
 * through getEnvRep, which keeps one repository per environment name in the option panel, so all
 * calls for the same name share one set of edits until OK or Save flushes them. onDocumentChanged
 * must run before the table asks for rows, because it sets _EnvName from the table's session
 * environment and installs this object as the key model. After each set or delete, start and
 * refreshContent are called so the table is redrawn from the repository.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATKeyTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;

public class CATEnvironmentContent extends CATKeyTableModel implements CATKeyTableModelCtxMenuEx
{
    /**
     * Looks up the repository under the key "Environment_" plus the name, for example
     * "Environment_X" for X. On the first lookup it builds one, which opens the environment and
     * throws IllegalStateException if that fails, and registers it. Later calls get the same
     * instance.
     */
    public CATEnvironmentRepository getEnvRep(String iEnvName)
    {
        CATEnvironmentRepository iRep = 
             (CATEnvironmentRepository) _Option.getOptionRepository("Environment_"+iEnvName);
                  
        if (iRep == null)
        {
           iRep = new CATEnvironmentRepository(iEnvName);
           _Option.setOptionRepository("Environment_"+iEnvName,iRep);
        }
        
        return iRep;
   }
    
    // ActionNotification
    
  public void onCreate     (CATDialog i_source, CATNotification i_event, Object i_data)
  {
     // The same menu object serves as the toolbar here and as the context menu for every cell.
     _menu = new MenuModel(this, i_source);
     _Content.setToolbar(_menu);
  }
  
  public void onClose      (CATDialog i_source, CATNotification i_event, Object i_data)
  {
     // Closing pops this document off the dialog's document stack and does not flush.
     CATDocumentManager.getDocumentManager(i_source).unstack();
  }
  
  public void onOK         (CATDialog i_source, CATNotification i_event, Object i_data)
  {
      // OK and Save act the same way: the repository saves the environment and prints any failure
      // instead of throwing it.
      getEnvRep(_EnvName).flush(i_source.getSession(),true);
  }

  public void onSave       (CATDialog i_source, CATNotification i_event, Object i_data)
  {     
      getEnvRep(_EnvName).flush(i_source.getSession(),true); 
  }

  public void onSet        (CATDialog i_source, CATNotification i_event, Object i_data)
  {
      // An empty name is ignored, but an empty value is stored as given.
      if (! _Name.getText().equals(""))
      {	
	getEnvRep(_EnvName).setValue  (_Name.getText(),_Value.getText());
	start(i_source.getSession());	
	refreshContent();
      }
  }

  public void onDelete     (CATDialog i_source, CATNotification i_event, Object i_data)
  {
    // Deletes whatever is typed in the name field, then clears both fields so the deleted entry is
    // not shown as still editable.
    getEnvRep(_EnvName).delVariable(_Name.getText());
    _Name.setText("");
    _Value.setText("");
    start(i_source.getSession());
    refreshContent();
  }

  public void onCommand    (CATDialog i_source, CATNotification i_event, Object i_data)
  {
    CATMenuNotification i_menu = (CATMenuNotification) i_event;
    String              z_key  = "";
    // A null array means no selection, and an empty array returns at once. Only the first selected
    // key is used.
    String[]            lines  = _Content.getSelectedKeys();
    
    if (lines != null)
    {
      if (lines.length <= 0) return;
    
      z_key = lines[0];
    }
    
    // With a null selection z_key stays "", so neither command runs.
    if (i_menu.getCommand().equals(CMD_DELETE) && (lines != null))
    {
      getEnvRep(_EnvName).delVariable(z_key);
      // The selection is cleared because the deleted key no longer exists in the repository.
      _Content.setSelectedKeys(null);
      start(i_source.getSession());
      refreshContent();
    }
    else if (i_menu.getCommand().equals(CMD_EDIT) && (lines != null))
    {
      // Edit copies the selected entry into the fields, so a following Set overwrites that
      // variable.
      _Name.setText(z_key);
      
      CATEnvironmentRepository iRep = getEnvRep(_EnvName);
      _Value.setText(iRep.getValue(z_key,""));
    }
  }
   
  public void onDocumentChanged (CATDialog i_source, CATNotification i_event, Object i_data)
  {         
      // The environment name comes from the table's session, so the editor always follows the
      // environment of the current session.
      _EnvName = _Content.getSession().getEnv().getName();
      _Content.setKeyModel(this);
      _menu = new MenuModel(this, i_source);
      _Content.setToolbar(_menu);
  }
  
  // CATKeyTableModel
  
  public void getKeys     (int i_from,String[] i_tokens)
  {
      // Copies a window of i_tokens.length names starting at i_from. For example, i_from 10 with 5
      // slots copies names 10 to 14. arraycopy throws IndexOutOfBoundsException if the window runs
      // past the end.
      System.arraycopy (getEnvRep(_EnvName).getVariables(),i_from,i_tokens, 0, i_tokens.length);
  }
  
  public String getCell    (String i_key,int i_column)
  {
      // Column 0 is the variable name (the key itself), column 1 its value, and any other column
      // gives null.
      if (i_column == 0) return i_key;
      if (i_column == 1) return getEnvRep(_EnvName).getValue(i_key,"");
      else               return null;
  }

  public int     getColumnCount()
  { 
     return 2;
  }

  public String getColumnTitle(int i_column)
  {
    if (i_column == 0) return _Content.getNLS("Column.Name" ,  "Name" );
    if (i_column == 1) return _Content.getNLS("Column.Value", "Value");
                  else return null               ;
  }

  public int getKeyCount()
  {  
      return getEnvRep(_EnvName).getVariablesLength();
  }

  // CATKeyTableModelCtxMenuEx
  
  public CATMenuModel getContextualMenu(String    i_key,
                                        int       i_column)
  {
    // The menu does not depend on the key or column clicked.
    return _menu;
  }


  /**
   * Supplies the Edit and Delete commands, with an icon for each.
   */
  static private class MenuModel extends CATSimpleMenuModel
  {
    private final CATEnvironmentContent _owner;
    
    public MenuModel(CATEnvironmentContent owner,
                     CATDialog             dialog)
    {
      super(dialog, _commands);
      _owner = owner;
    }
    
    public String getItemIcon     (String i_item, Object i_args)
    {
      String iconName = null;
      
      if (i_item != null)
      {
        // Any item other than the two commands, or a null item, gets no icon.
        if (i_item.equals(CMD_EDIT  )) iconName = "icons/small/I_CMD_JDGEdit.gif";
        else
        if (i_item.equals(CMD_DELETE)) iconName = "icons/small/I_CMD_JDGDel.gif";
      }
      
      return iconName;
    }    
  }
  
  // Handles
  
  private CATMenuModel                         _menu;
  
  /**
   * _Option is the panel whose repository map getEnvRep uses to cache one repository per
   * environment.
   */
  public  CATOptionPanel _Option;
  public  CATTable                             _Content;                              
  public  CATTextField                         _Name;                   
  public  CATTextField                         _Value;           
  public  CATDialogBox                         _DialogBox;
  
  private String _EnvName;

  private final static String CMD_EDIT   = "Edit";
  private final static String CMD_DELETE = "Delete";
  
  private final static String[] _commands = {CMD_EDIT,
                                             CMD_DELETE};
}
