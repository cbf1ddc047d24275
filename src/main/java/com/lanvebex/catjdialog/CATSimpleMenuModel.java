package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Vector;

//
// Implements CATMenuModel with a fixed list of items.
//
public class CATSimpleMenuModel implements CATMenuModel
{
  private Vector 			_commands; // (String)
  private CATDialog 		_dialog;

  public CATSimpleMenuModel(CATDialog dialog, String[] names)
	{
		_dialog = dialog;
		// A null names array throws here.
		_commands = new Vector(names.length);

		for(int i=0; i<names.length; i++)
			_commands.addElement(names[i]);
	}

	// Sub menu
  public boolean isSubMenu(String id, Object context) {return false;}
	// Toggle button
  public boolean isCheckBox(String id, Object context) {return false;}
	// Is the toggle button selected
  public boolean isChecked(String id, Object context) {return false;}

	// Menu icon (virtual path)
  public String getItemIcon(String id, Object context)
  {
    // The icon is shown only for RemoveRole inside a table. A null id throws here.
    if(id.equalsIgnoreCase("RemoveRole") && (context instanceof CATTable))
			return "icons/small/I_CMD_lcadelete.gif";
		return null;
	}

	// Menu label (or key)
  public String getItemLabel(String id, Object context)
	{
		// The id is used both as the NLS key and as the fallback label.
		return _dialog.getNLS(id, id);
	}

  // Same items whatever the context
  public Enumeration getItems(String id, Object context)
  {
    return _commands.elements();
  }
}
