package com.lanvebex.catjsystem.catjsypo;

import java.util.Enumeration;

/**
 * Contract for one user directory; CATPO queries drivers in registration order, and a null return
 * means not found.
 */
public interface CATIPODriver
{
 /**
  * Return a user from a login name, using the current authentication environment.
  *@param login User login name.
  *@return User found in the drivers
  */
 public CATIUser getUserFromLogin(String login);

 /**
  * Return a user from a user ID, using the current authentication environment.
  *@param id The user ID
  *@return User found in the drivers
  */
 public CATIUser getUserFromID(String id);

 /**
  * Return users inside the drivers.
  */
 public Enumeration getUsers();

 /**
  * Return groups inside the drivers.
  */
 public Enumeration getGroups();

 /**
  * Return groups where a user is a member.
  */
 public Enumeration getGroupsFromLogin(String login);
}
