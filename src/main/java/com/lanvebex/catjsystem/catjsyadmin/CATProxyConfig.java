/*
 * Dialog handlers that load proxy settings (host, port, user name, password) from the
 * "ProxyConfig" repository of the session environment into text fields and write them back.
 * onCreate shows the current user's name, reads the stored values and fills the fields. onApply
 * reads the fields, stores the values and saves the repository. Both handlers use the CATSetting
 * held in _settings, so onCreate must run before onApply.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATSystemException;
import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;

public class CATProxyConfig {
  public CATLabel _userValueLabel;
  public CATTextField _hostField;
  public CATTextField _portField;
  public CATTextField _usernameField;
  public CATTextField _passwordField;

  /**
   * Opened in onCreate and reused by onApply for every write and for the save.
   */
  private CATSetting _settings;

  public void onCreate(CATDialog dia, CATNotification evt, Object data) {
    String userName = dia.getSession().getUser().getName();
	_userValueLabel.setTitle(userName);
    // These values stay in place when reading the settings throws: empty texts and port 80.
    String initHost     = "";
    int initPort        = 80;
    String initUsername = "";
    String initPassword = "";
	try {
	  _settings = new CATSetting(dia.getSession().getEnv(), true);
	  initHost = _settings.getString("ProxyConfig", "ProxyHost", "");
      initPort = _settings.getInt("ProxyConfig", "ProxyPort", 80); 
      initUsername = _settings.getString("ProxyConfig", "ProxyUsername", "");
      initPassword = _settings.getString("ProxyConfig", "ProxyPassword", "");
    } catch (CATSystemException e) {
	  e.printStackTrace();
    }
    // The password is stored as Base64 text and is decoded here so the field shows its characters.
    String clearPassword = new String(CATBase64Utils.decode(initPassword));
    _hostField.setText(initHost);
    _portField.setText(Integer.toString(initPort));
    _usernameField.setText(initUsername);
    _passwordField.setText(clearPassword);
  }
  
  public void onApply(CATDialog dia, CATNotification evt, Object data) {
    String newHost = _hostField.getText();
    String newPort = _portField.getText();
    String newUser = _usernameField.getText();
    String newPassword = _passwordField.getText();
    
    int portNumber = 80;
    if (newPort != null) {
      try {
        // Integer.decode also accepts hex and octal forms, so "0x50" gives 80 and "8080" gives
        // 8080; text it cannot parse leaves the port at 80.
        portNumber = Integer.decode(newPort).intValue();
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    String crptPassword = null;
    if (newPassword != null) {
      crptPassword = CATBase64Utils.encode(newPassword.getBytes());
    }
	try {
      if (newHost != null) {
        _settings.setString("ProxyConfig", "ProxyHost", newHost, 0);
      }
      // The port is written on every apply, while the other values are skipped when their field
      // returns null.
      _settings.setInt("ProxyConfig", "ProxyPort", portNumber, 0);
      if (newUser != null) {
        _settings.setString("ProxyConfig", "ProxyUsername", newUser, 0);
      }
      if (crptPassword != null) {
        _settings.setString("ProxyConfig", "ProxyPassword", crptPassword, 0);
      }
      // The save comes after all the sets so that the repository is written with every new value.
      _settings.saveRepo("ProxyConfig");
    } catch (CATSystemException e) {
	  e.printStackTrace();
	}
  }
}
