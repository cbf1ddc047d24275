package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

/**
* RMI implementation of CATIAFunctGenScriptMgr (AUTOMATION INTERFACE)
* <br><b>Note:</b> This object provides a Java bridge to the C++ interface
*<pre>
*    com.lanvebex.CATFunctSystemItf.FunctGenScriptMgr RMI 
*       implements com.lanvebex.CATFunctSystemItf.FunctGenScriptMgr C++ 
*           implements CATIAFunctGenScriptMgr AUTOMATION VBBridge
* <br> The Java Script Interpreter calls the RMI implementation, 
* <br> The Client developer calls directly the RMI implementation.
* <br> The RMI implementation calls the C++ implementation.
*</pre>
*/
public class FunctGenScriptMgrRMI extends FunctionalFacetRMI implements FunctGenScriptMgr
{

    /**
     * Forwards all calls through the given stub.
     */
    public FunctGenScriptMgrRMI(RemoteCATBaseDispatch rmiStub) {
        super(rmiStub);
    }

    
/**               
* Returns the property to retrieve the  index of the current generative 
* script.
*<br><b>Role:</b> Returns the property to retrieve the  index of the current generative 
* script.
*/
public int CurrentScript() throws ScriptException {

    Object[] result;
    try {
        Object[] arg = {};
	    Class[] arg_R = {};
        // Both overloads are invoked as "CurrentScript", and the remote side tells them apart by
        // argument count.
        result=_rmiStub.invoke("CurrentScript", arg_R, arg);
        return ((Integer)result[0]).intValue();
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}

/**               
* Sets the property to retrieve the  index of the current generative 
* script.
*<br><b>Role:</b> Sets the property to retrieve the  index of the current generative 
* script.
* <br>
* @param ACurrentScript
*/
public void CurrentScript(int ACurrentScript) throws ScriptException {

    try {
        // The value is boxed, and its type is declared as ClassMap.IntegerType so the setter is
        // selected.
        Object[] arg = {		new Integer(ACurrentScript) };
	    Class[] arg_R = { com.lanvebex.javabridge.interpreter.ClassMap.IntegerType };
        _rmiStub.invoke("CurrentScript", arg_R, arg);
        return;
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}

/**               
* Returns the property to handle the scripts.
*<br><b>Role:</b> Returns the property to handle the scripts.
*/
public FunctScripts Scripts() throws ScriptException {

    Object[] result;
    try {
        Object[] arg = {};
	    Class[] arg_R = {};
        result=_rmiStub.invoke("Scripts", arg_R, arg);
        // The collection is converted from its RMI form before the cast.
        return (FunctScripts) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(result[0]);
    } catch (java.rmi.RemoteException e) {
       throw new ScriptException(e.toString());
    }

}


}
