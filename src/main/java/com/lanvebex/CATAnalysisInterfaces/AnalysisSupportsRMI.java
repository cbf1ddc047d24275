/*
 * Client-side proxy for the supports collection that sends Item to the remote stub and copies its
 * two results into the caller's holders.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

/**
 * RMI Client stub Class.
 * Interface for the analysis supports collection.
 * @see AnalysisSupports
 */
public class AnalysisSupportsRMI extends com.lanvebex.InfInterfaces.CollectionRMI implements com.lanvebex.CATAnalysisInterfaces.AnalysisSupports
{
    public AnalysisSupportsRMI(RemoteCATBaseDispatch _irmiStub)
    {
        super(_irmiStub);
    }

    /**
     * Returns the in-th support
     */
    public void Item(int iIndex, com.lanvebex.InfInterfaces.AnyObjectHolder oSupport, com.lanvebex.InfInterfaces.AnyObjectHolder oCompCreationStruct) throws ScriptException
    { try {
        // The holders themselves are sent, converted with toRMIObject, alongside the boxed index.
        Object inputs[]={new Integer(iIndex),
			CATBaseDispatchRMI.toRMIObject(oSupport),
			CATBaseDispatchRMI.toRMIObject(oCompCreationStruct)};
        Class inputClasses[]={ClassMap.IntegerType,
			ClassMap.get("com.lanvebex.InfInterfaces.AnyObjectHolder"),
			ClassMap.get("com.lanvebex.InfInterfaces.AnyObjectHolder")};
    	
        	// Both outputs come back in one array, the support at index 0 and the creation
        	// structure at index 1. Each is converted with fromRMIObject and stored in the
        	// matching holder's value, replacing whatever the caller had put there.
        	Object[] result = _rmiStub.invoke("Item", inputClasses, inputs);
        	oSupport.value =(com.lanvebex.InfInterfaces.AnyObject)(CATBaseDispatchRMI.fromRMIObject(result[0]));
        	oCompCreationStruct.value =(com.lanvebex.InfInterfaces.AnyObject)(CATBaseDispatchRMI.fromRMIObject(result[1]));
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

}
