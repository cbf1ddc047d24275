package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;

/**
* Interface of Generative Scripting Manager facet
*<br> Role: Manages the generative script property of the functional object
* it enables to:
* <ul>
*<li>   Attach a generative script library to a functional object.
*<br><br><li>   Get the total number of generative script libraries
*<br><br><li>   Get a library thanks to its index.
*<br><br><li>   Set the default library thanks to its index.
*<br><br><li>   Get the index of the default library.
*</ul>
*<br>From CATIAFacet it is possible to:
*<br><br><li>   Create a generative script facet.
*<br><br><li>   Verify if the Generative Script facet is bound to the functional object.
*<br><br><li>   Remove the Generative Script facet from the functional object.
*<br><br><li>   Reset the State of the Generative Script facet.
*<br><br><li>   Protect or deprotect the Generative Script facet.
*<br><br>
* The Or operator on
* the CATFacets::Enum type must be used.
*<br><br><li>   Duplicate the Generative Script facet.
*<br><br><li>   Get the identifiers of the Generative Script facet.
*<br>List of methods:
*<br>The methods of the CATIAFunctGenScriptMgr interface are:
*<br><br>As property:
*<br><br><li> Scripts  : Returns the property to handle the scripts.
* <li> CurrentScript  : Returns or sets the property to retrieve the  index of the 
* current generative script.
* <br>From CATIAFacet:
* <li> ComputeFacet  : Computes the Generative Script facet.
* <li> ID  : Returns the identifier of the Generative Script facet.
* <li> ProtectionState  : Gets or Sets the protection state of the Generative Script 
* facet.
* <li> State  : Gets the state of the Generative Script facet.
*/
public interface FunctGenScriptMgr extends FunctionalFacet
{
    /**               
    * Returns the property to retrieve the  index of the current generative 
    * script.
    *<br><b>Role:</b> Returns the property to retrieve the  index of the current generative 
    * script.
    */
    public int CurrentScript() throws ScriptException;

    /**               
    * Sets the property to retrieve the  index of the current generative 
    * script.
    *<br><b>Role:</b> Sets the property to retrieve the  index of the current generative 
    * script.
    * <br>
    * @param ACurrentScript
    */
    public void CurrentScript(int ACurrentScript) throws ScriptException;

    /**               
    * Returns the property to handle the scripts.
    *<br><b>Role:</b> Returns the property to handle the scripts.
    */
    public FunctScripts Scripts() throws ScriptException;

    


}
