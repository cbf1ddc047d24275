package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * CATSecurityManager for allowing a role to execute only some commands.
 * 
 */
public class CATSecurityManager extends CATServer {

  private CATEnvironment _env;
  /**
   * One token is used for every check, for both commands and the administrator role.
   */
  private static CATSecurityToken _token = CATSecurityToken.get("Access");

  /**
	 * Initialization.
	 * 
	 * @param env
	 *            current environment
	 */
  public void init(CATEnvironment env) {
    _env = env;
  }

  /**
	 * Checks whether a given user role can execute a given command in a given
	 * session.
	 * 
	 * @param session
	 *            the session
	 * @param command
	 *            the command
	 */
  public boolean isAuthorized(CATSession session, String command) {
    // The setting is read again on every call, so configuration changes apply at once.
    CATSetting setting = new CATSetting(_env, true);

    String role = getAllowedRoleForCommand(setting, command);
    if (role == null)
      return true;                // if no setting found everybody is authorized

    // A command naming a role with no stored ACL is allowed to everyone; an unreadable value
    // throws a RuntimeException instead.
    CATACL acl = getRoleACL(setting, role);
    if (acl == null)
      return true;                // if no setting found everybody is authorized

    return acl.isAuthorized(session.getUser(), _token);
  }

  /**
	 * @return the access token
	 */
  public static CATSecurityToken getAccessToken() {
    return _token;
  }

  /**
	 * Return the list of all the configured roles. The administrator role is
	 * always present.
	 * 
	 * @param cats
	 *            the setting
	 * @return the role list
	 */
  public static String[] getAllRoles(CATSetting cats) {
    String[] result;
    Vector vresult = new Vector();

    try {
    	CATSetting.CATAttribute[] attr = cats.getAttributes("CATSecurityManager");
    	// Role names are attribute names with the "r." prefix removed. A settings error leaves the
    	// list empty, and "Administrator" is appended last when absent.
    	for (int i = 0; i < attr.length; i++)
    		if (attr[i]._name.startsWith("r."))      // roles have names of the form r.Designer
    			vresult.addElement(attr[i]._name.substring(2));
    	} catch (CATSettingException ecas) {
    	}
    if (!vresult.contains("Administrator"))
      vresult.addElement("Administrator");          // This role is always defined
    result = new String[vresult.size()];
    vresult.copyInto(result);
    return result;
  }

  /**
	 * Return the ACL of the given role.
	 * 
	 * @param cats
	 *            the setting
	 * @param role
	 *            the role
	 * @return the ACL
	 */
  public static CATACL getRoleACL(CATSetting cats, String role) {
    try {
      // The stored value is the Base64 form of the streamed ACL, as written by setRoleACL.
      String id = cats.getString("CATSecurityManager", "r." + role, null);
      if (id == null)
        return null;                // role not configured
      CATACL acl = new CATACL();
      acl.unstream(new ByteArrayInputStream(CATBase64Utils.decode(id)));
      return acl;
    } catch (Exception any) {
      throw new RuntimeException("Cannot read the ACL of role " + role, any);
    }
  }

  /**
   * Return the role allowed to execute a given command.
	 * 
	 * @param cats
	 *            the setting
	 * @param command
	 *            the command that only the returned role can execute
	 * @return the allowed role
	 */
  public static String getAllowedRoleForCommand(CATSetting cats, String command) {
    try {
      // Get the role of the command from the CATSetting
      String id = cats.getString("CATSecurityManager", "c." + command, null);
      if (id == null)
        return null;
      // The role name was encoded with the platform default charset in setAllowedRoleForCommand
      // and is decoded with the same default here.
      return new String(CATBase64Utils.decode(id));
    } catch (Exception any) {
      throw new RuntimeException("Cannot read the role of command " + command, any);
    }
  }

  /**
	 * Check security is configured.
	 * 
	 * @param cats
	 *            the setting
	 */
  public static boolean isConfigured(CATSetting cats) throws CATSettingException {
    // Security counts as configured only when an Administrator ACL is stored; an unreadable value
    // throws a RuntimeException.
    if (getRoleACL(cats, "Administrator") != null)
      return true;
    return false;
  }

  /**
	 * Checks whether the session user has the Administrator role. When this role
	 * is not configured, everyone is administrator.
	 * 
	 * @param session
	 *            current session
	 * @return true only if the session user is an administrator
	 */
  public boolean isAdministrator(CATSession session) {
    CATSetting cats = new CATSetting(session.getEnv(), true);
    CATACL acl = getRoleACL(cats, "Administrator");
    if (acl == null) {
      System.out.println("CATSecurityManager not configured: everyone is Administrator");
      return true;                // if no setting found everybody is authorized
    }

    return acl.isAuthorized(session.getUser(), _token);
  }

  /**
	 * Set the acl of a given role.
	 * 
	 * @param cats
	 *            the setting
	 * @param role
	 *            the role
	 * @param acl
	 *            the acl, null to delete the role
	 */
  public static void setRoleACL(CATSetting cats, String role, CATACL acl) {
    // Settings errors are dropped silently. If streaming fails, the stored ACL stays as it was.
    if (acl == null) {
      try {
        cats.delete("CATSecurityManager", "r." + role, 1);
      } catch (CATSettingException ecas) {
      }
    } else {
      // Stream the ACL into the buffer and convert it from the binary form
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try {
        acl.stream(baos);
      } catch (IOException eio) {
        return;
      }
      try {
        cats.setString("CATSecurityManager", "r." + role, CATBase64Utils.encode(baos.toByteArray()),
                0);
      } catch (CATSettingException ecas) {
      }
    }
  }

  /**
	 * Set the role allowed for cmdName.
	 * 
	 * @param cats
	 *            The setting.
	 * @param cmdName
	 *            command name to configure.
	 * @param roleName
	 *            The role, null to delete the role
	 */
  public static void setAllowedRoleForCommand(CATSetting cats, String cmdName, String roleName) {
    // Set the role of the command in the CATSetting
    if (roleName == null) {
      try {
        cats.delete("CATSecurityManager", "c." + cmdName, 1);
      } catch (CATSettingException ecas) {
      }
    } else {
      try {
        // Uses the same "c." key and default-charset Base64 that getAllowedRoleForCommand reads
        // back.
        cats.setString("CATSecurityManager", "c." + cmdName, CATBase64Utils.encode(roleName.getBytes()),
                0);
      } catch (CATSettingException ecas) {
      }
    }
  }

} // CATSecurityManager
