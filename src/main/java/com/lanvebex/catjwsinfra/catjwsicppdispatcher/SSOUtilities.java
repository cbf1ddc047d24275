/*
 * Reaches an SSO client library only through reflection, so this class compiles and loads even
 * when that library is absent. The static initializer builds the client from a factory, giving it
 * the CATInstallPath environment value, and caches Method handles for the client and credential
 * types. The public methods invoke those handles to fetch a credential array for a vault and
 * application, read or replace the authentication credential as a Base64 string, and scan a
 * credential array by name or application ID. Failures inside the reflective calls are traced at
 * level 1 and end in a null result or no action, not an exception.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;
import com.lanvebex.catjwsinfra.CATServiceUtilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SSOUtilities {

    /**
     * Shared by every method; stack traces are built and written only when level 1 tracing is on.
     */
    static private CATIMonitor _monitor = CATMonitorManager.get("CppDispatcher");

    /**
     * The client every client-side handle is invoked on; it stays null if the factory could not be
     * loaded or called.
     */
    static private Object _ssoClient;

    /**
     * Handles are looked up once in the static initializer; a lookup that throws leaves that
     * handle and every one assigned after it null.
     */
    static private Method _getAllCredentialsForApplication;
    
    static private Method _getAuthenticationCredential;
    
    static private Method _setAuthenticationCredential;

    static private Method _getCredentialName;

    static private Method _getCredentialValue;

    static private Method _setCredentialName;

    static private Method _setCredentialValue;

    static private Method _getCredentialApplicationID;
    
    /**
     * Credential type, instantiated through its no-argument constructor when a new authentication
     * credential is set.
     */
    static private Class _credentialClass;

    /**
     * Lazily filled cache of the String class; each parameter list below fills it on first use
     * through classForName.
     */
    static Class stringClass;


    static
    {
        try
        {
            Class securitySSOJClientFactory = Class.forName("com.lanvebex.plmsecssojclient.SecuritySSOJClientFactory");

            // The factory constructor takes a single String, the install path read below.
            Constructor securitySSOJClientFactoryConstructor = securitySSOJClientFactory.getConstructor(new Class[] {stringClass==null?(stringClass=classForName("java.lang.String")):stringClass} );
            
            String catInstallPath = CATServiceUtilities.getInstance().getCurrentEnvironment().getValue("CATInstallPath", null);

            Object securitySSOJClientFactoryInstance = securitySSOJClientFactoryConstructor.newInstance(new Object[] {catInstallPath} );

            _ssoClient = securitySSOJClientFactory.getMethod("getSSOClient", new Class[] {}).invoke(securitySSOJClientFactoryInstance, new Object[] {});


            Class securitySSOIJClient = Class.forName("com.lanvebex.plmsecssojclient.plmsecssojclientinterfaces.SecuritySSOIJClient");
            // The two String parameters receive the vault ID and application ID, in that order,
            // from getCredentialsForApplication.
            _getAllCredentialsForApplication = securitySSOIJClient.getMethod("getAllCredentialsForApplication", new Class[] { stringClass==null?(stringClass=classForName("java.lang.String")):stringClass, stringClass==null?(stringClass=classForName("java.lang.String")):stringClass });

            _getAuthenticationCredential = securitySSOIJClient.getMethod("getAuthenticationCredential", new Class[] {});

            _credentialClass = Class.forName("com.lanvebex.plmsecssobase.SSOCredential");

            _getCredentialName = _credentialClass.getMethod("getCredentialName", new Class[] {});

            _getCredentialValue = _credentialClass.getMethod("getCredentialValue", new Class[] {});

            _setCredentialName = _credentialClass.getMethod("setCredentialName", new Class[] { stringClass==null?(stringClass=classForName("java.lang.String")):stringClass});
            
            _setCredentialValue = _credentialClass.getMethod("setCredentialValue", new Class[] { stringClass==null?(stringClass=classForName("java.lang.String")):stringClass});
            
            _getCredentialApplicationID = _credentialClass.getMethod("getCredentialApplicationID", new Class[] {});

            // Looked up last because its parameter type is the credential class loaded above.
            _setAuthenticationCredential = securitySSOIJClient.getMethod("setAuthenticationCredential", new Class[] {_credentialClass } );

        }
        catch (Throwable exception)
        {
            // Catching Throwable also covers NoClassDefFoundError from classForName, so a missing
            // library never fails class initialization; it only leaves handles null.
            if (_monitor.isTracing(1))
            {
                StringWriter sw = new StringWriter();
                exception.printStackTrace(new PrintWriter(sw));
                _monitor.traceText("SSOUtilities initialization error: " + sw.toString());
            }
        }

    }

    /**
     * Returns the client's credential array, or null when the handle was not found or the call
     * failed; the elements are credential objects meant for getValue and getInstanceName.
     */
    static public Object[] getCredentialsForApplication(String vaultID, String applicationID) {
        Object[] _credentialsTab = null;
        if (_getAllCredentialsForApplication != null)
        {
            try
            {
                _credentialsTab = (Object[]) _getAllCredentialsForApplication.invoke(_ssoClient, new Object[] {vaultID,applicationID});
            }
            catch (Throwable exception)
            {
                if (_monitor.isTracing(1))
                {
                    StringWriter sw = new StringWriter();
                    exception.printStackTrace(new PrintWriter(sw));
                    _monitor.traceText("SSOUtilities getCredentialsForApplication error: " + sw.toString());
                }
            }
        }
        return _credentialsTab;
    }

    static public String getAuthenticationCredential() {
        String _token = null;
        if (_getAllCredentialsForApplication != null)
        {
            try
            {
                // Reads the current credential, then its value string, whose UTF-8 bytes are
                // passed to CATBase64Utils.encode; the result is null if the value is null or any
                // step throws.
                Object credential = _getAuthenticationCredential.invoke(_ssoClient, new Object[] {});
                String tokenAsString = (String) _getCredentialValue.invoke(credential, new Object[] {});
                if (tokenAsString != null) {
                    _token = CATBase64Utils.encode(tokenAsString.getBytes("UTF-8"));
                }
            }
            catch (Throwable exception)
            {
                if (_monitor.isTracing(1))
                {
                    StringWriter sw = new StringWriter();
                    exception.printStackTrace(new PrintWriter(sw));
                    _monitor.traceText("SSOUtilities getAuthenticationCredential error: " + sw.toString());
                }
            }
        }
        return _token;
    }

    /**
     * Reverse of getAuthenticationCredential: decodes the token, reads the bytes as UTF-8, and
     * stores them in a new credential named "SSOCredential" that is handed to the client. Any
     * failure, including a token that will not decode or handles left null, is traced and nothing
     * is thrown.
     */
    static public void setAuthenticationCredential(String credentialToken) {
        try
        {
            Object credential = _credentialClass.newInstance();
            _setCredentialName.invoke(credential, new Object[] { "SSOCredential" });
            
            String tokenAsString = new String(CATBase64Utils.decode(credentialToken), "UTF-8");
            _setCredentialValue.invoke(credential, new Object[] { tokenAsString });
            
            // The trace shows asterisks in place of the value, so the token text never reaches the
            // trace.
            if (_monitor.isTracing(1)) {
                _monitor.traceText("setAuthenticationCredential(SSOCredential, ***)");
            }

            _setAuthenticationCredential.invoke(_ssoClient, new Object[] { credential });
        }
        catch (Throwable exception)
        {
            if (_monitor.isTracing(1))
            {
                StringWriter sw = new StringWriter();
                exception.printStackTrace(new PrintWriter(sw));
                _monitor.traceText("SSOUtilities getValue error: " + sw.toString());
            }
        }
    }

    /**
     * Linear scan returning the value of the first credential whose name equals nameToGet, or null
     * if none matches. A null array throws NullPointerException, since the loop condition is
     * outside the try block.
     */
    static public String getValue(Object[] credentials, String nameToGet)
    {
        String toReturn = null;
        String currentName = null;
        for (int i = 0; i < credentials.length && toReturn == null; i++)
        {
            try
            {
                currentName = (String) _getCredentialName.invoke(credentials[i], new Object[] {});
                // A null name throws here; the catch traces it and the scan moves on to the next
                // element.
                if (currentName.equals(nameToGet))
                {
                    return (String) _getCredentialValue.invoke(credentials[i], new Object[] {});
                }
            }
            catch (Throwable exception)
            {
                if (_monitor.isTracing(1))
                {
                    StringWriter sw = new StringWriter();
                    exception.printStackTrace(new PrintWriter(sw));
                    _monitor.traceText("SSOUtilities getValue error: " + sw.toString());
                }
            }
        }
        return toReturn;
    }
    
    static public String getDefaultInstanceName()
    {
    	return "default";
    }
    
    /**
     * Returns the application ID shared by all credentials, or null when two differ or the array
     * is empty. For example, IDs "A","A" give "A", and "A","B" give null. A null or empty ID at
     * the start is replaced by the next ID, so "", "A" gives "A".
     */
    static public String getInstanceName(Object[] credentials)
    {
        String toReturn = null;
        String currentAppID = null;
        for (int i = 0; i < credentials.length; i++)
        {
            try
            {
                currentAppID = (String) _getCredentialApplicationID.invoke(credentials[i], new Object[] {});

                if (toReturn == null || toReturn.length() <= 0)
                {
                    toReturn = currentAppID;
                    continue;
                }
                else {
                    // Once a non-empty ID is held, a later null or empty ID counts as different,
                    // so "A","" gives null.
                    if (toReturn.equals(currentAppID)) {
                        continue;
                    }
                    else {
                        // Leaving the loop here keeps the null result, so no later element can
                        // restore a value.
                        toReturn = null;
                        break;
                    }
                }
            }
            catch (Throwable exception)
            {
                // A failing element is traced and skipped, and the ID found so far is kept.
                if (_monitor.isTracing(1))
                {
                    StringWriter sw = new StringWriter();
                    exception.printStackTrace(new PrintWriter(sw));
                    _monitor.traceText("SSOUtilities getCredentialsForApplication error: " + sw.toString());
                }
            }
        }
        return toReturn;
    }


    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can sit
     * inside array initializer expressions; the static initializer's Throwable handler catches it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    

}
