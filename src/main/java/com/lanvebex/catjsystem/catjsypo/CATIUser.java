/*
 * A user is itself a group identity and exposes its login, name, mail and single- or multi-valued
 * named attributes.
 */
package com.lanvebex.catjsystem.catjsypo;

public interface CATIUser extends CATIGroup
{
 /** @nodoc */
 public String getLogin();
 /** @nodoc */
 public String getName();
 /** @nodoc */
 public String getMail();
 /** @nodoc */
 public String getAttribute(String iName);
 /** @nodoc */
 public String[] getAttributeValues(String iName);
}
