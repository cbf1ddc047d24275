/*
 * Client-side proxy for an analysis set that turns each interface call into a remote invoke on the
 * stub held by the AnyObjectRMI superclass, passing the method name, its parameter classes and its
 * argument values. Object results are converted back from their transport form with
 * CATBaseDispatchRMI.fromRMIObject before being cast to the interface type, while the String
 * result of Type is cast directly. Each RemoteException is rethrown as a ScriptException built
 * from the exception's text alone, so callers handle one checked exception type.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

/**
 * RMI Client stub Class.
 * Interface defining an analysis set
 * @see AnalysisSet
 */
public class AnalysisSetRMI extends com.lanvebex.InfInterfaces.AnyObjectRMI implements com.lanvebex.CATAnalysisInterfaces.AnalysisSet
{
    /**
     * The stub is handed unchanged to the superclass, which exposes it as the _rmiStub field used
     * by every method below.
     */
    public AnalysisSetRMI(RemoteCATBaseDispatch _irmiStub)
    {
        super(_irmiStub);
    }

    /**
     * Returns type of the set
     */
    public String Type() throws ScriptException
    { try {
        // Empty argument and class arrays are still passed because invoke always takes the name,
        // the parameter classes and the values together, even for a call with no parameters.
        Object inputs[]={};
        Class inputClasses[]={};
    	
        // invoke returns an array of results, and the single return value sits at index 0.
        return (String)(_rmiStub.invoke("Type", inputClasses, inputs)[0]);
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

    /**
     * Returns the collection of the analysis entities
     */
    public AnalysisEntities AnalysisEntities() throws ScriptException
    { try {
        Object inputs[]={};
        Class inputClasses[]={};
    	
        // Collections arrive in transport form, so fromRMIObject must run before the cast to
        // AnalysisEntities.
        return (AnalysisEntities)(CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AnalysisEntities", inputClasses, inputs)[0]));
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

    /**
     * Returns the Collecion of the output entities
     */
    public AnalysisOutputEntities AnalysisOutputEntities() throws ScriptException
    { try {
        Object inputs[]={};
        Class inputClasses[]={};
    	
        return (AnalysisOutputEntities)(CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AnalysisOutputEntities", inputClasses, inputs)[0]));
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

    /**
     * Returns the collection of the sets of the current set
     */
    public AnalysisSets AnalysisSets() throws ScriptException
    { try {
        Object inputs[]={};
        Class inputClasses[]={};
    	
        return (AnalysisSets)(CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AnalysisSets", inputClasses, inputs)[0]));
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

    /**
     * Returns the Collection of the image of the current set
     */
    public AnalysisImages AnalysisImages() throws ScriptException
    { try {
        Object inputs[]={};
        Class inputClasses[]={};
    	
        return (AnalysisImages)(CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AnalysisImages", inputClasses, inputs)[0]));
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

    /**
     * Returns Collection of the basic components in current set
     */
    public BasicComponents BasicComponents() throws ScriptException
    { try {
        Object inputs[]={};
        Class inputClasses[]={};
    	
        return (BasicComponents)(CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("BasicComponents", inputClasses, inputs)[0]));
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

    /**
     * Updates set
     */
    public void Update() throws ScriptException
    { try {
        Object inputs[]={};
        Class inputClasses[]={};
    	
        // Update returns nothing, so the result array of invoke is not read.
        _rmiStub.invoke("Update", inputClasses, inputs);
    }
    catch (java.rmi.RemoteException e) { throw new ScriptException(e.toString());} }

}
