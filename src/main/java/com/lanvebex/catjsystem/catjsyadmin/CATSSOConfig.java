/*
 * Dialog handlers that edit single sign-on settings kept in the "SSOConfig" repository of the
 * session environment. onCreate opens a CATSetting and fills each of the nine text fields from its
 * key, using a built-in default when the key has no value. onApply writes each field's text back
 * under the same key and then saves the repository. Both handlers share _settings, so onCreate
 * must run first. Every value, including numbers and flags, is read and stored as a string.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSetting;

public class CATSSOConfig {
  public CATTextField _CATLoginDirectoryAccessImpl;
  public CATTextField _CATLoginCryptImpl;
  public CATTextField _CATLoginSecurityManagerCredential;
  public CATTextField _CATLoginCookieDomain;
  public CATTextField _CATLoginCookiePath;
  public CATTextField _CATLoginCookieSecure;
  public CATTextField _CATLoginCookieMaxAge;
  public CATTextField _CATLoginCookieVersion;
  public CATTextField _CATLoginCustomServlet;
  
  /**
   * Repository name used for every read, every write and the save, so both handlers address the
   * same store.
   */
  private final String repoSSO   = "SSOConfig";
  
  private CATSetting _settings;
  
  public void onCreate(CATDialog dia, CATNotification evt, Object data) {
	try {
	  // An exception here or in any read below stops the remaining setText calls, so later fields
	  // keep their previous text.
	  _settings = new CATSetting(dia.getSession().getEnv(), true);
      _CATLoginDirectoryAccessImpl.setText(_settings.getString(repoSSO, "DirectoryAccessImpl", "com.lanvebex.catjsystem.catjsysso.DirectoryAccessImpl"));
      _CATLoginCryptImpl.setText(_settings.getString(repoSSO, "CryptImpl", "com.lanvebex.catjsystem.catjsysso.CryptBase64Impl"));
      _CATLoginSecurityManagerCredential.setText(_settings.getString(repoSSO, "SecurityManagerCredential", ""));
      _CATLoginCookieDomain.setText(_settings.getString(repoSSO, "CookieDomain", ".mycompany.org"));
      _CATLoginCookiePath.setText(_settings.getString(repoSSO, "CookiePath", "/"));
      _CATLoginCookieSecure.setText(_settings.getString(repoSSO, "CookieSecure", "false"));
      // Cookie values are handled as text, so a max age of "-1" or a version of "0" is shown as
      // typed and is not checked to be a number.
      _CATLoginCookieMaxAge.setText(_settings.getString(repoSSO, "CookieMaxAge", "-1"));
      _CATLoginCookieVersion.setText(_settings.getString(repoSSO, "CookieVersion", "0"));
      _CATLoginCustomServlet.setText(_settings.getString(repoSSO, "CustomServlet", "/MyCustomServletURI"));
    } catch (Exception e) {
	  e.printStackTrace();
    }
  }
  
  public void onApply(CATDialog dia, CATNotification evt, Object data) {
    try {
      // Each field's text is stored as it is, with no trimming or validation.
      _settings.setString(repoSSO, "DirectoryAccessImpl", _CATLoginDirectoryAccessImpl.getText(), 0);
      _settings.setString(repoSSO, "CryptImpl", _CATLoginCryptImpl.getText(), 0);
      _settings.setString(repoSSO, "SecurityManagerCredential", _CATLoginSecurityManagerCredential.getText(), 0);
      _settings.setString(repoSSO, "CookieDomain", _CATLoginCookieDomain.getText(), 0);
      _settings.setString(repoSSO, "CookiePath", _CATLoginCookiePath.getText(), 0);
      _settings.setString(repoSSO, "CookieSecure", _CATLoginCookieSecure.getText(), 0);
      _settings.setString(repoSSO, "CookieMaxAge", _CATLoginCookieMaxAge.getText(), 0);
      _settings.setString(repoSSO, "CookieVersion", _CATLoginCookieVersion.getText(), 0);
      _settings.setString(repoSSO, "CustomServlet", _CATLoginCustomServlet.getText(), 0);
    
      // An exception in any set above jumps past this save.
      _settings.saveRepo(repoSSO);
    } catch (Exception e) {
	  e.printStackTrace();
    }
  }

}
