package com.lanvebex.catjdialog.catjdgworkplace.ewv;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATIMenuManager;
import com.lanvebex.catjdialog.CATPrivate;

import java.util.Enumeration;
import java.util.Vector;

public class CATBasePortalTool implements CATIMenuManager
{
  private static String OPTIONS_ID = "Options";
  private static String[][] MENU_ARRAY = {
    {OPTIONS_ID, "Administration", "icons/small/I_CMD_JDGAdministration.gif"}
  };

  public CATBasePortalTool()
  {
  }

  public Enumeration getItems(String idParent, Object arg)
  {
    Vector result = new Vector();
    for (int i = 0; i < MENU_ARRAY.length; i++) 
    {
      result.addElement(MENU_ARRAY[i][0]);
    }
    return result.elements();
  }
  

  public String getItemIcon(String id, Object arg) 
  {
    int index = getItemIndex(id);
    return MENU_ARRAY[index][2];
  }

  public String getItemLabel(String id, Object arg) 
  {
    String key = ((CATDialog)arg).getSession().getMessageCatalog()
      .get("JDialogCommands", "BaseTools." + id);
    return key != null ? key : id;
  }

  private int getItemIndex(String id)
  {
    for (int i = 0; i < MENU_ARRAY.length; i++)
    {
      if (MENU_ARRAY[i][0].equals(id))
	return i;
    }
    return 0;
  }

  public boolean isSubMenu(String id, Object arg)
  {
    return false;
  }

  public boolean isCheckBox(String currentItemId, Object arg)
  {
    return false;
  }

  public boolean isChecked(String currentItemId, Object arg)
  {
    return false;
  }

  public void onMenu(String currentItemId, CATDialog dialog)
  {
    if (currentItemId.equals(OPTIONS_ID))
	CATPrivate.getTopDocMgr(dialog).stack("CATJadOptions", null);
  }
}
