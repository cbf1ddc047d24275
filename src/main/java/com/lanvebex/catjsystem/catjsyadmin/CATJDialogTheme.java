/*
 * Declares a user dialog whose second constructor loads the definition named JDialogTheme.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATUserDialog;

public class CATJDialogTheme extends CATUserDialog
{
	
    public CATJDialogTheme()
    {
    }
    
    public CATJDialogTheme( CATDialog f_owner, String f_name )
    {
    	super(f_owner, f_name, "JDialogTheme");
    }

};
