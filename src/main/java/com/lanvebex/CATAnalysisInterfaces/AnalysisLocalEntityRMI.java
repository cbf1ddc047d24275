/*
 * Client-side proxy that implements the local entity interface by forwarding each call, by name,
 * to a remote object through the stub given to AnyObjectRMI. Arguments are converted first: ints
 * are boxed, Object values are wrapped with toRMIVariantObject, and interface-typed values go
 * through toRMIObject. Each call sends a method-name string plus parallel arrays of values and
 * types. Results are read from element 0 of the returned array, and interface-typed ones are
 * converted back with fromRMIObject. Any RemoteException becomes a ScriptException carrying its
 * text, and this class's name is what AnalysisLocalEntityJNIImpl.getRMIClassName returns.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.rmi.RemoteException;

public class AnalysisLocalEntityRMI extends com.lanvebex.InfInterfaces.AnyObjectRMI implements AnalysisLocalEntity { 
    
    public AnalysisLocalEntityRMI (com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch p_rmiStub) {
        super (p_rmiStub);
    }
    
    public java.lang.String Type() throws com.lanvebex.javabridge.ScriptException { 
        try {
            Object argument[] = {  };
            Class argumentType[] = {  };   
            // The String result is cast straight from element 0, without fromRMIObject, unlike the
            // interface-typed results below.
            return (java.lang.String)_rmiStub.invoke("Type" , argumentType, argument)[0];
        } catch (RemoteException e) {
            // Only RemoteException is translated. The message keeps e.toString(), which includes
            // the exception class name.
            throw new ScriptException (e.toString());
        }
    }
    
    public BasicComponents BasicComponents() throws com.lanvebex.javabridge.ScriptException { 
        try {
            Object argument[] = {  };
            Class argumentType[] = {  };   
            // fromRMIObject converts the raw element 0 before it is cast to BasicComponents.
            return (BasicComponents)(com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("BasicComponents", argumentType, argument)[0]));
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public java.lang.Object GetValue(java.lang.String iDatabase, java.lang.String iRecord, int iRow, int iColumn, int iRank) throws com.lanvebex.javabridge.ScriptException { 
        try {
            // The three ints are boxed as Integer to fit the Object array, and their type slots
            // use ClassMap.IntegerType; the JNI class uses Integer.TYPE for the same slots.
            Object argument[] = { iDatabase, iRecord, new Integer(iRow), new Integer(iColumn), new Integer(iRank) };
            Class argumentType[] = { ClassMap.String, ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType };   
            // The value may be of any type, so it is converted with fromRMIObject but not cast.
            return com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("GetValue", argumentType, argument)[0]);
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public void SetValue(java.lang.String iDatabase, java.lang.String iRecord, int iRow, int iColumn, int iRank, java.lang.Object iValue) throws com.lanvebex.javabridge.ScriptException { 
        try {
            // iValue is the only argument typed Object, so it is wrapped with toRMIVariantObject
            // rather than toRMIObject.
            Object argument[] = { iDatabase, iRecord, new Integer(iRow), new Integer(iColumn), new Integer(iRank), com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIVariantObject(iValue) };
            Class argumentType[] = { ClassMap.String, ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.Object };   
            _rmiStub.invoke("SetValue", argumentType, argument);
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public void GetReference(java.lang.String iDatabase, java.lang.String iRecord, int iRow, int iColumn, int iRank, com.lanvebex.InfInterfaces.ReferenceHolder oRef) throws com.lanvebex.javabridge.ScriptException { 
        try {
            // The holder itself is sent, converted with toRMIObject. The reference, however, is
            // taken from the returned array rather than read back from the holder.
            Object argument[] = { iDatabase, iRecord, new Integer(iRow), new Integer(iColumn), new Integer(iRank), com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(oRef) };
            Class argumentType[] = { ClassMap.String, ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.get("com.lanvebex.InfInterfaces.ReferenceHolder") };   
            // The result is stored in oRef.value after the remote call, so oRef must not be null,
            // and any previous value in it is replaced.
            oRef.value = (com.lanvebex.InfInterfaces.Reference)(com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("GetReference", argumentType, argument)[0]));
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public void SetReference(java.lang.String iDatabase, java.lang.String iRecord, int iRow, int iColumn, int iRank, com.lanvebex.InfInterfaces.Reference iRef) throws com.lanvebex.javabridge.ScriptException { 
        try {
            // The (Object) cast only marks the converted reference as an array element. iRef is
            // sent through toRMIObject, like the other interface-typed arguments.
            Object argument[] = { iDatabase, iRecord, new Integer(iRow), new Integer(iColumn), new Integer(iRank), (Object)com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iRef) };
            Class argumentType[] = { ClassMap.String, ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.get("com.lanvebex.InfInterfaces.Reference") };   
            // SetReference returns nothing, so the array that invoke returns is dropped.
            _rmiStub.invoke("SetReference", argumentType, argument);
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public AnalysisSupports AnalysisSupports() throws com.lanvebex.javabridge.ScriptException { 
        try {
            Object argument[] = {  };
            Class argumentType[] = {  };   
            // Same conversion as in BasicComponents, with the result cast to AnalysisSupports.
            return (AnalysisSupports)(com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AnalysisSupports", argumentType, argument)[0]));
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public void AddSupportFromReference(com.lanvebex.InfInterfaces.Reference iRefUserPos, com.lanvebex.InfInterfaces.Reference iRefSourceGeom) throws com.lanvebex.javabridge.ScriptException { 
        try {
            // Each reference is converted on its own. The order in argument and argumentType must
            // match: iRefUserPos first, then iRefSourceGeom.
            Object argument[] = { (Object)com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iRefUserPos), (Object)com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iRefSourceGeom) };
            Class argumentType[] = { ClassMap.get("com.lanvebex.InfInterfaces.Reference"), ClassMap.get("com.lanvebex.InfInterfaces.Reference") };   
            _rmiStub.invoke("AddSupportFromReference", argumentType, argument);
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public void AddSupportFromConstraint(com.lanvebex.ProductStructureInterfaces.Product iAssyProd, com.lanvebex.MecModInterfaces.Constraint iPosConstraint) throws com.lanvebex.javabridge.ScriptException { 
        try {
            // Product and Constraint come from other packages, so their types are looked up by
            // full name through ClassMap.get.
            Object argument[] = { (Object)com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iAssyProd), (Object)com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iPosConstraint) };
            Class argumentType[] = { ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.MecModInterfaces.Constraint") };   
            _rmiStub.invoke("AddSupportFromConstraint", argumentType, argument);
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public void AddSupportFromProduct(com.lanvebex.ProductStructureInterfaces.Product iAssyProd, com.lanvebex.InfInterfaces.Reference iRefPrdfly) throws com.lanvebex.javabridge.ScriptException { 
        try {
            // A Product and a Reference, converted and typed the same way as in
            // AddSupportFromConstraint.
            Object argument[] = { (Object)com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iAssyProd), (Object)com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iRefPrdfly) };
            Class argumentType[] = { ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.InfInterfaces.Reference") };   
            _rmiStub.invoke("AddSupportFromProduct", argumentType, argument);
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public void AddSupportFromPublication(com.lanvebex.ProductStructureInterfaces.Product iAssyProd, com.lanvebex.ProductStructureInterfaces.Publication iPublication) throws com.lanvebex.javabridge.ScriptException { 
        try {
            // Same pattern, with a Publication as the second argument.
            Object argument[] = { (Object)com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iAssyProd), (Object)com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iPublication) };
            Class argumentType[] = { ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication") };   
            _rmiStub.invoke("AddSupportFromPublication", argumentType, argument);
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
    public AnalysisImages AnalysisImages() throws com.lanvebex.javabridge.ScriptException { 
        try {
            Object argument[] = {  };
            Class argumentType[] = {  };   
            // Same conversion as in BasicComponents, with the result cast to AnalysisImages.
            return (AnalysisImages)(com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AnalysisImages", argumentType, argument)[0]));
        } catch (RemoteException e) {
            throw new ScriptException (e.toString());
        }
    }
    
}
