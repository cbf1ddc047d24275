/*
 * Forwards every AnalysisEntity call over RMI. Each method packs its arguments into an Object
 * array and a parallel Class array that gives the signature, then invokes the method by name on
 * _rmiStub. Object results come back as the first element of the result array; they are converted
 * through CATBaseDispatchRMI.fromRMIObject and cast to the declared type. Object arguments go
 * through toRMIObject, or through toRMIVariantObject for the untyped SetValue value, and int
 * arguments are boxed as Integer against ClassMap.IntegerType. Every RemoteException is rethrown
 * as a ScriptException that carries only the exception's toString text, so callers deal with a
 * single exception type.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.InfInterfaces.ReferenceHolder;
import com.lanvebex.MecModInterfaces.Constraint;
import com.lanvebex.MecModInterfaces.Part;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.ProductStructureInterfaces.Publication;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
 * Declares no fields of its own; the only state is the remote delegate handed to AnyObjectRMI.
 */
public class AnalysisEntityRMI extends AnyObjectRMI
  implements AnalysisEntity
{
  public AnalysisEntityRMI(RemoteCATBaseDispatch delegate)
  {
    super(delegate);
  }

  /**
   * Both arrays are empty because the call takes no arguments. The first result element is cast
   * straight to String without going through fromRMIObject.
   */
  public String Type() throws ScriptException {
    try { Object[] inParams = new Object[0];
      Class[] inCat = new Class[0];
      Object[] result = _rmiStub.invoke("Type", inCat, inParams);
      return (String)result[0]; } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }

  /**
   * The raw RMI value is passed through fromRMIObject before the cast, so the cast applies to the
   * converted object and not to what the stub returned.
   */
  public BasicComponents BasicComponents() throws ScriptException
  {
    try
    {
      Object[] inParams = new Object[0];
      Class[] inCat = new Class[0];
      Object[] result = _rmiStub.invoke("BasicComponents", inCat, inParams);
      return (BasicComponents)CATBaseDispatchRMI.fromRMIObject(result[0]);
    } catch (RemoteException e) {
      throw new ScriptException(e.toString());
    }
  }

  /**
   * Addresses one value by kind, part, gaussID, component and time. The three ints are boxed to
   * fit the Object array, and the return type is whatever fromRMIObject produces for the first
   * result element.
   */
  public Object GetValue(String kind, String part, int gaussID, int component, int time) throws ScriptException
  {
    try {
      Object[] inParams = { kind, part, new Integer(gaussID), new Integer(component), new Integer(time) };
      Class[] inCat = { ClassMap.String, ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType };
      Object[] result = _rmiStub.invoke("GetValue", inCat, inParams);
      return CATBaseDispatchRMI.fromRMIObject(result[0]); } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }

  /**
   * Uses the same addressing as GetValue. The value is declared as ClassMap.Object and converted
   * with toRMIVariantObject, so a value of any type can be sent; the remote result is ignored.
   */
  public void SetValue(String kind, String part, int gaussID, int component, int time, Object value) throws ScriptException
  {
    try {
      Object[] inParams = { kind, part, new Integer(gaussID), new Integer(component), new Integer(time), CATBaseDispatchRMI.toRMIVariantObject(value) };
      Class[] inCat = { ClassMap.String, ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.Object };
      _rmiStub.invoke("SetValue", inCat, inParams);

      return; } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }

  /**
   * The ReferenceHolder acts as an out-parameter. It is sent with the call, and afterwards the
   * converted first result element is written into value.value, so the holder must not be null.
   * For example, a holder whose value starts as null ends up holding the returned Reference after
   * a successful call.
   */
  public void GetReference(String kind, String part, int gaussID, int component, int time, ReferenceHolder value) throws ScriptException
  {
    try {
      Object[] inParams = { kind, part, new Integer(gaussID), new Integer(component), new Integer(time), CATBaseDispatchRMI.toRMIObject(value) };
      Class[] inCat = { ClassMap.String, ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.get("com.lanvebex.InfInterfaces.ReferenceHolder") };
      Object[] result = _rmiStub.invoke("GetReference", inCat, inParams);
      value.value = ((Reference)CATBaseDispatchRMI.fromRMIObject(result[0]));
      return; } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }

  /**
   * Works like GetReference but takes the Reference directly and discards the remote result.
   */
  public void SetReference(String kind, String part, int gaussID, int component, int time, Reference value) throws ScriptException
  {
    try {
      Object[] inParams = { kind, part, new Integer(gaussID), new Integer(component), new Integer(time), CATBaseDispatchRMI.toRMIObject(value) };
      Class[] inCat = { ClassMap.String, ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.get("com.lanvebex.InfInterfaces.Reference") };
      _rmiStub.invoke("SetReference", inCat, inParams);

      return; } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }

  public AnalysisSupports AnalysisSupports() throws ScriptException
  {
    try
    {
      Object[] inParams = new Object[0];
      Class[] inCat = new Class[0];
      Object[] result = _rmiStub.invoke("AnalysisSupports", inCat, inParams);
      return (AnalysisSupports)CATBaseDispatchRMI.fromRMIObject(result[0]);
    } catch (RemoteException e) {
      throw new ScriptException(e.toString());
    }
  }

  /**
   * The AddSupportFrom methods differ only in their argument types. Each Class entry must line up
   * with the Object at the same position, because the two arrays are passed together as the call's
   * signature and its arguments.
   */
  public void AddSupportFromReference(Reference iEntity, Reference iFeature) throws ScriptException
  {
    try {
      Object[] inParams = { CATBaseDispatchRMI.toRMIObject(iEntity), CATBaseDispatchRMI.toRMIObject(iFeature) };
      Class[] inCat = { ClassMap.get("com.lanvebex.InfInterfaces.Reference"), ClassMap.get("com.lanvebex.InfInterfaces.Reference") };
      _rmiStub.invoke("AddSupportFromReference", inCat, inParams);

      return; } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }

  /**
   * Both the product and the part are converted with toRMIObject before sending, and nothing is
   * returned.
   */
  public void AddSupportFromPart(Product iProduct, Part iPart) throws ScriptException
  {
    try {
      Object[] inParams = { CATBaseDispatchRMI.toRMIObject(iProduct), CATBaseDispatchRMI.toRMIObject(iPart) };
      Class[] inCat = { ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.MecModInterfaces.Part") };
      _rmiStub.invoke("AddSupportFromPart", inCat, inParams);

      return; } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }

  public void AddSupportFromConstraint(Product iProduct, Constraint iConstraint) throws ScriptException
  {
    try {
      Object[] inParams = { CATBaseDispatchRMI.toRMIObject(iProduct), CATBaseDispatchRMI.toRMIObject(iConstraint) };
      Class[] inCat = { ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.MecModInterfaces.Constraint") };
      _rmiStub.invoke("AddSupportFromConstraint", inCat, inParams);

      return; } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }

  /**
   * Takes the same product argument as AddSupportFromPart, but the second argument is a general
   * Reference declared against the Reference class.
   */
  public void AddSupportFromProduct(Product iProduct, Reference iFeature) throws ScriptException
  {
    try {
      Object[] inParams = { CATBaseDispatchRMI.toRMIObject(iProduct), CATBaseDispatchRMI.toRMIObject(iFeature) };
      Class[] inCat = { ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.InfInterfaces.Reference") };
      _rmiStub.invoke("AddSupportFromProduct", inCat, inParams);

      return; } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }

  public void AddSupportFromPublication(Product iProduct, Publication iFeature) throws ScriptException
  {
    try {
      Object[] inParams = { CATBaseDispatchRMI.toRMIObject(iProduct), CATBaseDispatchRMI.toRMIObject(iFeature) };
      Class[] inCat = { ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication") };
      _rmiStub.invoke("AddSupportFromPublication", inCat, inParams);

      return; } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }

  /**
   * Like the other collection getters here, it takes no arguments and converts the result before
   * casting it.
   */
  public AnalysisImages AnalysisImages() throws ScriptException
  {
    try
    {
      Object[] inParams = new Object[0];
      Class[] inCat = new Class[0];
      Object[] result = _rmiStub.invoke("AnalysisImages", inCat, inParams);
      return (AnalysisImages)CATBaseDispatchRMI.fromRMIObject(result[0]);
    } catch (RemoteException e) {
      throw new ScriptException(e.toString());
    }
  }

  public AnalysisLocalEntities AnalysisLocalEntities() throws ScriptException
  {
    try
    {
      Object[] inParams = new Object[0];
      Class[] inCat = new Class[0];
      Object[] result = _rmiStub.invoke("AnalysisLocalEntities", inCat, inParams);
      return (AnalysisLocalEntities)CATBaseDispatchRMI.fromRMIObject(result[0]);
    } catch (RemoteException e) {
      throw new ScriptException(e.toString());
    }
  }
}
