/*
 * Loads two mail settings from the "MailConfig" repository into text fields when the option panel
 * initializes, and writes the field texts back on apply. Exceptions in either callback are printed
 * and otherwise ignored.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSetting;

public class CATMailConfig {

  public void onInitialize(CATDialog obj, CATNotification ntfy, Object client_data) {
  	try {
			CATSetting setting = _Option.getSetting();
				
			// Defaults apply only when the keys are not yet stored: the server field falls back to
			// "mail.example" and the port field to "25".
			_servername.setText(setting.getString("MailConfig","Server","mail.example"));
			_serverport.setText(setting.getString("MailConfig","User","25"));
			
  	} catch(Exception e) {
  		e.printStackTrace();
  	}
	}


    public void onApply(CATDialog obj, CATNotification ntfy, Object client_data) {
    	try {
    		CATSetting setting = _Option.getSetting();
    		
    		setting.setString("MailConfig","Server",_servername.getText(),0);
    		setting.setString("MailConfig","User",_serverport.getText(),0);
    		
    	} catch(Exception e) {
    		e.printStackTrace();
    	}    	
    }

    public CATTextField _servername;
    public CATTextField _serverport;
    public CATOptionPanel _Option;
}
