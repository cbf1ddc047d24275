/*
 * Shows the names of all environments in a one-column table and opens an editor for the name the
 * user selects. onCreate installs a ListModel that calls CATEnvironment.getList() on every key or
 * count request. A cell selection then stacks the "CATJadEnvEditor" document with the selected
 * name as its argument.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

public class CATEnvironmentList extends CATUserDialog
{  
  public CATEnvironmentList() {}
 
  public CATEnvironmentList(CATDialog i_parent, String i_name)  
  { 
    super(i_parent,i_name,"CATJadEnvList"); 
  }

  private static class ListModel extends CATKeyTableModel
  {
     private final CATEnvironmentList _owner;
                                    
     private ListModel(CATEnvironmentList owner)
     {
       _owner = owner;
     }
     
     public void getKeys(int i_from,
	                 String[] i_tokens)
    {
      try
      {
        // The list is fetched again on each call. If i_from plus the slot count runs past its end,
        // the exception is printed and the remaining slots keep their old contents. For example,
        // with 3 names, i_from 2 and 2 slots, slot 0 gets the third name and slot 1 is left unset.
        String[] z_array = CATEnvironment.getList(); 

        for (int i=0;i< i_tokens.length;i++)
              i_tokens[i]= z_array[i+i_from];
      }
      catch(Exception e) { e.printStackTrace(); }
   }
    
  public String getCell     (String  i_key,
	                     int     i_column)
  {
      return i_key;
  }

 public int     getColumnCount()
  { 
    return 1;
  }


  public String getColumnTitle(int i_column)
  {
    // Every column gets the same localized title.
    return _owner._Content.getNLS("Column.Name", "Name");
  }

  public int getKeyCount()
  {  
    // If listing fails, the table shows no rows instead of an error.
    try      { return CATEnvironment.getList().length; }
    
    catch(Exception e) { return 0; }
  }


}
  // ActionNotification
  
  public void onCellSelect         (CATDialog i_source, CATNotification i_event, Object i_data)
  {
    // The selected key is the environment name, because getCell returns the key unchanged.
    CATCellSelection iSel = ((CATTable) i_source).getSelection();
    
    CATDocumentManager.getDocumentManager(i_source)
                      .stack("CATJadEnvEditor",iSel._key);
  }
  
  public void onCreate           (CATDialog i_source, CATNotification i_event, Object i_data)
  {
      _Content.setKeyModel(new ListModel(this));
  }

  // Handles
  
  public CATTable _Content;     
}
