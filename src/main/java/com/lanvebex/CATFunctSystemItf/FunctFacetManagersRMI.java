package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

/**
* RMI implementation of CATIAFunctFacetManagers (AUTOMATION INTERFACE)
* <br><b>Note:</b> This object provides a Java bridge to the C++ interface
*<pre>
*    com.lanvebex.CATFunctSystemItf.FunctFacetManagers RMI 
*       implements com.lanvebex.CATFunctSystemItf.FunctFacetManagers C++ 
*           implements CATIAFunctFacetManagers AUTOMATION VBBridge
* <br> The Java Script Interpreter calls the RMI implementation, 
* <br> The Client developer calls directly the RMI implementation.
* <br> The RMI implementation calls the C++ implementation.
*</pre>
*/
public class FunctFacetManagersRMI extends com.lanvebex.InfInterfaces.CollectionRMI implements FunctFacetManagers
{

    /**
     * Forwards all calls through the given stub.
     */
    public FunctFacetManagersRMI(RemoteCATBaseDispatch rmiStub) {
        super(rmiStub);
    }

    
/**               
*<br><b>Role:</b>  Internal method
*<br>
* @param   IndexOrName
*        the Index or the Name of the object to retrieve
* @hidden
*/
public FunctionalFacetMgr Elem(Object IndexOrName) throws ScriptException {

    Object[] result;
    try {
        // An index or a name is converted as a variant.
        Object[] arg = {		com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIVariantObject(IndexOrName)};
	    Class[] arg_R = { com.lanvebex.javabridge.interpreter.ClassMap.Object };
        result=_rmiStub.invoke("Elem", arg_R, arg);
        // The result is converted from result[0] before the cast to FunctionalFacetMgr.
        return (FunctionalFacetMgr) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(result[0]);
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}


}
