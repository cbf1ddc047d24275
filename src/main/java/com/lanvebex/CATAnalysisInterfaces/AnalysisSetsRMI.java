/*
 * Client-side proxy for a collection of child analysis sets that forwards each operation by name
 * to the remote stub held by CollectionRMI. Enum and set arguments are converted with toRMIObject,
 * index arguments with toRMIVariantObject, and strings are sent as they are. Returned sets are
 * converted back with fromRMIObject before the cast. Each class array lists the declared parameter
 * types, matching the JNI implementation's signatures rather than the runtime classes of the
 * values. Each RemoteException becomes a ScriptException carrying its text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

/**
 * RMI Client stub Class.
 * Interface defining a set.Enumerate through the children of the set
 * @see AnalysisSets
 */
public class AnalysisSetsRMI extends com.lanvebex.InfInterfaces.CollectionRMI implements com.lanvebex.CATAnalysisInterfaces.AnalysisSets
{
    public AnalysisSetsRMI(RemoteCATBaseDispatch _irmiStub)
    {
        super(_irmiStub);
    }

    /**
     * Adds the set into the collection of children for the current set
     */
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet Add(String iName, com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType iType) throws ScriptException
    { try {
        // iName is sent unconverted, while the enum iType goes through toRMIObject; the two arrays
        // must stay in the same order.
        Object inputs[]={iName,
			CATBaseDispatchRMI.toRMIObject(iType)};
        Class inputClasses[]={ClassMap.String,
			ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType")};
    	
        return (com.lanvebex.CATAnalysisInterfaces.AnalysisSet)(CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Add", inputClasses, inputs)[0]));
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

    /**
     * Adds the pre-existing analysis set to the current analysis set as a child.
     */
    public void AddExistingSet(com.lanvebex.CATAnalysisInterfaces.AnalysisSet iNewSet, com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType iAttachType) throws ScriptException
    { try {
        // The set being attached is itself a local object, so it is converted with toRMIObject
        // before sending, just like the attach type.
        Object inputs[]={CATBaseDispatchRMI.toRMIObject(iNewSet),
			CATBaseDispatchRMI.toRMIObject(iAttachType)};
        Class inputClasses[]={ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisSet"),
			ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType")};
    	
        _rmiStub.invoke("AddExistingSet", inputClasses, inputs);
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

    /**
     * Item with idnex
     */
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet Item(Object iIndex, com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetSearchType iSearchType) throws ScriptException
    { try {
        // Because the index is declared as Object, it goes through toRMIVariantObject and is
        // described by ClassMap.Object whatever its runtime class.
        Object inputs[]={CATBaseDispatchRMI.toRMIVariantObject(iIndex),
			CATBaseDispatchRMI.toRMIObject(iSearchType)};
        Class inputClasses[]={ClassMap.Object,
			ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetSearchType")};
    	
        return (com.lanvebex.CATAnalysisInterfaces.AnalysisSet)(CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Item", inputClasses, inputs)[0]));
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

    /**
     * Item by type pattern
     */
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet ItemByType(String iPatternType) throws ScriptException
    { try {
        Object inputs[]={iPatternType};
        Class inputClasses[]={ClassMap.String};
    	
        return (com.lanvebex.CATAnalysisInterfaces.AnalysisSet)(CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("ItemByType", inputClasses, inputs)[0]));
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

    /**
     * Removes  the set from the collection of children
     */
    public void Remove(Object iIndex) throws ScriptException
    { try {
        Object inputs[]={CATBaseDispatchRMI.toRMIVariantObject(iIndex)};
        Class inputClasses[]={ClassMap.Object};
    	
        // Remove returns nothing, so the result array is not read.
        _rmiStub.invoke("Remove", inputClasses, inputs);
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

}
