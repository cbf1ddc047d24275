/*
 * Creates users through the package-private User class, each starting in the everybody group.
 */
package com.lanvebex.catjsystem.catjsypo;

public final class UserFactory
{
  public static CATIUser newUser(String iD, String iLogin, String iName)
  {
    return new User(iD,iLogin,iName);
  }
}
