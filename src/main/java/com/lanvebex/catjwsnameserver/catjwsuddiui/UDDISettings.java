/*
 * Backs a dialog for editing the UDDI publish and inquiry URLs and three credential pairs:
 * publisher, remote and proxy. onCreate reads the URLs from the shared UDDI environment and the
 * credentials from the UDDIRegistry and ProxyConfig setting repositories, Base64-decoding the
 * passwords into the text fields. onSave follows the reverse path: URLs go to the environment and
 * credentials are Base64-encoded into the repositories. Only when both writes succeed are the URLs
 * and publisher credentials pushed onto the live UDDI connection. A feedback label reports the
 * result using message-catalog text.
 */
package com.lanvebex.catjwsnameserver.catjwsuddiui;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvException;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;
import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.catjwsinfra.uddi.Connection;
import com.lanvebex.catjwsinfra.uddi.Utils;

public class UDDISettings extends CATUserDialog{
    
    
    public UDDISettings() {
        super();
    }

    
    public UDDISettings(CATDialog parent, String name) {
        super(parent, name, "UDDISettings");
    }

    public void onCreate(CATDialog caller, CATNotification notification, Object info) {
        CATEnvironment env = UDDI.getEnvironment();
        
        // With no environment nothing is read and the text fields keep whatever they held; only
        // the feedback label is reset.
        if (env != null) {
            String publisherUsername = null;
            String publisherPassword = null;

            String remoteUsername = null;
            String remotePassword = null;
            
            String proxyUsername = null;
            String proxyPassword = null;

            //restore the publish url and inquiry url
            String publishUrl = env.getValue("CATUDDIPublishURL", null);
            String inquiryUrl = env.getValue("CATUDDIInquiryURL", null);
            
            //read the credentials from the UDDIRegistry and ProxyConfig repositories of the current CATSettings
            try {
                // If a read throws, credentials read before it keep their values and the rest stay
                // null, so the matching fields end up empty.
                CATSetting currentSettings = new CATSetting(env, true);
                publisherUsername = currentSettings.getString("UDDIRegistry", "CATUDDIPublisherUsr", null);
                publisherPassword = currentSettings.getString("UDDIRegistry", "CATUDDIPublisherPwd", null);
                
                proxyUsername = currentSettings.getString("ProxyConfig", "ProxyUsername", null);
                proxyPassword = currentSettings.getString("ProxyConfig", "ProxyPassword", null);
                
                remoteUsername = currentSettings.getString("UDDIRegistry", "CATUDDIRemoteUsr", null);
                remotePassword = currentSettings.getString("UDDIRegistry", "CATUDDIRemotePwd", null);
            }
            catch(CATSettingException f) {            
                TraceUtils.traceError(Utils.getTrace(), "Unable to read UDDI registry credential settings");
                TraceUtils.traceException(Utils.getTrace(), f);
            }
            
            
            //convert the password to clear text (they are stored as base64)
            String clearTextPublisherPassword = (publisherPassword != null) ? new String(CATBase64Utils.decode(publisherPassword)) : null;
            // Each decode builds the String with the platform default charset, the same charset
            // getBytes() uses in onSave. A null setting stays null and becomes an empty field.
            String clearTextProxyPassword = (proxyPassword != null) ? new String(CATBase64Utils.decode(proxyPassword)) : null;    
            String clearTextRemotePassword = (remotePassword != null) ? new String(CATBase64Utils.decode(remotePassword)) : null;    
            
            //update the GUI
            _textFieldPublishUrl.setText(publishUrl != null ? publishUrl : "");
            _textFieldInquiryUrl.setText(inquiryUrl != null ? inquiryUrl : "");
            _textFieldPublisherUsername.setText(publisherUsername != null ? publisherUsername : "");
            _textFieldPublisherPassword.setText(clearTextPublisherPassword != null ? clearTextPublisherPassword : "");
            _textFieldProxyUsername.setText(proxyUsername != null ? proxyUsername : "");
            _textFieldProxyPassword.setText(clearTextProxyPassword != null ? clearTextProxyPassword : "");
            _textFieldRemoteUsername.setText(remoteUsername != null ? remoteUsername : "");
            _textFieldRemotePassword.setText(clearTextRemotePassword != null ? clearTextRemotePassword : "");
            
        }
        
        //initialize feedback label with a space
        _labelFeedback.setTitle(" ");
    }

    
    /**
     * success starts true and is cleared only by the environment or settings catch blocks. It
     * decides both whether the connection is updated and which feedback message is shown.
     */
    public void onSave(CATDialog caller, CATNotification notification, Object info){
        boolean success = true;
        CATEnvironment env = UDDI.getEnvironment();
    	if (env != null) {
            String publishUrl = _textFieldPublishUrl.getText();
            String inquiryUrl = _textFieldInquiryUrl.getText();
            String clearTextPublisherUsername = _textFieldPublisherUsername.getText();
            String clearTextPublisherPassword = _textFieldPublisherPassword.getText();

            String clearTextProxyUsername = _textFieldProxyUsername.getText();
            String clearTextProxyPassword = _textFieldProxyPassword.getText();
            
            String clearTextRemoteUsername = _textFieldRemoteUsername.getText();
            String clearTextRemotePassword = _textFieldRemotePassword.getText();
           
            //treat an empty publisher username or password as null
            String publisherUsername = clearTextPublisherUsername != null && !"".equals(clearTextPublisherUsername) ? clearTextPublisherUsername : null; 
            String publisherPassword = clearTextPublisherPassword != null && !"".equals(clearTextPublisherPassword) ? clearTextPublisherPassword : null; 
            
            // Unlike the publisher pair, proxy and remote values are kept exactly as typed, so
            // empty text is not turned into null.
            String proxyUsername = clearTextProxyUsername;
            String proxyPassword = clearTextProxyPassword;
            
            String remoteUsername = clearTextRemoteUsername;
            String remotePassword = clearTextRemotePassword;
            
            //encode the password into base64
            String base64PublisherPassword = (publisherPassword != null) ? CATBase64Utils.encode(publisherPassword.getBytes()) : null;
            // Encoding runs on the default-charset bytes; for example, the password abc is stored
            // as YWJj. A null publisher password stays null, so clearing that field writes null to
            // the setting.
            String base64ProxyPassword = (proxyPassword != null) ? CATBase64Utils.encode(proxyPassword.getBytes()) : null;
            String base64RemotePassword = (remotePassword != null) ? CATBase64Utils.encode(remotePassword.getBytes()) : null;
           
            
            //set the UDDI urls in CATEnvironment
            try {
                TraceUtils.traceInfo(Utils.getTrace(), "Saving UDDI inquiry URL and publish URL settings");
                // The environment is saved before the repositories. A failure here marks the save
                // as failed, but the credential block below still runs.
                env.setValue("CATUDDIPublishURL", publishUrl);
                env.setValue("CATUDDIInquiryURL", inquiryUrl);
                env.save();
                

         	}
            catch(CATEnvException f) {
                success = false;
                TraceUtils.traceError(Utils.getTrace(), "Unable to save UDDI inquiry URL and publish URL settings");
                TraceUtils.traceException(Utils.getTrace(), f);
            }
            
            //set the UDDI registry credentials in the current CATSettings
            try {
               Utils.getTrace().println("INFO Saving UDDI registry credential settings");
                CATSetting currentSettings = new CATSetting(env, true);
                // This username is null when the field was empty, per the normalization above.
                currentSettings.setString("UDDIRegistry", "CATUDDIPublisherUsr", publisherUsername, CATSetting.AttributeNotLocked);
                currentSettings.setString("UDDIRegistry", "CATUDDIPublisherPwd", base64PublisherPassword, CATSetting.AttributeNotLocked);
                currentSettings.setString("UDDIRegistry", "CATUDDIRemoteUsr", remoteUsername, CATSetting.AttributeNotLocked);
                currentSettings.setString("UDDIRegistry", "CATUDDIRemotePwd", base64RemotePassword, CATSetting.AttributeNotLocked);
                
            	//call saveRepo() to persist changes inside CATSettings repository files  
                currentSettings.saveRepo("UDDIRegistry");
                
              //for proxy settings
                currentSettings.setString("ProxyConfig", "ProxyUsername", proxyUsername, CATSetting.AttributeNotLocked);
                // The proxy pair is set only after the UDDIRegistry save. If that save throws,
                // control jumps to the catch and ProxyConfig is left untouched.
                currentSettings.setString("ProxyConfig", "ProxyPassword" , base64ProxyPassword, CATSetting.AttributeNotLocked);
                
                // Each repository is persisted separately, so a failure here leaves UDDIRegistry
                // already saved while ProxyConfig is not.
                currentSettings.saveRepo("ProxyConfig");
        	}
            catch(CATSettingException e) {
                success = false;
                TraceUtils.traceError(Utils.getTrace(), "Unable to save UDDI registry credential settings in current CATSetting repository");
                TraceUtils.traceException(Utils.getTrace(), e);
            }

            if (success) {
                //reflect the saved settings into the current UDDI connection
                try {
                	// The connection receives the clear-text publisher password, not the Base64
                	// form, and gets no remote or proxy credentials. An exception here is only
                	// traced and does not clear success, so the dialog still reports a successful
                	// save.
                	Connection conn = UDDI.getConnection();
                    conn.setInquiryUrl(inquiryUrl);
                    conn.setPublishUrl(publishUrl);
                    conn.setPublisherUsr(publisherUsername);
                    conn.setPublisherPwd(publisherPassword);
                 } catch (Throwable t) {
                	 TraceUtils.traceError(Utils.getTrace(), "Unable to update connection settings");
                     TraceUtils.traceException(Utils.getTrace(), t);
                 }
             }
        }
        
        CATMessageCatalog mc = UDDI.getMessageCatalog();
        // Without a message catalog, either outcome shows a single space.
        if(success){
        	_labelFeedback.setTitle(mc != null ? mc.get("UDDISettings", "LabelFeedback.Title.SaveSuccess") : " ");
        }else{
        	_labelFeedback.setTitle(mc != null ? mc.get("UDDISettings", "LabelFeedback.Title.SaveFailure") : " ");
        }        
	}

	/**
	 * onCreate fills these fields and onSave reads them back. Passwords appear here in clear text
	 * after decoding.
	 */
	public CATTextField _textFieldPublishUrl;    
	public CATTextField _textFieldInquiryUrl;    
	public CATTextField _textFieldPublisherUsername;    
	public CATTextField _textFieldPublisherPassword;    
	public CATTextField _textFieldProxyUsername;    
	public CATTextField _textFieldProxyPassword;    
	public CATTextField _textFieldRemoteUsername;    
	public CATTextField _textFieldRemotePassword;    
	
	
    
    /**
     * Holds a single space after onCreate, then the catalog's save success or failure text after
     * each onSave.
     */
    public CATLabel _labelFeedback;

}
