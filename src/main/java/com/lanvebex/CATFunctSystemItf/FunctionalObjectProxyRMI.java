package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.interpreter.ClassMap;

/**
* RMI implementation of the interface {@link com.lanvebex.CATFunctSystemItf.FunctionalObjectProxy}.
* @see com.lanvebex.CATFunctSystemItf.FunctionalObjectProxy
*/
public class FunctionalObjectProxyRMI extends com.lanvebex.CATFunctSystemItf.FunctionalObjectRMI implements  com.lanvebex.CATFunctSystemItf.FunctionalObjectProxy
{
	/**
	 * This extends FunctionalObjectRMI, so the facet methods of the object are inherited and only
	 * the description accessors are added here.
	 */
	public FunctionalObjectProxyRMI(com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch otherStub)
{
	super(otherStub);
}
/**
	* Description proxied.
	*/
	public com.lanvebex.CATFunctSystemItf.FunctionalDescription Description() throws com.lanvebex.javabridge.ScriptException
	{
	com.lanvebex.CATFunctSystemItf.FunctionalDescription result=null;
	try {
	            Class[] argumentTypes;
	            Object[] arguments;
	            Object[] resultArguments;
	            // Marshall the method's arguments (if any)
	            arguments = new Object[0];
	            // Create an array describing the method's arguments
	            argumentTypes = new Class[0];
	            // Invoke the RMI stub
	            resultArguments =  _rmiStub.invoke("Description", argumentTypes, arguments);
	            // Unmarshall value
	            result = (com.lanvebex.CATFunctSystemItf.FunctionalDescription) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(resultArguments[0]);
	          }
	    catch(java.rmi.RemoteException re){
	        throw new com.lanvebex.javabridge.ScriptException(re.toString());
	          }
	return result;
	}

	/**
	* Proxied description.
	*/
	public void set_Description(com.lanvebex.CATFunctSystemItf.FunctionalDescription iDescription) throws com.lanvebex.javabridge.ScriptException
	{
	try {
	            Class[] argumentTypes;
	            Object[] arguments;
	            // Marshall the method's arguments (if any)
	            arguments = new Object[1];
	            // The JNI side passes the object directly, but here it must be converted to its
	            // RMI form before crossing the stub.
	            arguments[0] = com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iDescription);
	            // Create an array describing the method's arguments
	            argumentTypes = new Class[1];
	            // The type is given as the interface, not the converted RMI object's runtime
	            // class.
	            argumentTypes[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalDescription");
	            // Invoke the RMI stub
	            _rmiStub.invoke("set_Description", argumentTypes, arguments);
	          }
	    catch(java.rmi.RemoteException re){
	        throw new com.lanvebex.javabridge.ScriptException(re.toString());
	          }
	}

}
