package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

/**
* RMI implementation of CATIAFunctAssociation (AUTOMATION INTERFACE)
* <br><b>Note:</b> This object provides a Java bridge to the C++ interface
*<pre>
*    com.lanvebex.CATFunctSystemItf.FunctAssociation RMI 
*       implements com.lanvebex.CATFunctSystemItf.FunctAssociation C++ 
*           implements CATIAFunctAssociation AUTOMATION VBBridge
* <br> The Java Script Interpreter calls the RMI implementation, 
* <br> The Client developer calls directly the RMI implementation.
* <br> The RMI implementation calls the C++ implementation.
*</pre>
*/
public class FunctAssociationRMI extends com.lanvebex.InfInterfaces.AnyObjectRMI implements FunctAssociation
{

    /**
     * All calls are forwarded through rmiStub, which is kept by AnyObjectRMI as _rmiStub.
     */
    public FunctAssociationRMI(RemoteCATBaseDispatch rmiStub) {
        super(rmiStub);
    }

    
/**               
* Links a functional object to Associate object.
*<br><b>Role:</b>  Associates a functional object with an exploitation object.
*<br>This exploitation object may be defined by either its geometry (IGEOM) or its data (IPDM) representation.
*<br>In case of geometrical representation, the exploitation link is set with the highest level in the 
* specification tree on which a modification actually results in a change of the geometry.
*<br>Be warned that some undesired behaviors may occur if you link the same exploitation object with two 
* different functional objects.
*<br>
* @param   anAnyObject
*        the reference on exploitation object to link with 
* @param   LinkKind
*        the Kind of exploitation: "IGEOM" or "IPDM".
*/
public void LinkTo(com.lanvebex.InfInterfaces.AnyObject anAnyObject, String LinkKind) throws ScriptException {

    try {
        // The object argument is converted with toRMIObject before it is sent. LinkKind, a String,
        // is sent unchanged.
        Object[] arg = {	com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(anAnyObject), LinkKind };
	    Class[] arg_R = { com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.InfInterfaces.AnyObject"), com.lanvebex.javabridge.interpreter.ClassMap.String };
        // Dispatched by method name, so the string must match the remote method name.
        _rmiStub.invoke("LinkTo", arg_R, arg);
        return;
    } catch (java.rmi.RemoteException e) {
       // Remote failures are reported as ScriptException, so callers handle one exception type for
       // both bridges.
       throw new ScriptException(e.toString());
    }

}

/**               
* Detach an exploitation object from a functional object.
*<br>This operation deletes the link with the specified exploitation object anAnyObject.
*<br>No error is returned if an attempt is made to delete an unexisting link.
*<br>
* @param   anAnyObject
*        the reference on exploitation object to detach
*/
public void DetachFrom(com.lanvebex.InfInterfaces.AnyObject anAnyObject) throws ScriptException {

    try {
        // The object is converted with toRMIObject in the same way as in LinkTo.
        Object[] arg = {	com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(anAnyObject)};
	    Class[] arg_R = { com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.InfInterfaces.AnyObject") };
        _rmiStub.invoke("DetachFrom", arg_R, arg);
        return;
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}

/**               
* Retrieve the exploitation object.
*<br> Returns the exploitation object according to the specified Kind.
*<br> The Kind may have the following values:
*<br> <br>"       IGEOM - To retrieve the highest level geometrical object"
*<br> <br>"       IPDM - To retrieve the PDM object"
*<br> <br>"       InfInterfaces.AnyObject - To retrieve the AnyObject object".
* @param   Kind
*        the kind of expected exploitation object
*/
public com.lanvebex.InfInterfaces.AnyObject RetrieveLinked(Object Kind) throws ScriptException {

    Object[] result;
    try {
        // Kind is untyped, so it is converted with toRMIVariantObject rather than toRMIObject.
        Object[] arg = {		com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIVariantObject(Kind)};
	    Class[] arg_R = { com.lanvebex.javabridge.interpreter.ClassMap.Object };
        result=_rmiStub.invoke("RetrieveLinked", arg_R, arg);
        // The return value is in result[0] and is converted back from its RMI form before the
        // cast.
        return (com.lanvebex.InfInterfaces.AnyObject) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(result[0]);
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}

/**               
* Retrieve the type corresponding to the exploitation object.
*<br> Returns the type corresponding to the exploitation object according to the specified Kind.
*<br> The Kind may have the following values:
*<br> <br>"       IGEOM - To retrieve the type of the highest level geometrical object"
*<br> <br>"       IPDM - To retrieve the type of the PDM object"
*<br> <br>"       InfInterfaces.AnyObject - To retrieve the type of the AnyObject object".
* @param   Kind
*        the kind of expected exploitation object: "IGEOM", "IPDM"  or "InfInterfaces.AnyObject"
*/
public String RetrieveKindOfLinked(Object Kind) throws ScriptException {

    Object[] result;
    try {
        // Kind is converted as a variant, the same as in RetrieveLinked.
        Object[] arg = {		com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIVariantObject(Kind)};
	    Class[] arg_R = { com.lanvebex.javabridge.interpreter.ClassMap.Object };
        result=_rmiStub.invoke("RetrieveKindOfLinked", arg_R, arg);
        // A String result is cast directly, with no fromRMIObject conversion.
        return (String) result[0];
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}

/**               
* Returns the number of representation links.
*<br>This property Count corresponds to the number of representations, ie the links to other functional objects.
*<br> <br>
* @hidden
*/
public int LinkedCount() throws ScriptException {

    Object[] result;
    try {
        // Empty arguments select the no-parameter LinkedCount.
        Object[] arg = {};
	    Class[] arg_R = {};
        result=_rmiStub.invoke("LinkedCount", arg_R, arg);
        // The count arrives boxed as an Integer in result[0].
        return ((Integer)result[0]).intValue();
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}


}
