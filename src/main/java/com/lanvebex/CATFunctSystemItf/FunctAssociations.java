package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;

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
public interface FunctAssociations extends com.lanvebex.InfInterfaces.Collection
{

/**              
* Returns a FunctAssociation interface element using a subscript or a 
* name.
*<br><b>Role:</b>  Returns a FunctAssociation interface element from the collection..
*<br>
* @param   IndexOrName
*        the Index or the Name of the object to retrieve
*<br> Note: For further information about these methods concerning the use of 
* application, refer to the corresponding paragraph of the CATIACollection 
* interface.
*/
public FunctAssociation Elem(Object IndexOrName) throws ScriptException;

/**              
* The Create operation creates a new typed Element object and adds it to a 
* collection of FunctAssociation interface. So as to ensure coherence, the element is 
* created at the same level of hierarchy in the specification tree as the other 
* elements of the collection.
*<br>
* @param   Name
*        the name of the new FunctAssociation object;
*   The automatic mechanism of uniq name generates a different 
* name within same MMR if an empty string or an existing name 
* is passed as argument.
*/
public FunctAssociation Create(String Name) throws ScriptException;

/**              
* Removes the Element object from a collection of specification tree 
* elements.
*<br><b>Role:</b> The Delete operation does not return any value.
*<br>
* @param   ElementToDelete
*        the reference on FunctAssociation object to delete
*/
public void Delete(FunctAssociation ElementToDelete) throws ScriptException;


}
