package com.lanvebex.catjadministration.catjpoui;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATMessageBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsypo.CATPODriverLDAP;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

import java.util.Enumeration;

/**
 * Panel controller for one LDAP driver's settings, stored in the group "PO_LDAP_<driver name>".
 */
public class CATLDAPConfig
{
    /** Methode en rapport avec le bouton OK de la PAC CATLDAPConfig
     *  On reecrit dans le fichier d'admin del ldap tous les parametres qui peuvent
     *  etre changes.  
     *
     * @return    none
     */
    public void onOK(CATDialog dialog, CATNotification notification, Object web)
    {
        try
        {
            // Every field is written back to the group, including unchanged ones, before a single
            // save.
            _settings.setString(_settingName, "Server", _Server.getText(), 0);
            _settings.setString(_settingName, "User", _User.getText(), 0);
            _settings.setString(_settingName, "Password", _Password.getText(), 0);
            _settings.setString(_settingName, "RootDN", _RootDN.getText(), 0);
        	// The "GroupMemberAttr" key is filled from the _GroupMember field, matching how
        	// onCreate loads it.
        	_settings.setString(_settingName,"GroupRootDN",_GroupRootDN.getText(),0);
            _settings.setString(_settingName, "UserLoginAttr", _UserLoginAttr.getText(), 0);
            _settings.setString(_settingName, "UserNameAttr", _UserNameAttr.getText(), 0);
            _settings.setString(_settingName, "GroupNameAttr", _GroupNameAttr.getText(), 0);
            _settings.setString(_settingName,"GroupMemberAttr",_GroupMember.getText(),0);
            _settings.setString(_settingName, "Attributes", _Attributes.getText(), 0);
            // A non-numeric timeout makes parseInt throw NumberFormatException, which is
            // reported below; the save call is then never reached.
            _settings.setInt(_settingName, "CacheTimeout", Integer.parseInt(_CacheTimeout.getText()), 0);
            // Persists all values written above in one call.
            _settings.saveRepo(_settingName);
            // Running LDAP drivers whose name matches this panel are re-initialised so they pick
            // up the new values without a server restart.
            Enumeration e = dialog.getSession().getPO().getDrivers();
            while(e.hasMoreElements())
            {
                Object obj =e.nextElement();
                
                if (obj instanceof CATPODriverLDAP)
                {
                    CATPODriverLDAP dr = (CATPODriverLDAP) obj;
                    // Several drivers may share a name, so the loop does not stop at the first
                    // match.
                    if (dr.getName().equals(_name))
                    {
                        dr.init();
                    }
                }
            }   
        }
        catch (CATSettingException a)
        {
            // On a save failure the panel stays open so the user can retry. The return skips the
            // unstack below.
            CATDocumentManager.getDocumentManager(dialog).MessageBox("Impossible to save the attributes", "Problems with save of the settings", 
                                                                     CATMessageBox.ERROR);
            return;
        }
        catch (NumberFormatException n)
        {
            // The panel stays open so the user can correct the timeout and press OK again.
            CATDocumentManager.getDocumentManager(dialog).MessageBox("The cache timeout must be a number", "Invalid cache timeout", 
                                                                     CATMessageBox.ERROR);
            return;
        }
        // Reached only after a successful save and driver refresh.
        CATDocumentManager.getDocumentManager(_Server).unstack();
    }

    /** Methode en rapport avec le bouton Back de la PAC CATLDAPConfig
     *
     * @return    none
     */
    public void onBack(CATDialog dialog, CATNotification notification, Object web)
    {
        // Leaves without saving, so field edits are lost.
        CATDocumentManager.getDocumentManager(_Server).unstack();
    }


    /** Methode en rapport avec le bouton OnCreate de la PAC CATLDAPConfig
     *  On fait appel au CATSetting de LDAP afin de recuperer les parametres
     *  presents pour ce driver, on appelle le document pour donner le nom pour
     *  DialogBox et on definit donc tous les parametres du Driver LDAP.
     *
     * @return    none
     */
    public void onCreate(CATDialog dialog, CATNotification notification, Object web)
    {
        try
        {
            // The document name is the driver name given by CATPOConfig when it stacked this
            // panel.
            _name=CATDocumentManager.getDocument(dialog);
            // With no driver name there is no setting group to read, so loading stops and the
            // fields keep their initial values.
            if (_name.equals(""))
            {
                CATDocumentManager.getDocumentManager(dialog).MessageBox("Enable to access this panel directly","You must access this Panel from POConfig",CATMessageBox.ERROR);
                return;
            }
            // For example, driver "corp" reads and writes the group "PO_LDAP_corp".
            _settingName = new StringBuffer("PO_LDAP_").append(_name).toString();
            _DialogBox.setTitle(_DialogBox.getTitle() + _name);

            _settings = new CATSetting(dialog.getSession().getEnv(),true);
            // Each getString default is shown when the key has never been saved, and is persisted
            // on the first OK.
            _Server.setText(_settings.getString(_settingName, "Server", "ldap:389"));
            _User.setText(_settings.getString(_settingName, "User","cn=Administrator,O=example-corp"));
            _Password.setText( _settings.getString(_settingName, "Password",""));
            _RootDN.setText( _settings.getString(_settingName, "RootDN", ""));
            _UserLoginAttr.setText ( _settings.getString( _settingName, "UserLoginAttr","uid"));
            _UserNameAttr.setText( _settings.getString( _settingName, "UserNameAttr","cn"));
            _GroupRootDN.setText( _settings.getString( _settingName, "GroupRootDN",""));
            _GroupNameAttr.setText( _settings.getString( _settingName, "GroupNameAttr","cn"));
            // The default holds two attribute names separated by ';'.
            _GroupMember.setText(_settings.getString(_settingName, "GroupMemberAttr", "member;uniqueMember"));
            _Attributes.setText( _settings.getString( _settingName, "Attributes", "mail"));
            // The timeout is stored as an int; the default is 3600.
            _CacheTimeout.setText (Integer.toString( _settings.getInt( _settingName, "CacheTimeout",3600)));
        } 
        catch (Exception e)
        {
            // Any load error, including a missing session or environment, is reported in a box
            // instead of being thrown.
            CATDocumentManager.getDocumentManager(dialog).MessageBox("Impossible to get all attributes", "Problems with load of the settings", 
                                                                     CATMessageBox.ERROR);
        }
    }

    /** Vide le cache du driver LDAP correspondant a ce panneau
     *
     * @return    none
     */
    public void onClearCache(CATDialog dialog, CATNotification notification, Object web)
    {
        // Uses the live driver list of the session, so this affects only running drivers, not the
        // stored settings.
        Enumeration e = dialog.getSession().getPO().getDrivers();
        
        while(e.hasMoreElements())
        {
            Object obj =e.nextElement();
            
            if (obj instanceof CATPODriverLDAP)
            {
                CATPODriverLDAP dr = (CATPODriverLDAP) obj;
                if (dr.getName().equals(_name))
                {
                    // Only the first LDAP driver with this panel's name is cleaned up; the method
                    // returns right after.
                    dr.cleanup(0);
                    return; 
                }
            }
        }   
    }
    public CATDialogBox _DialogBox;

    public CATTextField _Server;

    public CATTextField _User;

    public CATTextField _Password;

    public CATTextField _RootDN;

    public CATTextField _UserLoginAttr;

    public CATTextField _UserNameAttr;

    public CATTextField _GroupNameAttr;

    public CATTextField _CacheTimeout;

    public CATTextField _GroupRootDN;
    
    public CATTextField _GroupMember;
    
    public CATTextField _Attributes;

    /**
     * Empty until onCreate runs. onClearCache then matches no driver whose name differs from "".
     */
    private String _name = "";

    private String _settingName;

    private CATSetting _settings;
}
