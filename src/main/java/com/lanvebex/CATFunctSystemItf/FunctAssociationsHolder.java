package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

/**
* Interface of collection of FunctAssociation
*<br> Role: Defines the methods of a collection of typed objects 
* of FunctAssociation interface belonging to FunctAssociation cinterface.
* A FunctAssociation object enables to associate the functional object with an object of the 
* specification such as a CATIAAnyObject or CATIAProduct.
*<br> Note: See the FunctAssociation interface for more details concerning the use of the 
* methods performing creation and linkage of functional objects to exploitation 
* objects.
*<br> The FunctAssociations interface gives access to methods to create an element, retrieve an 
* element and delete an element. Thanks to the collection, it is also possible to 
* enumerate all the elements of the univers.
*<br>List of the methods
*<br>The methods of the FunctAssociations interface are:
*<br><br>As property:
* <li> Create  : The Create operation creates a new typed object Element of the collection of 
* FunctAssociation interface.
* <li> Delete  : Removes the Element from the collection of FunctAssociation interface.
* <li> Elem  : Returns a FunctAssociation interface element from the collection..
*<br> Note: For further information about these methods concerning the use of 
* application, refer to the corresponding paragraph of the CATIACollection 
* interface.
*/
public class FunctAssociationsHolder implements AutomationHolder 
{
/**
 * Mutable slot that lets automation code pass a FunctAssociations out by reference. It may be null
 * when the no-argument constructor is used.
 */
public FunctAssociations value;

public FunctAssociationsHolder() {}

/**
 * Stores the given collection without copying it.
 */
public FunctAssociationsHolder(final FunctAssociations value) { this.value = value; }

/**
 * Output takes the form "< (FunctAssociations)" followed by the value and ">". A null value prints
 * as "null".
 */
public String toString() {return "< (FunctAssociations)" + this.value + ">"; }

}
