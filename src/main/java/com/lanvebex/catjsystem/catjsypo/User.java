package com.lanvebex.catjsystem.catjsypo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Immutable apart from the group list; every constructor puts the everybody group first, so
 * getParents never yields an empty enumeration.
 */
final class User implements CATIUser
{
  /**
   * creates an user belonging only to the everybody group.
   */

  public User(String iD, String iLogin, String iName)
  {
    _id=iD;
    _login=iLogin;
    _name=iName;
    _mail=null;
	// Must run after field initialization so _groups exists; without it the user would belong to
	// no group at all.
	_groups.addElement(CATPO._everybody);
  }	

  /**
   * creates an user belonging only to the everybody group.
   * @param iMail is the user's e-mail address.
   */
  public User(String iD, String iLogin, String iName, String iMail)
  {
    _id=iD;
    _login=iLogin;
    _name=iName;
    _mail=iMail;
	_groups.addElement(CATPO._everybody);
  }  
  
  /**
   * Returns an enumeration of the Group objects that this user joins.
   * @returns{java.util.Enumeration}
   */
  public Enumeration getParents()
  {
	// The enumeration is live over the internal Vector, so adding groups while a caller iterates
	// it is visible to that caller.
	return _groups.elements();
  }
  
  /**
   * Each user is identified by a unique string. 
   */
  public String getID()
  {
    return _id;
  }        
  
  /**
   * Returns the login of this user.
   */
  public String getLogin()
  {
    return _login;
  }  
  
  /**
     * Returns the name of this user.
     */
  public String getName()
  {
    return _name;
  }  
  
  /**
   * Returns the e-mail of this user or null if not specified.
   */
  public String getMail()
  {
    return _mail;
  }
  
  /**
   * Returns one value of a specified attribute not defined in this implementation.
   */
  public String getAttribute(String attributeName) 
  {
  	// No extra attributes are supported here, so callers must expect null for every name.
  	return null;
  }
  
  /**
   * Returns all the values of a specified attribute not defined in this implementation.
   */
  public String[] getAttributeValues(String attributeName) 
  {
  	return null;
  }  
  
  //---------------------------------
  // Implementation
  
  final String _id;
  final String _login;
  final String _name;
  final Vector _groups = new Vector();
  final String _mail;
  
}
