package com.lanvebex.javabridge.security;

import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * LDAPWrapper is used
 * to check the password of a user defined on a LDAP server.
 * The Java method <code>authenticate</code> checks if the user can bind to
 * the LDAP server whose name and port are read from the native settings.
 **/

public class LDAPWrapper
{
  // load library to wrap native methods
  static
  {
    // If this library cannot be loaded, class initialisation fails, and neither native settings
    // method can be called.
    System.loadLibrary("CATJNIBridge");
  }

  /**
   * Cache for the Hashtable class, filled on the first call that reaches the bind.
   */
  static Class hashtableClass;

  /** Checks the password of a user defined on a LDAP server.
   * @param userAccount : user name
   * @param userPassword : user password
   * @return true if the user exists on the LDAP server and its password is correct
   */
  public static boolean authenticate (String userAccount, String userPassword)
  {

	boolean bAuthentication = false;
    // A null or empty account skips every check and returns false without contacting the server.
    if (userAccount != null && userAccount.length() > 0)
	{

	  // An empty password is rejected before binding. With simple authentication, an empty
	  // credential can let a bind succeed without checking any password.
	  if (userPassword == null || userPassword.length() == 0)
	  {
		throw new ScriptException("Authentication failed : password is null");
	  }
	  // read settings
	  String serverName = getLDAPServerName();
	  if (serverName == null || serverName.length() == 0)
	  {
		throw new ScriptException("Authentication failed : LDAP Server has not been set");
	  }
	  int serverPort = getLDAPServerPort();
	  if (serverPort <= 0)
	  {
		throw new ScriptException("Authentication failed : LDAP Server port is not correcty set");
	  }
	  // check account
 	  Hashtable env = new Hashtable();
	  env.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory"); 
	  env.put("java.naming.provider.url", new StringBuffer()
				.append("ldap://").append(serverName)
				.append(":").append(serverPort)
				.toString());
	  env.put("java.naming.security.authentication", "simple");
	  env.put("java.naming.security.principal", userAccount);
	  env.put("java.naming.security.credentials", userPassword);
	  try
	  {

		// use reflection since javax.naming may not be available in the current jdk
		Class dirContext = Class.forName("javax.naming.directory.InitialDirContext");
		Class cHashtable = hashtableClass == null ? (hashtableClass = classForName("java.util.Hashtable")) : hashtableClass;

		Constructor cnstr = dirContext.getConstructor(cHashtable);

		// a successful bind means the credentials are valid
		Object ctxt;
		// Building the context performs the bind. Rejected credentials throw here and come back as
		// a ScriptException, not as false.
		ctxt = cnstr.newInstance(env);
		// This is set before close, but a failing close still ends in a ScriptException instead of
		// a return.
		bAuthentication = true;
		
		Method m = dirContext.getMethod("close");
		m.invoke(ctxt);
	  }
	  catch (ClassNotFoundException ex)
	  {
		ex.printStackTrace();
		throw new ScriptException("Authentication failed : cannot use LDAP with the current jdk.\nNote : LDAP is supported only since jdk 1.3.x.");
	  }
	  catch (NoSuchMethodException ex)
	  {
		ex.printStackTrace();
		throw new ScriptException("Authentication failed : cannot use LDAP with the current jdk.\nNote : LDAP is supported only since jdk 1.3.x.");
	  }
	  catch(InvocationTargetException ite)
	  {
		// The naming error is unwrapped so the message names the bind failure rather than the
		// reflection wrapper.
		Throwable t = ite.getTargetException();
		t.printStackTrace();
		throw new ScriptException(t.toString());
	  }
	  catch (Exception e)
	  {
		e.printStackTrace();
		throw new ScriptException(e.toString());	
	  }

    }
    return bAuthentication;

  }
  
  public native static String getLDAPServerName ();

  public native static int getLDAPServerPort ();

  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      // Turns the checked exception into an Error, so callers need no catch clause.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }    

}
