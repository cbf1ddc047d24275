package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

/**
* RMI implementation of CATIAFunctAssociations (AUTOMATION INTERFACE)
* <br><b>Note:</b> This object provides a Java bridge to the C++ interface
*<pre>
*    com.lanvebex.CATFunctSystemItf.FunctAssociations RMI 
*       implements com.lanvebex.CATFunctSystemItf.FunctAssociations C++ 
*           implements CATIAFunctAssociations AUTOMATION VBBridge
* <br> The Java Script Interpreter calls the RMI implementation, 
* <br> The Client developer calls directly the RMI implementation.
* <br> The RMI implementation calls the C++ implementation.
*</pre>
*/
public class FunctAssociationsRMI extends com.lanvebex.InfInterfaces.CollectionRMI implements FunctAssociations
{

    /**
     * Forwards all calls through the given stub.
     */
    public FunctAssociationsRMI(RemoteCATBaseDispatch rmiStub) {
        super(rmiStub);
    }

    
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
public FunctAssociation Elem(Object IndexOrName) throws ScriptException {

    Object[] result;
    try {
        // Converted as a variant because the argument may be a number or a name.
        Object[] arg = {		com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIVariantObject(IndexOrName)};
	    Class[] arg_R = { com.lanvebex.javabridge.interpreter.ClassMap.Object };
        result=_rmiStub.invoke("Elem", arg_R, arg);
        // The element comes back in result[0] and is converted from its RMI form before the cast.
        return (FunctAssociation) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(result[0]);
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}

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
public FunctAssociation Create(String Name) throws ScriptException {

    Object[] result;
    try {
        // Name is a String and is sent without conversion.
        Object[] arg = {Name};
	    Class[] arg_R = { com.lanvebex.javabridge.interpreter.ClassMap.String };
        result=_rmiStub.invoke("Create", arg_R, arg);
        return (FunctAssociation) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(result[0]);
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}

/**               
* Removes the Element object from a collection of specification tree 
* elements.
*<br><b>Role:</b> The Delete operation does not return any value.
*<br>
* @param   ElementToDelete
*        the reference on FunctAssociation object to delete
*/
public void Delete(FunctAssociation ElementToDelete) throws ScriptException {

    try {
        // The element is converted with toRMIObject before it is sent.
        Object[] arg = {	com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(ElementToDelete)};
	    Class[] arg_R = { com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctAssociation") };
        // Delete is void, so the result of invoke is discarded.
        _rmiStub.invoke("Delete", arg_R, arg);
        return;
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}


}
