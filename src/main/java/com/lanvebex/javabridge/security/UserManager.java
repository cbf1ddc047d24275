package com.lanvebex.javabridge.security;

/**
 * The UserManager is used to authenticate the logged in user during
 * the invocation of a script. 
 * The Java method <code>isUserAuthorized</code> checks if the logged in user
 * can be authenticated following the user name and password.
 */

public class UserManager
{
  // load dll to wrap native methods
  static
  {
    System.loadLibrary("CATJNIBridge");
  }

  // possible values of the settings
  private static final short NO_AUTHENTICATION   = 0;
  /**
   * These values must match the codes returned by the native getAuthenticationMechanism.
   */
  private static final short OS_AUTHENTICATION   = 1;
  private static final short LDAP_AUTHENTICATION = 2;

  /**
   * Verifies if the entered user name and password can authorize the user
   * to invoke the script. If no authentication user is required, the method will
   * return <b>true</b>. 
   * 
   * @param userAccount : the user's name
   * @param userPassword : the user's password
   * @return true if the user is allowed to run the script
   **/
  
  public static boolean isUserAuthorized (String userAccount, String userPassword)
  {
    // check if authentication
    if (mustAuthenticateUser () == false)
    {
      // The account and password are not examined at all in this case.
      return true; // no control
    }
    // check that a user account is given
    boolean bAuthorization = false;
    if (userAccount != null && userAccount.length() > 0)
    {

	  // user must be authenticated
	  boolean bAuthentication = false;
      // The setting is read again here, separately from mustAuthenticateUser.
      short authenticationMechanism = getAuthenticationMechanism ();
      // Any other nonzero value matches neither branch and leaves the user unauthorized.
      if (authenticationMechanism == OS_AUTHENTICATION)
	  {
        // login at OS level as the user
        bAuthentication = authenticateFromOSLogin (userAccount, userPassword);
	  }
      else if (authenticationMechanism == LDAP_AUTHENTICATION)
	  {
        // find account on LDAP server and check password
		bAuthentication = LDAPWrapper.authenticate (userAccount, userPassword);
	  }
	  // check the if user can run script
	  if (bAuthentication)
	  {
          bAuthorization = true;
	  }

    } // user name is given
    // With LDAP, bad credentials or an unset server raise a ScriptException from LDAPWrapper
    // instead of returning false.
    return bAuthorization;
  }

  /**
   * Verifies if the script invocation must check the user name and password.
   **/
  public static boolean mustAuthenticateUser ()
  {
    short authenticationMechanism = getAuthenticationMechanism ();
    return (authenticationMechanism != NO_AUTHENTICATION);
  }
    
  private native static short getAuthenticationMechanism ();

  private native static boolean authenticateFromOSLogin (String userAccount, String userPassword);
}
