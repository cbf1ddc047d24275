/*
 * Binds two installer location text fields to string settings in the "PPRNavigator" repository of
 * the option panel's setting. onInitialize loads the fields and onApply writes the current field
 * texts back under the same keys. Any exception in either callback is printed and swallowed, so a
 * failed load leaves the fields unchanged.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSetting;

public class CATJavaPluginConfig {

  public void onInitialize(CATDialog obj, CATNotification ntfy, Object client_data) {
  	try {
  		
			CATSetting setting = _Option.getSetting();
					
	    _installerIElocation.setWidth(100);
			_installerIElocation.setExpectedFormat(".");
			
			_installerMozillaLocation.setWidth(100);
			_installerMozillaLocation.setExpectedFormat(".");
			
			// When a key is not yet stored, its field shows an empty string.
			_installerIElocation.setText(setting.getString(SETTING_REPO_NAME,"JavaPluginConfigInstallerIE",""));
			_installerMozillaLocation.setText(setting.getString(SETTING_REPO_NAME,"JavaPluginConfigInstallerMozilla",""));
			
  	} catch(Exception e) {
  		e.printStackTrace();
  	}
	}


    public void onApply(CATDialog obj, CATNotification ntfy, Object client_data) {
    	try {
    		CATSetting setting = _Option.getSetting();
    		
    		setting.setString(SETTING_REPO_NAME,"JavaPluginConfigInstallerIE",_installerIElocation.getText(),0);
    		setting.setString(SETTING_REPO_NAME,"JavaPluginConfigInstallerMozilla",_installerMozillaLocation.getText(),0);
    		
    	} catch(Exception e) {
    		e.printStackTrace();
    	}    	
    }

    public CATTextField _installerIElocation;
    public CATTextField _installerMozillaLocation;
    public CATOptionPanel _Option;
  	/**
  	 * Repository name shared by the read calls in onInitialize and the write calls in onApply.
  	 */
  	public static final String SETTING_REPO_NAME = "PPRNavigator";
		 
}
