package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

/**
* Interface of Multiple representation manager facet
*<br> Role: Manages the multiple representations property of the functional object
* The Functional Multiple Representation Manager exposes particularly the
* FunctAssociations interface that enables to associate the functional object with
* an object of the specification such as a CATIA ANYOBJECT or a 
* CATIAPRODUCT.
*<br> But it is necessary to comply with the following advice:        
* Be warned that some undesired behaviors may occur if you link the same 
* exploitation object with two different functional objects.
*<br>The CATIAFunctMultiRepMgr interface gives access to methods to:
*<br><br><li>   Attach a functional representation to a CATBaseDispatch object, such as 
* a CATIAAnyObject or a CATIAProduct.
*<br><br><li>   Remove a functional representation from the functional object.
*<br><br><li>   Retrieve the exploitation object of the functional object.
*<br><br><li>   Get the total number of associations.
*<br><br><li>   Get an association thanks to its index.
*<br><br><li>   Set the default association thanks to its index.
*<br><br><li>   Get the index of the default association.
*</ul>
*<br>From CATIAFacet it is possible to:
*<br><br><li>   Create a multiple representation facet.
*<br><br><li>   Verify if the Multiple Representation facet is bound to the functional object.
*<br><br><li>   Remove the Multiple Representation facet from the functional object.
*<br><br><li>   Reset the State of the Multiple Representation facet.
*<br><br><li>   Protect or deprotect the Multiple Representation facet.
*<br><br>
*<br><br><li>   Create a duplicate of the Multiple Representation facet.
*<br><br><li>   Get the identifiers of the Multiple Representation facet.
*<br>List of methods:
*<br>The methods of the CATIAMultiRepMgr interface are:
*<br><br>As property:
*<br><li> CurrentAssoc  : Returns or set the property to retrieve the  index of the 
* current association. 
*<li> Associations  : Returns the property to handle the associations.
*<br><br>From CATIAFacet:<br>ComputeFacet
*<br><li> ID  : Returns the identifier of the Multiple Representation facet.
*<li> ProtectionState  : Gets or Sets the protection state of the Multiple 
* Representation facet.
*<li> State  : Gets the state of the Multiple Representation facet.
*/
public class FunctMultiRepMgrHolder implements AutomationHolder 
{
/**
 * By-reference slot for a FunctMultiRepMgr, the facet that exposes the FunctAssociations
 * collection. It may be null.
 */
public FunctMultiRepMgr value;

/**
 * Leaves value null, for use when the holder is filled in by a call.
 */
public FunctMultiRepMgrHolder() {}

/**
 * Stores the given manager without copying it.
 */
public FunctMultiRepMgrHolder(final FunctMultiRepMgr value) { this.value = value; }

/**
 * Output is "< (FunctMultiRepMgr)" followed by the value and ">". A null value prints as "null".
 */
public String toString() {return "< (FunctMultiRepMgr)" + this.value + ">"; }

}
