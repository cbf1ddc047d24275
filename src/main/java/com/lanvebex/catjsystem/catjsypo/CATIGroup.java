/*
 * Marks a security identity as a group; it adds no members of its own.
 */
package com.lanvebex.catjsystem.catjsypo;

import com.lanvebex.catjsystem.CATSecurityID;

public interface CATIGroup extends CATSecurityID
{
  
}
