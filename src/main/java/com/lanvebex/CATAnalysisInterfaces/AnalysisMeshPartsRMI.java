/*
 * Sends the AnalysisMeshParts operations through a remote stub in the same pattern as
 * AnalysisMeshPartRMI. Each method converts its arguments, names the operation and calls the stub.
 * For Add and Item it takes element 0 of the reply and converts it with fromRMIObject. Any
 * RemoteException is rethrown as a ScriptException that carries the exception's text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

public class AnalysisMeshPartsRMI extends com.lanvebex.InfInterfaces.CollectionRMI implements AnalysisMeshParts
{
    public AnalysisMeshPartsRMI(RemoteCATBaseDispatch iStub)
    {
        super(iStub);
    }

    /**
     * InvokeOn_Add
     *
     * @param appName
     */
    public AnalysisMeshPart Add(String appName)  throws ScriptException

    {
        // appName is a String and goes to the stub without conversion.
        try
        {
             // Export input parameters
            Object[] args = {
                appName
            };

            // Array des classes de params
            Class[] type_args = {
                com.lanvebex.javabridge.interpreter.ClassMap.String
            };

             // Invoke method on stub
             Object returnValue = _rmiStub.invoke("Add", type_args, args)[0];
             
            // The reply is converted back and then cast; a value of any other type fails with
            // ClassCastException.
            AnalysisMeshPart result = (AnalysisMeshPart)CATBaseDispatchRMI.fromRMIObject(returnValue);
             
            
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
     * InvokeOn_Item
     *
     * @param iItemName
     */
    public AnalysisMeshPart Item(Object iItemName)  throws ScriptException

    {
        // iItemName is converted by toRMIVariantObject, unlike the String in Add.
        try
        {
             // Export input parameters
            Object[] args = {
                CATBaseDispatchRMI.toRMIVariantObject(iItemName)
            };

            // Array des classes de params
            Class[] type_args = {
                com.lanvebex.javabridge.interpreter.ClassMap.Object
            };

             // Invoke method on stub
             Object returnValue = _rmiStub.invoke("Item", type_args, args)[0];
             
            AnalysisMeshPart result = (AnalysisMeshPart)CATBaseDispatchRMI.fromRMIObject(returnValue);
             
            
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
     * InvokeOn_Remove
     *
     * @param iSelectedPart
     */
    public void Remove(Object iSelectedPart)  throws ScriptException

    {
        // Remove sends its Object argument the same way as Item but ignores the stub's reply.
        try
        {
             // Export input parameters
            Object[] args = {
                CATBaseDispatchRMI.toRMIVariantObject(iSelectedPart)
            };

            // Array des classes de params
            Class[] type_args = {
                com.lanvebex.javabridge.interpreter.ClassMap.Object
            };

             // Invoke method on stub
             _rmiStub.invoke("Remove", type_args, args);
             
            
        }
        catch (java.rmi.RemoteException e)
        {
            String theScriptExceptionMessage = e.toString();
            ScriptException scriptEx = new ScriptException(theScriptExceptionMessage);
            throw scriptEx;
        }
    }

}
