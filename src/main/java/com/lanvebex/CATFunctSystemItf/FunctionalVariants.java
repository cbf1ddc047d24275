/*
 * Collection of variants offering lookup by a key of any Object type, creation from a String name,
 * and deletion of a given variant, each able to throw ScriptException.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.javabridge.ScriptException;

public interface FunctionalVariants extends Collection
{
  FunctionalVariant               Elem(Object iElemName) 
                                                 throws ScriptException;

  FunctionalVariant               Create(String iName) 
                                                 throws ScriptException;

  void                            Delete(FunctionalVariant iVariant) 
                                                 throws ScriptException;

}
