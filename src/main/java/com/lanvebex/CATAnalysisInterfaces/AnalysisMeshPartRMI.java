/*
 * Carries out the AnalysisMeshPart operations by sending each call through a remote stub instead
 * of native code. Each method converts its arguments into transferable form with
 * CATBaseDispatchRMI helpers and builds a matching array of parameter classes. It then calls
 * _rmiStub.invoke with the operation's name. Calls that return a value take element 0 of the reply
 * and turn it back, through fromRMIObject for objects or by unboxing for a boolean. Any
 * RemoteException becomes a ScriptException, the same exception type the JNI implementation
 * declares.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.ProductStructureInterfaces.Publication;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

/**
 * _rmiStub, which every method uses, is inherited from AnalysisSetRMI; this class declares no
 * fields of its own.
 */
public class AnalysisMeshPartRMI extends com.lanvebex.CATAnalysisInterfaces.AnalysisSetRMI implements AnalysisMeshPart
{
    /**
     * Every remote call made by the methods below goes through the stub given here.
     */
    public AnalysisMeshPartRMI(RemoteCATBaseDispatch iStub)
    {
        super(iStub);
    }

    /**
     * InvokeOn_AddSupportFromReference
     *
     * @param iProduct
     * @param oiSupport
     */
    public void AddSupportFromReference(Product iProduct, Reference oiSupport)  throws ScriptException

    {
        // Both arguments are objects, so each passes through toRMIObject. The stub receives the
        // operation by name, so the string must match the remote operation exactly.
        try
        {
             // Export input parameters
            Object[] args = {
                CATBaseDispatchRMI.toRMIObject(iProduct),
                CATBaseDispatchRMI.toRMIObject(oiSupport)
            };

            // Array des classes de params
            Class[] type_args = {
                com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.InfInterfaces.Reference")
            };

             // Invoke method on stub
             _rmiStub.invoke("AddSupportFromReference", type_args, args);
             
            
        }
        catch (java.rmi.RemoteException e)
        {
            // Throwable.toString gives the exception's class name followed by its message, and
            // that text becomes the ScriptException message.
            String theScriptExceptionMessage = e.toString();
            ScriptException scriptEx = new ScriptException(theScriptExceptionMessage);
            throw scriptEx;
        }
    }

    /**
     * InvokeOn_AddSupportFromPublication
     *
     * @param oiProduct
     * @param oiSupport
     */
    public void AddSupportFromPublication(Product oiProduct, Publication oiSupport)  throws ScriptException

    {
        // Same as AddSupportFromReference, except that the support is a Publication, which changes
        // the second entry of type_args.
        try
        {
             // Export input parameters
            Object[] args = {
                CATBaseDispatchRMI.toRMIObject(oiProduct),
                CATBaseDispatchRMI.toRMIObject(oiSupport)
            };

            // Array des classes de params
            Class[] type_args = {
                com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication")
            };

             // Invoke method on stub
             _rmiStub.invoke("AddSupportFromPublication", type_args, args);
             
            
        }
        catch (java.rmi.RemoteException e)
        {
            String theScriptExceptionMessage = e.toString();
            ScriptException scriptEx = new ScriptException(theScriptExceptionMessage);
            throw scriptEx;
        }
    }

    /**
     * InvokeOn_SetGlobalSpecification
     *
     * @param iFamiliesList
     * @param iSpec
     */
    public void SetGlobalSpecification(String iFamiliesList,Object iSpec)  throws ScriptException

    {
        // iFamiliesList is sent without conversion. iSpec, declared as Object, goes through
        // toRMIVariantObject, the conversion this code applies to every Object-typed parameter,
        // including iItemName and iSelectedPart.
        try
        {
             // Export input parameters
            Object[] args = {
                iFamiliesList,
                CATBaseDispatchRMI.toRMIVariantObject(iSpec)
            };

            // Array des classes de params
            Class[] type_args = {
                com.lanvebex.javabridge.interpreter.ClassMap.String,com.lanvebex.javabridge.interpreter.ClassMap.Object
            };

             // Invoke method on stub
             _rmiStub.invoke("SetGlobalSpecification", type_args, args);
             
            
        }
        catch (java.rmi.RemoteException e)
        {
            String theScriptExceptionMessage = e.toString();
            ScriptException scriptEx = new ScriptException(theScriptExceptionMessage);
            throw scriptEx;
        }
    }

    /**
     * InvokeOn_SetSpecificationFromReference
     *
     * @param iFamily
     * @param iProduct
     * @param iSystem
     * @param iSpecType
     */
    public void SetSpecificationFromReference(String iFamily,Product iProduct,Reference iSystem,int iSpecType)  throws ScriptException

    {
        // The int is boxed for args and described by ClassMap.IntegerType, and the String is sent
        // as is. For example, iSpecType 3 travels as an Integer holding 3.
        try
        {
             // Export input parameters
            Object[] args = {
                iFamily,
                CATBaseDispatchRMI.toRMIObject(iProduct),
                CATBaseDispatchRMI.toRMIObject(iSystem),
                new Integer(iSpecType)
            };

            // Array des classes de params
            Class[] type_args = {
                com.lanvebex.javabridge.interpreter.ClassMap.String,com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.InfInterfaces.Reference"),com.lanvebex.javabridge.interpreter.ClassMap.IntegerType
            };

             // Invoke method on stub
             _rmiStub.invoke("SetSpecificationFromReference", type_args, args);
             
            
        }
        catch (java.rmi.RemoteException e)
        {
            String theScriptExceptionMessage = e.toString();
            ScriptException scriptEx = new ScriptException(theScriptExceptionMessage);
            throw scriptEx;
        }
    }

    /**
     * InvokeOn_SetSpecificationFromPublication
     *
     * @param iFamiliesList
     * @param iProduct
     * @param iSystem
     * @param iSpecType
     */
    public void SetSpecificationFromPublication(String iFamiliesList,Product iProduct,Publication iSystem,int iSpecType)  throws ScriptException

    {
        // Uses the same layout as SetSpecificationFromReference, with a Publication in the third
        // slot.
        try
        {
             // Export input parameters
            Object[] args = {
                iFamiliesList,
                CATBaseDispatchRMI.toRMIObject(iProduct),
                CATBaseDispatchRMI.toRMIObject(iSystem),
                new Integer(iSpecType)
            };

            // Array des classes de params
            Class[] type_args = {
                com.lanvebex.javabridge.interpreter.ClassMap.String,com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication"),com.lanvebex.javabridge.interpreter.ClassMap.IntegerType
            };

             // Invoke method on stub
             _rmiStub.invoke("SetSpecificationFromPublication", type_args, args);
             
            
        }
        catch (java.rmi.RemoteException e)
        {
            String theScriptExceptionMessage = e.toString();
            ScriptException scriptEx = new ScriptException(theScriptExceptionMessage);
            throw scriptEx;
        }
    }

    /**
     * InvokeOn_SetMeshPartsToCapture
     *
     * @param iplistOfAssociatedElements
     */
    public void SetMeshPartsToCapture(Object[] iplistOfAssociatedElements)  throws ScriptException

    {
        // The array is converted as a whole by toRMIArray and sent as the single argument,
        // described by ClassMap.ObjectArray.
        try
        {
             // Export input parameters
            Object[] args = {
                CATBaseDispatchRMI.toRMIArray(iplistOfAssociatedElements)
            };

            // Array des classes de params
            Class[] type_args = {
                com.lanvebex.javabridge.interpreter.ClassMap.ObjectArray
            };

             // Invoke method on stub
             _rmiStub.invoke("SetMeshPartsToCapture", type_args, args);
             
            
        }
        catch (java.rmi.RemoteException e)
        {
            String theScriptExceptionMessage = e.toString();
            ScriptException scriptEx = new ScriptException(theScriptExceptionMessage);
            throw scriptEx;
        }
    }

    /**
     * InvokeOn_AnalysisMeshLocalSpecifications
     */
    public com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecifications AnalysisMeshLocalSpecifications()  throws ScriptException

    {
        // With no inputs, both arrays are empty, and the result is taken from element 0 of the
        // array the stub returns.
        try
        {
             // Export input parameters
            Object[] args = {
                
            };

            // Array des classes de params
            Class[] type_args = {
                
            };

             // Invoke method on stub
             Object returnValue = _rmiStub.invoke("AnalysisMeshLocalSpecifications", type_args, args)[0];
             
            // fromRMIObject turns the transferred value back into a local object before the cast
            // to AnalysisMeshLocalSpecifications.
            com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecifications result = (com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecifications)CATBaseDispatchRMI.fromRMIObject(returnValue);
             
            
            return result;
        }
        catch (java.rmi.RemoteException e)
        {
            String theScriptExceptionMessage = e.toString();
            ScriptException scriptEx = new ScriptException(theScriptExceptionMessage);
            throw scriptEx;
        }
    }

    /**
     * InvokeOn_Activity
     */
    public boolean Activity()  throws ScriptException

    {
        try
        {
             // Export input parameters
            Object[] args = {
                
            };

            // Array des classes de params
            Class[] type_args = {
                
            };

             // Invoke method on stub
             Object returnValue = _rmiStub.invoke("Activity", type_args, args)[0];
             
            // The boolean reply skips fromRMIObject; it is cast straight to Boolean and unboxed.
            boolean result = ((Boolean)returnValue).booleanValue();
             
            
            return result;
        }
        catch (java.rmi.RemoteException e)
        {
            String theScriptExceptionMessage = e.toString();
            ScriptException scriptEx = new ScriptException(theScriptExceptionMessage);
            throw scriptEx;
        }
    }

    /**
     * InvokeOn_Activity
     *
     * @param iAct
     */
    public void Activity(boolean iAct)  throws ScriptException

    {
        // Only type_args separates this call from the getter's: here it holds
        // ClassMap.BooleanType, while the getter sends an empty array under the same name.
        try
        {
             // Export input parameters
            Object[] args = {
                new Boolean(iAct)
            };

            // Array des classes de params
            Class[] type_args = {
                com.lanvebex.javabridge.interpreter.ClassMap.BooleanType
            };

             // Invoke method on stub
             _rmiStub.invoke("Activity", type_args, args);
             
            
        }
        catch (java.rmi.RemoteException e)
        {
            String theScriptExceptionMessage = e.toString();
            ScriptException scriptEx = new ScriptException(theScriptExceptionMessage);
            throw scriptEx;
        }
    }

}
