package com.lanvebex.CATFunctSystemItf;

/**
* RMI implementation of the interface {@link com.lanvebex.CATFunctSystemItf.FunctionalFacet}.
* @see com.lanvebex.CATFunctSystemItf.FunctionalFacet
*/
public class FunctionalFacetRMI extends com.lanvebex.InfInterfaces.AnyObjectRMI implements  com.lanvebex.CATFunctSystemItf.FunctionalFacet
{
	public FunctionalFacetRMI(com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch otherStub)
{
	super(otherStub);
}
/**
	* Initializes this FunctionalFacet.
	*/
	public void Init() throws com.lanvebex.javabridge.ScriptException
	{
	// Only RemoteException is converted to ScriptException. Other runtime failures from the stub
	// propagate unchanged.
	try {
	            Class[] argumentTypes;
	            Object[] arguments;
	            // Marshall the method's arguments (if any)
	            arguments = new Object[0];
	            // Create an array describing the method's arguments
	            argumentTypes = new Class[0];
	            // Invoke the RMI stub
	            _rmiStub.invoke("Init", argumentTypes, arguments);
	          }
	    catch(java.rmi.RemoteException re){
	        // Only the exception's text survives here; the original exception is not attached as a
	        // cause.
	        throw new com.lanvebex.javabridge.ScriptException(re.toString());
	          }
	}

	/**
	* Frees this FunctionalFacet.
	*/
	public void Free() throws com.lanvebex.javabridge.ScriptException
	{
	try {
	            Class[] argumentTypes;
	            Object[] arguments;
	            // Marshall the method's arguments (if any)
	            arguments = new Object[0];
	            // Create an array describing the method's arguments
	            argumentTypes = new Class[0];
	            // Invoke the RMI stub
	            _rmiStub.invoke("Free", argumentTypes, arguments);
	          }
	    catch(java.rmi.RemoteException re){
	        throw new com.lanvebex.javabridge.ScriptException(re.toString());
	          }
	}

	/**
	* Returns the FunctionalElement owning this FunctionalFacet.
	*/
	public com.lanvebex.CATFunctSystemItf.FunctionalElement FunctionalElement() throws com.lanvebex.javabridge.ScriptException
	{
	// If the try block throws, this method exits by exception, so the null default is returned
	// only when the call completes normally.
	com.lanvebex.CATFunctSystemItf.FunctionalElement result=null;
	try {
	            Class[] argumentTypes;
	            Object[] arguments;
	            Object[] resultArguments;
	            // Marshall the method's arguments (if any)
	            arguments = new Object[0];
	            // Create an array describing the method's arguments
	            argumentTypes = new Class[0];
	            // Invoke the RMI stub
	            resultArguments =  _rmiStub.invoke("FunctionalElement", argumentTypes, arguments);
	            // Unmarshall value
	            result = (com.lanvebex.CATFunctSystemItf.FunctionalElement) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(resultArguments[0]);
	          }
	    catch(java.rmi.RemoteException re){
	        throw new com.lanvebex.javabridge.ScriptException(re.toString());
	          }
	return result;
	}

}
