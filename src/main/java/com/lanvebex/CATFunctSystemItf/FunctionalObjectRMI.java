package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.interpreter.ClassMap;

/**
* RMI implementation of the interface {@link com.lanvebex.CATFunctSystemItf.FunctionalObject}.
* @see com.lanvebex.CATFunctSystemItf.FunctionalObject
*/
public class FunctionalObjectRMI extends com.lanvebex.CATFunctSystemItf.FunctionalPositionRMI implements  com.lanvebex.CATFunctSystemItf.FunctionalObject
{
	/**
	 * This class only adds methods that forward to the stub; position behaviour is inherited from
	 * FunctionalPositionRMI.
	 */
	public FunctionalObjectRMI(com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch otherStub)
{
	super(otherStub);
}
/**
	* Creates no missing Facet. Defensive mode.
	*/
	public com.lanvebex.CATFunctSystemItf.FunctionalFacet GetFacet(com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr iMgr) throws com.lanvebex.javabridge.ScriptException
	{
	com.lanvebex.CATFunctSystemItf.FunctionalFacet result=null;
	try {
	            Class[] argumentTypes;
	            Object[] arguments;
	            Object[] resultArguments;
	            // Marshall the method's arguments (if any)
	            arguments = new Object[1];
	            // The manager is converted with toRMIObject so that it crosses the stub as a
	            // remote reference.
	            arguments[0] = com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iMgr);
	            // Create an array describing the method's arguments
	            argumentTypes = new Class[1];
	            argumentTypes[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr");
	            // Invoke the RMI stub
	            resultArguments =  _rmiStub.invoke("GetFacet", argumentTypes, arguments);
	            // Unmarshall value
	            result = (com.lanvebex.CATFunctSystemItf.FunctionalFacet) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(resultArguments[0]);
	          }
	    catch(java.rmi.RemoteException re){
	        throw new com.lanvebex.javabridge.ScriptException(re.toString());
	          }
	return result;
	}

	/**
	* Creates no missing Facet. Defensive mode.
	*/
	public com.lanvebex.CATFunctSystemItf.FunctionalFacet GetFacetByName(String iName) throws com.lanvebex.javabridge.ScriptException
	{
	com.lanvebex.CATFunctSystemItf.FunctionalFacet result=null;
	try {
	            Class[] argumentTypes;
	            Object[] arguments;
	            Object[] resultArguments;
	            // Marshall the method's arguments (if any)
	            arguments = new Object[1];
	            // Strings are passed without conversion, since only automation objects need
	            // toRMIObject.
	            arguments[0] = iName;
	            // Create an array describing the method's arguments
	            argumentTypes = new Class[1];
	            argumentTypes[0] = ClassMap.String;
	            // Invoke the RMI stub
	            resultArguments =  _rmiStub.invoke("GetFacetByName", argumentTypes, arguments);
	            // Unmarshall value
	            result = (com.lanvebex.CATFunctSystemItf.FunctionalFacet) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(resultArguments[0]);
	          }
	    catch(java.rmi.RemoteException re){
	        throw new com.lanvebex.javabridge.ScriptException(re.toString());
	          }
	return result;
	}

	/**
	* Checking mode: Create missing Facet if necessary.
	*/
	public com.lanvebex.CATFunctSystemItf.FunctionalFacet SearchFacet(com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr iMgr, boolean iCreate) throws com.lanvebex.javabridge.ScriptException
	{
	com.lanvebex.CATFunctSystemItf.FunctionalFacet result=null;
	try {
	            Class[] argumentTypes;
	            Object[] arguments;
	            Object[] resultArguments;
	            // Marshall the method's arguments (if any)
	            arguments = new Object[2];
	            arguments[0] = com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iMgr);
	            arguments[1] = iCreate?Boolean.TRUE:Boolean.FALSE;
	            // Create an array describing the method's arguments
	            argumentTypes = new Class[2];
	            argumentTypes[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr");
	            // This path uses ClassMap.BooleanType where the JNI path uses Boolean.TYPE, so the
	            // two must describe the same boolean parameter.
	            argumentTypes[1] = ClassMap.BooleanType;
	            // Invoke the RMI stub
	            resultArguments =  _rmiStub.invoke("SearchFacet", argumentTypes, arguments);
	            // Unmarshall value
	            result = (com.lanvebex.CATFunctSystemItf.FunctionalFacet) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(resultArguments[0]);
	          }
	    catch(java.rmi.RemoteException re){
	        // Only the message text of the remote failure is kept.
	        throw new com.lanvebex.javabridge.ScriptException(re.toString());
	          }
	return result;
	}

	/**
	* Checking mode: Create missing Facet if necessary.
	*/
	public com.lanvebex.CATFunctSystemItf.FunctionalFacet SearchFacetByName(String iName, boolean iCreate) throws com.lanvebex.javabridge.ScriptException
	{
	com.lanvebex.CATFunctSystemItf.FunctionalFacet result=null;
	try {
	            Class[] argumentTypes;
	            Object[] arguments;
	            Object[] resultArguments;
	            // Marshall the method's arguments (if any)
	            arguments = new Object[2];
	            arguments[0] = iName;
	            arguments[1] = iCreate?Boolean.TRUE:Boolean.FALSE;
	            // Create an array describing the method's arguments
	            argumentTypes = new Class[2];
	            argumentTypes[0] = ClassMap.String;
	            // The parameter types are given in argument order: the name first, then the create
	            // flag.
	            argumentTypes[1] = ClassMap.BooleanType;
	            // Invoke the RMI stub
	            resultArguments =  _rmiStub.invoke("SearchFacetByName", argumentTypes, arguments);
	            // Unmarshall value
	            result = (com.lanvebex.CATFunctSystemItf.FunctionalFacet) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(resultArguments[0]);
	          }
	    catch(java.rmi.RemoteException re){
	        throw new com.lanvebex.javabridge.ScriptException(re.toString());
	          }
	return result;
	}

}
