/*
 * Client-side proxy that reads and writes eight settings of a remote settings controller, each
 * through four calls: get the value, set the value, fetch its mode and user list into two
 * StringHolders with a boolean result, and set its lock. Every method builds parallel value and
 * type arrays, calls the inherited _rmiStub.invoke with the remote method name as a string
 * literal, then reads positional results from the returned array. Ints and booleans are boxed,
 * StringHolders go through CATBaseDispatchRMI.toRMIObject, and strings pass unchanged. The class
 * keeps no state of its own besides the stub, so it imposes no call order.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.SettingControllerRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctionalSystemSettingAttRMI extends SettingControllerRMI implements FunctionalSystemSettingAtt
{
  /**
   * The stub every method uses, _rmiStub, is not declared here and comes from
   * SettingControllerRMI; the remote dispatch is handed straight to that base constructor.
   */
  public FunctionalSystemSettingAttRMI(RemoteCATBaseDispatch iRemoteCATBaseDispatch)
  {
    super(iRemoteCATBaseDispatch);
  }

  /**
   * Reads the setting with empty argument and type arrays; this call and the one-argument setter
   * below go out under the same name and differ only in those arrays.
   */
  public int          DocumentContentAtCreation() 
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[0];
      Class[]                 _inTypes    = new Class[0];

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("DocumentContentAtCreation",_inTypes, inArgs);

      // outArgs[0] holds the boxed result; a reply of another type fails the cast with
      // ClassCastException and a null element fails at intValue with NullPointerException, and
      // neither is turned into ScriptException.
      returnValue = (Integer)outArgs[0];
      return ((Integer)returnValue).intValue();
    }
    catch(RemoteException e)
    {
      // Only the text of the RemoteException is kept, because just its toString result is passed
      // on; the exception object itself is not attached.
      throw new ScriptException(e.toString());
    }
  }
  /**
   * Writes the setting by boxing the int and pairing it with ClassMap.IntegerType at index 0 of
   * the two arrays, so value and type line up by position.
   */
  public void         DocumentContentAtCreation(int iAttrValue)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Integer(iAttrValue);
      _inTypes[0] = ClassMap.IntegerType;

      Object[] outArgs = null;
      // No result from this call reaches the caller; success shows only as the absence of a
      // ScriptException.
      outArgs = _rmiStub.invoke("DocumentContentAtCreation",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * Sends the current contents of both holders, converted by toRMIObject and typed
   * ClassMap.StringHolder, and then overwrites them from the reply.
   */
  public boolean      GetDocumentContentAtCreationInfo(StringHolder ioMode, StringHolder ioUserList)
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[2];
      Class[]                 _inTypes    = new Class[2];

      inArgs[0] = CATBaseDispatchRMI.toRMIObject(ioMode);
      _inTypes[0] = ClassMap.StringHolder;
      inArgs[1] = CATBaseDispatchRMI.toRMIObject(ioUserList);
      _inTypes[1] = ClassMap.StringHolder;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("GetDocumentContentAtCreationInfo",_inTypes, inArgs);
      // The reply is positional: index 0 is the mode, index 1 the user list, index 2 the boolean
      // result; the holders are updated before index 2 is read, so they already hold the new
      // strings if that cast fails.
      ioMode.value = (String)outArgs[0];
      ioUserList.value = (String)outArgs[1];

      returnValue = (Boolean)outArgs[2];
      return ((Boolean)returnValue).booleanValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public void         SetDocumentContentAtCreationLock(boolean iLocked)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      // The flag travels as a boxed Boolean typed ClassMap.BooleanType; for example
      // SetDocumentContentAtCreationLock(true) sends one Boolean equal to true under that method
      // name.
      inArgs[0] = new Boolean(iLocked);
      _inTypes[0] = ClassMap.BooleanType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("SetDocumentContentAtCreationLock",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * The remote method name is a string literal, so renaming this Java method leaves the remote
   * call unchanged, and the literal must match the remote name exactly.
   */
  public int          SplitFunctionalObjectName() 
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[0];
      Class[]                 _inTypes    = new Class[0];

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("SplitFunctionalObjectName",_inTypes, inArgs);

      // No range check is done here; whatever integer the remote side returns reaches the caller
      // unchanged.
      returnValue = (Integer)outArgs[0];
      return ((Integer)returnValue).intValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public void         SplitFunctionalObjectName(int iAttrValue)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      // Any int, zero or negative included, is forwarded without checks;
      // SplitFunctionalObjectName(2) sends inArgs {Integer 2} with _inTypes {IntegerType}.
      inArgs[0] = new Integer(iAttrValue);
      _inTypes[0] = ClassMap.IntegerType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("SplitFunctionalObjectName",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public boolean      GetSplitFunctionalObjectNameInfo(StringHolder ioMode, StringHolder ioUserList)
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[2];
      Class[]                 _inTypes    = new Class[2];

      // A null holder is not detected here; at the latest it fails with NullPointerException when
      // the reply is written back into its value field.
      inArgs[0] = CATBaseDispatchRMI.toRMIObject(ioMode);
      _inTypes[0] = ClassMap.StringHolder;
      inArgs[1] = CATBaseDispatchRMI.toRMIObject(ioUserList);
      _inTypes[1] = ClassMap.StringHolder;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("GetSplitFunctionalObjectNameInfo",_inTypes, inArgs);
      // The reply strings replace the holders' values outright; since they are only cast to
      // String, a null element leaves the holder's value null.
      ioMode.value = (String)outArgs[0];
      ioUserList.value = (String)outArgs[1];

      // Only the boolean at index 2 is returned; the mode and user list reach the caller solely
      // through the holders.
      returnValue = (Boolean)outArgs[2];
      return ((Boolean)returnValue).booleanValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * Lock setters have one shape for every setting: one boxed Boolean, one BooleanType token,
   * nothing returned.
   */
  public void         SetSplitFunctionalObjectNameLock(boolean iLocked)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Boolean(iLocked);
      _inTypes[0] = ClassMap.BooleanType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("SetSplitFunctionalObjectNameLock",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * This is the one string-valued setting here; its getter and setter carry a String instead of a
   * boxed Integer.
   */
  public String       StringUsedAsCarriageReturn() 
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[0];
      Class[]                 _inTypes    = new Class[0];

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("StringUsedAsCarriageReturn",_inTypes, inArgs);

      // The cast lets null through, so an absent remote value comes back as null instead of
      // failing the way the int getters do at intValue.
      returnValue = (String)outArgs[0];
      return(String)(returnValue);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public void         StringUsedAsCarriageReturn(String iAttrValue)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      // The string goes into inArgs as is, with no conversion, and its type token comes from
      // ClassMap.String rather than from the value, so a null string is still typed.
      inArgs[0] = (iAttrValue);
      _inTypes[0] = ClassMap.String;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("StringUsedAsCarriageReturn",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public boolean      GetStringUsedAsCarriageReturnInfo(StringHolder ioMode, StringHolder ioUserList)
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[2];
      Class[]                 _inTypes    = new Class[2];

      inArgs[0] = CATBaseDispatchRMI.toRMIObject(ioMode);
      _inTypes[0] = ClassMap.StringHolder;
      inArgs[1] = CATBaseDispatchRMI.toRMIObject(ioUserList);
      _inTypes[1] = ClassMap.StringHolder;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("GetStringUsedAsCarriageReturnInfo",_inTypes, inArgs);
      // The caller's holder objects are changed in place, and ioMode is written before ioUserList;
      // a caller passing the same holder for both arguments ends up holding the user list.
      ioMode.value = (String)outArgs[0];
      ioUserList.value = (String)outArgs[1];

      returnValue = (Boolean)outArgs[2];
      return ((Boolean)returnValue).booleanValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * SetStringUsedAsCarriageReturnLock(false) sends one Boolean equal to false; the lock flag is
   * boolean even though the setting itself is a string.
   */
  public void         SetStringUsedAsCarriageReturnLock(boolean iLocked)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Boolean(iLocked);
      _inTypes[0] = ClassMap.BooleanType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("SetStringUsedAsCarriageReturnLock",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * Another int-valued setting with the same getter shape: nothing goes out, and one boxed Integer
   * comes back at outArgs[0].
   */
  public int          FunctionalActionPresentation() 
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[0];
      Class[]                 _inTypes    = new Class[0];

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("FunctionalActionPresentation",_inTypes, inArgs);

      returnValue = (Integer)outArgs[0];
      return ((Integer)returnValue).intValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public void         FunctionalActionPresentation(int iAttrValue)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      // FunctionalActionPresentation(5) goes out as inArgs {Integer 5} and _inTypes {IntegerType};
      // both arrays must keep the same length, here 1.
      inArgs[0] = new Integer(iAttrValue);
      _inTypes[0] = ClassMap.IntegerType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("FunctionalActionPresentation",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * If invoke throws, the holders stay as the caller passed them, since they are written only
   * after it returns.
   */
  public boolean      GetFunctionalActionPresentationInfo(StringHolder ioMode, StringHolder ioUserList)
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[2];
      Class[]                 _inTypes    = new Class[2];

      inArgs[0] = CATBaseDispatchRMI.toRMIObject(ioMode);
      _inTypes[0] = ClassMap.StringHolder;
      inArgs[1] = CATBaseDispatchRMI.toRMIObject(ioUserList);
      _inTypes[1] = ClassMap.StringHolder;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("GetFunctionalActionPresentationInfo",_inTypes, inArgs);
      ioMode.value = (String)outArgs[0];
      ioUserList.value = (String)outArgs[1];

      returnValue = (Boolean)outArgs[2];
      return ((Boolean)returnValue).booleanValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * The flag is sent under the name SetFunctionalActionPresentationLock, distinct from the name
   * the plain getter and setter share.
   */
  public void         SetFunctionalActionPresentationLock(boolean iLocked)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Boolean(iLocked);
      _inTypes[0] = ClassMap.BooleanType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("SetFunctionalActionPresentationLock",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * Same remote name as the setter below; with zero arguments and zero types the request carries
   * only the name ShowParameters.
   */
  public int          ShowParameters() 
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[0];
      Class[]                 _inTypes    = new Class[0];

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("ShowParameters",_inTypes, inArgs);

      returnValue = (Integer)outArgs[0];
      return ((Integer)returnValue).intValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public void         ShowParameters(int iAttrValue)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Integer(iAttrValue);
      _inTypes[0] = ClassMap.IntegerType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("ShowParameters",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public boolean      GetShowParametersInfo(StringHolder ioMode, StringHolder ioUserList)
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[2];
      Class[]                 _inTypes    = new Class[2];

      inArgs[0] = CATBaseDispatchRMI.toRMIObject(ioMode);
      _inTypes[0] = ClassMap.StringHolder;
      inArgs[1] = CATBaseDispatchRMI.toRMIObject(ioUserList);
      _inTypes[1] = ClassMap.StringHolder;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("GetShowParametersInfo",_inTypes, inArgs);
      // A reply array shorter than three elements fails here or at index 2 with
      // ArrayIndexOutOfBoundsException, which is not converted to ScriptException.
      ioMode.value = (String)outArgs[0];
      ioUserList.value = (String)outArgs[1];

      returnValue = (Boolean)outArgs[2];
      return ((Boolean)returnValue).booleanValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * The lock flag and the value travel in separate remote calls, SetShowParametersLock and
   * ShowParameters, so changing one here sends nothing for the other.
   */
  public void         SetShowParametersLock(boolean iLocked)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Boolean(iLocked);
      _inTypes[0] = ClassMap.BooleanType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("SetShowParametersLock",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * Each read is a full remote round trip and nothing is cached in this object, so two calls can
   * return different values if the remote setting changes between them.
   */
  public int          ShowRelations() 
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[0];
      Class[]                 _inTypes    = new Class[0];

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("ShowRelations",_inTypes, inArgs);

      returnValue = (Integer)outArgs[0];
      return ((Integer)returnValue).intValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * Each write also goes out at once with no batching, so ShowRelations(1) followed by
   * ShowRelations(0) makes two remote calls and leaves 0 as the last value sent.
   */
  public void         ShowRelations(int iAttrValue)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Integer(iAttrValue);
      _inTypes[0] = ClassMap.IntegerType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("ShowRelations",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public boolean      GetShowRelationsInfo(StringHolder ioMode, StringHolder ioUserList)
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[2];
      Class[]                 _inTypes    = new Class[2];

      inArgs[0] = CATBaseDispatchRMI.toRMIObject(ioMode);
      _inTypes[0] = ClassMap.StringHolder;
      inArgs[1] = CATBaseDispatchRMI.toRMIObject(ioUserList);
      _inTypes[1] = ClassMap.StringHolder;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("GetShowRelationsInfo",_inTypes, inArgs);
      ioMode.value = (String)outArgs[0];
      ioUserList.value = (String)outArgs[1];

      returnValue = (Boolean)outArgs[2];
      return ((Boolean)returnValue).booleanValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * The flag sits at index 0 of one-element arrays, the same layout as the int setters but typed
   * BooleanType.
   */
  public void         SetShowRelationsLock(boolean iLocked)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Boolean(iLocked);
      _inTypes[0] = ClassMap.BooleanType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("SetShowRelationsLock",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * The raw int from the reply is returned; no meaning for particular values is defined in this
   * class.
   */
  public int          TypeOfIconOnFunctionalElement() 
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[0];
      Class[]                 _inTypes    = new Class[0];

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("TypeOfIconOnFunctionalElement",_inTypes, inArgs);

      returnValue = (Integer)outArgs[0];
      return ((Integer)returnValue).intValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public void         TypeOfIconOnFunctionalElement(int iAttrValue)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Integer(iAttrValue);
      _inTypes[0] = ClassMap.IntegerType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("TypeOfIconOnFunctionalElement",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * The two holders are converted separately before sending, and the reply writes them back in
   * argument order, ioMode first.
   */
  public boolean      GetTypeOfIconOnFunctionalElementInfo(StringHolder ioMode, StringHolder ioUserList)
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[2];
      Class[]                 _inTypes    = new Class[2];

      inArgs[0] = CATBaseDispatchRMI.toRMIObject(ioMode);
      _inTypes[0] = ClassMap.StringHolder;
      inArgs[1] = CATBaseDispatchRMI.toRMIObject(ioUserList);
      _inTypes[1] = ClassMap.StringHolder;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("GetTypeOfIconOnFunctionalElementInfo",_inTypes, inArgs);
      ioMode.value = (String)outArgs[0];
      ioUserList.value = (String)outArgs[1];

      returnValue = (Boolean)outArgs[2];
      return ((Boolean)returnValue).booleanValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public void         SetTypeOfIconOnFunctionalElementLock(boolean iLocked)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Boolean(iLocked);
      _inTypes[0] = ClassMap.BooleanType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("SetTypeOfIconOnFunctionalElementLock",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * Reads like the other int settings: an empty request, and an Integer back at outArgs[0].
   */
  public int          ShowSynchroStatusOfLocalParamCache() 
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[0];
      Class[]                 _inTypes    = new Class[0];

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("ShowSynchroStatusOfLocalParamCache",_inTypes, inArgs);

      returnValue = (Integer)outArgs[0];
      return ((Integer)returnValue).intValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  public void         ShowSynchroStatusOfLocalParamCache(int iAttrValue)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      // The value is boxed and typed IntegerType; Integer.MIN_VALUE or Integer.MAX_VALUE pass
      // through without overflow, since no arithmetic is done on it.
      inArgs[0] = new Integer(iAttrValue);
      _inTypes[0] = ClassMap.IntegerType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("ShowSynchroStatusOfLocalParamCache",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * outArgs[2] is unboxed for the result; a null there fails at booleanValue with
   * NullPointerException after the holders have already been updated.
   */
  public boolean      GetShowSynchroStatusOfLocalParamCacheInfo(StringHolder ioMode, StringHolder ioUserList)
                throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[2];
      Class[]                 _inTypes    = new Class[2];

      inArgs[0] = CATBaseDispatchRMI.toRMIObject(ioMode);
      _inTypes[0] = ClassMap.StringHolder;
      inArgs[1] = CATBaseDispatchRMI.toRMIObject(ioUserList);
      _inTypes[1] = ClassMap.StringHolder;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("GetShowSynchroStatusOfLocalParamCacheInfo",_inTypes, inArgs);
      ioMode.value = (String)outArgs[0];
      ioUserList.value = (String)outArgs[1];

      returnValue = (Boolean)outArgs[2];
      return ((Boolean)returnValue).booleanValue();
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  /**
   * Like the other lock setters, this passes its one flag, returns nothing and throws
   * ScriptException only when invoke throws RemoteException.
   */
  public void         SetShowSynchroStatusOfLocalParamCacheLock(boolean iLocked)
                throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      inArgs[0] = new Boolean(iLocked);
      _inTypes[0] = ClassMap.BooleanType;

      Object[] outArgs = null;
      outArgs = _rmiStub.invoke("SetShowSynchroStatusOfLocalParamCacheLock",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

}
