/*
 * Forwards three report operations on an analysis post manager to a remote object through the
 * inherited _rmiStub. Each method packs its arguments into an Object array and a parallel Class
 * array of declared parameter types, then calls invoke with the operation name. Interface-typed
 * arguments go through CATBaseDispatchRMI.toRMIObject first. A RemoteException from the stub is
 * rethrown as a ScriptException built from its toString text, so callers only see ScriptException.
 * None of the three methods reads the array that invoke returns.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.InfInterfaces.Folder;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisPostManagerRMI extends AnyObjectRMI implements AnalysisPostManager
{
    public AnalysisPostManagerRMI(RemoteCATBaseDispatch remoteCATBaseDispatch)
    {
        super(remoteCATBaseDispatch);
    }

    public void AddExistingCaseForReport(
            AnalysisCase analysiscase)
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[1];
            Class aclass[] = new Class[1];
            aobj[0] =
                CATBaseDispatchRMI.toRMIObject(analysiscase);
            // Index 0 of the type array pairs with index 0 of the argument array; the declared
            // type is the AnalysisCase interface, fetched by its full name from ClassMap.
            aclass[0] =
                (ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisCase"));
            _rmiStub.invoke("AddExistingCaseForReport", aclass, aobj);
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    public void ExtractHTMLReport(
            Folder folder,
            String s)
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[2];
            Class aclass[] = new Class[2];
            aobj[0] =
                CATBaseDispatchRMI.toRMIObject(folder);
            aobj[1] = s;
            aclass[0] =
                (ClassMap.get("com.lanvebex.InfInterfaces.Folder"));
            // The String argument needs no conversion and is declared with the shared
            // ClassMap.String entry.
            aclass[1] = ClassMap.String;
            _rmiStub.invoke("ExtractHTMLReport", aclass, aobj);
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    public void BuildReport(
            Folder folder,
            String s,
            Object obj)
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[3];
            Class aclass[] = new Class[3];
            aobj[0] =
                CATBaseDispatchRMI.toRMIObject(folder);
            aobj[1] = s;
            // The third argument is untyped, so it goes through toRMIVariantObject instead of
            // toRMIObject and is declared as ClassMap.Object.
            aobj[2] =
                CATBaseDispatchRMI.toRMIVariantObject(obj);
            aclass[0] =
                (ClassMap.get("com.lanvebex.InfInterfaces.Folder"));
            aclass[1] = ClassMap.String;
            aclass[2] = ClassMap.Object;
            _rmiStub.invoke("BuildReport", aclass, aobj);
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }
}
