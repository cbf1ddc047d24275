/*
 * Extends FunctionalDescription with one call, OriginalDescription, which returns another
 * description or throws ScriptException.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;

public interface FunctionalVariant extends FunctionalDescription
{
  FunctionalDescription               OriginalDescription() 
                                                 throws ScriptException;

}
