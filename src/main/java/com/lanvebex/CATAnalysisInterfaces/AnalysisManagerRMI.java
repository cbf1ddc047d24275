/*
 * Client-side proxy that forwards each analysis-manager operation to a remote object. It names the
 * operation in a call to the inherited RMI stub, along with an array of parameter classes and an
 * array of arguments. Object arguments are first converted with CATBaseDispatchRMI.toRMIObject and
 * the array argument with toRMIArray, while Strings pass unchanged. Object results are taken from
 * the first element of the returned array and converted back with fromRMIObject. Every
 * RemoteException is rethrown as a ScriptException carrying the exception's string form, so
 * callers see the same checked exception as with the JNI implementation.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.InfInterfaces.Document;
import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.KnowledgeInterfaces.Parameters;
import com.lanvebex.KnowledgeInterfaces.Relations;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisManagerRMI extends AnyObjectRMI implements AnalysisManager
{

  // ---------------- Constructors --------------------------------------------------------
  public AnalysisManagerRMI(RemoteCATBaseDispatch rmiStub)
  {
    super(rmiStub);
  }

  // ---------------- Dispatch interface -------------------------------------------------------
  //=================================
  public AnalysisModels AnalysisModels() throws ScriptException
  {
     try
    {
      Object[] args = {};
      Class[] argsClass = {};
      // The stub returns an array; element 0 is the call's result, which fromRMIObject turns back
      // into a local object before the cast to AnalysisModels.
      return (AnalysisModels)CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AnalysisModels", argsClass, args)[0]);
    }
    catch (RemoteException e)
    {
      // Only the exception's toString text survives; the RemoteException itself is not attached as
      // a cause.
      throw new ScriptException(e.toString());
    }
  }

  //=================================
  public AnalysisLinkedDocuments LinkedDocuments() throws ScriptException
  {
     try
    {
      Object[] args = {};
      Class[] argsClass = {};
      return (AnalysisLinkedDocuments)CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("LinkedDocuments", argsClass, args)[0]);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  //=================================
  public Parameters Parameters() throws ScriptException
  {
     try
    {
      Object[] args = {};
      Class[] argsClass = {};
      return (Parameters)CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Parameters", argsClass, args)[0]);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  //=================================
  public Relations Relations() throws ScriptException
  {
     try
    {
      Object[] args = {};
      Class[] argsClass = {};
      return (Relations)CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Relations", argsClass, args)[0]);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  //=================================
  public void Import(Document doc) throws ScriptException
  {
     try
    {
      // The Document is converted for transport before sending, while argsClass still names the
      // Document interface, not the converted object's class.
      Object[] args = {
      CATBaseDispatchRMI.toRMIObject(doc)
    };
      Class[] argsClass = {ClassMap.get("com.lanvebex.InfInterfaces.Document")};
      // The method name is sent as a plain string and must match the remote operation's name
      // exactly; for this void call the returned array is not read.
      _rmiStub.invoke("Import", argsClass, args);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  //=================================
  public void ImportFile(String i__importedFileName) throws ScriptException
  {
     try
    {
      // A String needs no conversion and is passed as is.
      Object[] args = {i__importedFileName};
      Class[] argsClass = {ClassMap.String};
      _rmiStub.invoke("ImportFile", argsClass, args);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  //=================================
  public void ImportDefineFile(String i__importedFileName, String i__defineFileName, Object[] i__structureNames) throws ScriptException
  {
     try
    {
      // The two file names pass unchanged; only the structure-name array is converted, with
      // toRMIArray.
      Object[] args = {
      i__importedFileName, 
      i__defineFileName, 
      CATBaseDispatchRMI.toRMIArray(i__structureNames)
    };
      // The class list is the same as in the JNI implementation, so both bindings describe the
      // call with one signature.
      Class[] argsClass = {ClassMap.String, ClassMap.String, ClassMap.ObjectArray};
      _rmiStub.invoke("ImportDefineFile", argsClass, args);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  //=================================
  public Reference CreateReferenceFromObject(AnyObject anyObj) throws ScriptException
  {
     try
    {
      Object[] args = {
      CATBaseDispatchRMI.toRMIObject(anyObj)
    };
      Class[] argsClass = {ClassMap.get("com.lanvebex.InfInterfaces.AnyObject")};
      return (Reference)CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("CreateReferenceFromObject", argsClass, args)[0]);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  //=================================
  public Reference CreateReferenceFromGeometry(Product prod, Reference ref) throws ScriptException
  {
     try
    {
      // Both objects are converted separately and kept in Product, Reference order to line up with
      // argsClass.
      Object[] args = {
      CATBaseDispatchRMI.toRMIObject(prod), 
      CATBaseDispatchRMI.toRMIObject(ref)
    };
      Class[] argsClass = 
      {
      ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),
      ClassMap.get("com.lanvebex.InfInterfaces.Reference")
    };
      // The result is read and converted the same way as in the getters, then cast to Reference.
      return (Reference)CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("CreateReferenceFromGeometry", argsClass, args)[0]);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  //=================================
  public AnalysisSets AnalysisSets() throws ScriptException
  {
     try
    {
      Object[] args = {};
      Class[] argsClass = {};
      return (AnalysisSets)CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AnalysisSets", argsClass, args)[0]);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
}
