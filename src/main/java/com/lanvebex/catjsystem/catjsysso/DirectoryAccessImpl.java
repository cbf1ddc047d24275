/*
 * Every public method first resolves the login through getUser, which asks the CATJsyPO server,
 * found from the environment kept in the system properties, for the user and rejects any ID
 * without a ':' driver prefix. check then picks the driver from that prefix and verifies the
 * password in its directory. isAuthorised stops at that lookup. getApplicationInfo copies one user
 * attribute into the buffer. Success is always 0; every refusal is a DirectoryAccessException.
 */
package com.lanvebex.catjsystem.catjsysso;

import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * Directory access over the P&O server (CATJsyPO): the login must be known to one of its drivers,
 * and the password is checked in that driver's directory (LDAP: a bind as the user's entry;
 * File: the "password" attribute of the user's element). The arguments are read in the order
 * CATLoginServlet passes them: user first.
 */
public class DirectoryAccessImpl implements DirectoryAccessInterface
{
  public int check(String uid, String password, String application) throws DirectoryAccessException
  {
    CATIUser user = getUser(uid);
    // A null or empty password is refused before any directory is contacted.
    if (password == null || password.length() == 0)
      throw new DirectoryAccessException("Login refused: " + uid);
    try {
      // The driver name is the ID part before the first ':', e.g. ID "D1:u42" gives driver "D1"
      // and section "PO_LDAP_D1".
      String driver = user.getID().substring(0, user.getID().indexOf(':'));
      CATSetting setting = new CATSetting(getEnvironment(), false);
      String type = CATPO.getDriverType(setting, driver);
      if ("LDAP".equals(type)) {
        String section = "PO_LDAP_" + driver;
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://" + setting.getString(section, "Server", "ldap:389"));
        env.put(Context.SECURITY_PRINCIPAL, user.getAttribute("dn") + "," + setting.getString(section, "RootDN", "o=example-org"));
        env.put(Context.SECURITY_CREDENTIALS, password);
        // Opening the context performs the bind, so reaching the close means the directory
        // accepted the password; a failed bind throws NamingException.
        new InitialDirContext(env).close();
        return 0;
      }
      if ("File".equals(type)) {
        // Only direct children of the root tagged "user" are scanned; id and password must both
        // match exactly.
        CATXMLNode root = CATXMLNode.createNode(new File(setting.getString("PO_File_" + driver, "Path", "E:\\po.xml")));
        for (Enumeration e = root.getChildren(); e.hasMoreElements(); ) {
          CATXMLNode node = (CATXMLNode) e.nextElement();
          if (node.tagIs("user") && uid.equals(node.getAttr("id", null)) && password.equals(node.getAttr("password", null)))
            return 0;
        }
      }
    } catch (NamingException e) {
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached for another driver type, a failed bind, no matching element, or any caught
    // exception, all ending in the same refusal.
    throw new DirectoryAccessException("Login refused: " + uid);
  }

  public int isAuthorised(String uid, String application) throws DirectoryAccessException
  {
    getUser(uid);
    return 0;
  }

  public int getApplicationInfo(String uid, String application, String password, String keyword, StringBuffer targetKeyBuffer, String directoryconfigfile) throws DirectoryAccessException
  {
    // A missing attribute leaves the buffer unchanged and still returns 0.
    String value = getUser(uid).getAttribute(keyword);
    if (value != null)
      targetKeyBuffer.append(value);
    return 0;
  }

  private static CATEnvironment getEnvironment()
  {
    // Set by CATLoginServlet.init
    return (CATEnvironment) System.getProperties().get("CATLoginServlet.CATEnvironment");
  }

  private static CATIUser getUser(String uid) throws DirectoryAccessException
  {
    CATPO po = (CATPO) CATServerManager.getServer(getEnvironment(), "CATJsyPO");
    CATIUser user = (po == null) ? null : po.getUserFromLogin(uid);
    // A missing P&O server and an ID without ':' are both reported as an unknown user, since check
    // needs the driver prefix.
    if (user == null || user.getID().indexOf(':') < 0)
      throw new DirectoryAccessException("Unknown user: " + uid);
    return user;
  }
}
