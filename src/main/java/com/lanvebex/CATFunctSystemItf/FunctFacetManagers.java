package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;

/**
 * Collection of FunctionalFacetMgr elements. Only the typed Elem is added here.
 */
public interface FunctFacetManagers extends com.lanvebex.InfInterfaces.Collection
{

/**              
*<br><b>Role:</b>  Internal method
*<br>
* @param   IndexOrName
*        the Index or the Name of the object to retrieve
* @hidden
*/
public FunctionalFacetMgr Elem(Object IndexOrName) throws ScriptException;


}
