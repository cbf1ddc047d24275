/*
 * Forwards calls on a collection of local analysis entities to a remote object, through the stub
 * handed to the superclass constructor and read back as _rmiStub. Each method puts its arguments
 * and their declared types into two parallel arrays and calls invoke with the method name. For a
 * result, it converts element 0 of the returned array with fromRMIObject and then casts it. Any
 * RemoteException is rethrown as a ScriptException holding its text, so callers deal with one
 * exception type.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.rmi.RemoteException;

public class AnalysisLocalEntitiesRMI extends CollectionRMI implements AnalysisLocalEntities { 
    
    public AnalysisLocalEntitiesRMI (com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch p_rmiStub) {
        super (p_rmiStub);
    }
    
    public AnalysisLocalEntity Add(java.lang.String iName) throws com.lanvebex.javabridge.ScriptException { 
        try {
            Object argument[] = { iName };
            Class argumentType[] = { ClassMap.String };   
            // The name is sent as a plain String. Only the Object-typed index of Item and Remove
            // is wrapped with toRMIVariantObject.
            return (AnalysisLocalEntity)(com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Add", argumentType, argument)[0]));
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public AnalysisLocalEntity Item(java.lang.Object iIndex) throws com.lanvebex.javabridge.ScriptException { 
        try {
            Object argument[] = { com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIVariantObject(iIndex) };
            Class argumentType[] = { ClassMap.Object };   
            return (AnalysisLocalEntity)(com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Item", argumentType, argument)[0]));
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public void Remove(java.lang.Object iIndex) throws com.lanvebex.javabridge.ScriptException { 
        try {
            Object argument[] = { com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIVariantObject(iIndex) };
            Class argumentType[] = { ClassMap.Object };  
            // Remove returns nothing, so the array that invoke returns is dropped.
            _rmiStub.invoke("Remove", argumentType, argument);
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
}
