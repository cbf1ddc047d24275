/*
 * Forwards analysis general-setting calls to a remote object through the inherited _rmiStub. Each
 * call packs its arguments into a value array with a matching type array, then unpacks the Object
 * array that comes back. Seven settings are exposed, and each has four calls: a read, a write
 * overloaded on the same remote name, an Info query that fills two string holders and returns a
 * boolean, and a lock toggle. Every RemoteException is rethrown as a ScriptException built from
 * the exception's text, so callers handle a single checked exception type. The class keeps no
 * fields of its own; all state lives behind the base class.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisGeneralSettingAttRMI extends com.lanvebex.InfInterfaces.SettingControllerRMI implements com.lanvebex.CATAnalysisInterfaces.AnalysisGeneralSettingAtt


{
  /**
   * Stores nothing here; the remote dispatch is handed straight to the base class constructor.
   */
  public AnalysisGeneralSettingAttRMI (  com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch theRMIObject) 
  {
    super( theRMIObject);
  }

    /**
     * Reads the flag by sending an empty argument list, and expects an Integer at element 0 of the
     * reply.
     */
    public int DefaultAnalysisFlag() throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = {};
        Class parameterTypes__[] = {};
        Object retVal__[] = _rmiStub.invoke("DefaultAnalysisFlag", parameterTypes__,parameters__);
      // If element 0 is not an Integer, the cast throws ClassCastException, and that exception is
      // not caught or converted here. A null element fails on unboxing with NullPointerException.
      return ((Integer)retVal__[0]).intValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      // Only RemoteException is translated. Its toString text, the class name plus message,
      // becomes the ScriptException message, and the original exception is not attached as a
      // cause.
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Setter overload: it sends the same remote name as the read above, and the two differ only in
   * the type array, which here is one IntegerType entry instead of empty.
   */
  public void DefaultAnalysisFlag( int Flag) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        // The int is boxed so it fits the Object array, and its declared type is given separately
        // as IntegerType.
        Object parameters__[] = { new Integer (Flag) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.IntegerType };
        // The reply array is received but not read, so a write reports failure only through an
        // exception.
        Object retVal__[] = _rmiStub.invoke("DefaultAnalysisFlag", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Status query. The reply carries two strings at indexes 0 and 1, followed by a Boolean at index
   * 2, which becomes the return value.
   */
  public boolean GetDefaultAnalysisFlagInfo( com.lanvebex.javabridge.StringHolder IsModifiable, com.lanvebex.javabridge.StringHolder IsLocked) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        // The holders are converted with toRMIObject before sending, but the values the caller
        // sees are taken from the reply array, not from the objects that were sent.
        Object parameters__[] = { com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsModifiable),com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsLocked) };
      Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.StringHolder,com.lanvebex.javabridge.interpreter.ClassMap.StringHolder };
        Object retVal__[] = _rmiStub.invoke("GetDefaultAnalysisFlagInfo", parameterTypes__,parameters__);
      // Both holders must be non-null because their value fields are overwritten. For example, a
      // reply of {a, b, Boolean.TRUE} leaves IsModifiable.value equal to a and IsLocked.value
      // equal to b, and returns true.
      IsModifiable.value=(String)retVal__[0];
      IsLocked.value=(String)retVal__[1];
      // The holders are written before this unboxing, so if index 2 is not a Boolean they have
      // already changed when the exception is thrown.
      return ((Boolean)retVal__[2]).booleanValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * The lock request travels as a boxed Boolean declared as BooleanType, and nothing is read back.
   */
  public void SetDefaultAnalysisFlagLock( boolean ToLock) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Boolean (ToLock) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.BooleanType };
        Object retVal__[] = _rmiStub.invoke("SetDefaultAnalysisFlagLock", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * This is the only read in this class that returns a String rather than an int. Element 0 is
   * cast without a check, so a null element is returned as null.
   */
  public String DefaultAnalysisTemplate() throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = {};
        Class parameterTypes__[] = {};
        Object retVal__[] = _rmiStub.invoke("DefaultAnalysisTemplate", parameterTypes__,parameters__);
      return (String)retVal__[0];
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * The name is placed in the array as given, with ClassMap.String as its type, so a null name is
   * sent as a null element.
   */
  public void DefaultAnalysisTemplate( String TemplateName) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { TemplateName };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.String };
        Object retVal__[] = _rmiStub.invoke("DefaultAnalysisTemplate", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Uses the same reply layout as the flag query, strings at indexes 0 and 1 and a Boolean at 2,
   * but under its own remote name.
   */
  public boolean GetDefaultAnalysisTemplateInfo( com.lanvebex.javabridge.StringHolder IsModifiable, com.lanvebex.javabridge.StringHolder IsLocked) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsModifiable),com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsLocked) };
      Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.StringHolder,com.lanvebex.javabridge.interpreter.ClassMap.StringHolder };
        Object retVal__[] = _rmiStub.invoke("GetDefaultAnalysisTemplateInfo", parameterTypes__,parameters__);
      IsModifiable.value=(String)retVal__[0];
      IsLocked.value=(String)retVal__[1];
      return ((Boolean)retVal__[2]).booleanValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Sent under the lock name of the template setting. Locking each setting requires its own call.
   */
  public void SetDefaultAnalysisTemplateLock( boolean ToLock) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Boolean (ToLock) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.BooleanType };
        Object retVal__[] = _rmiStub.invoke("SetDefaultAnalysisTemplateLock", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * The int read returns element 0 unboxed, the same way as the flag read.
   */
  public int ViewAnalysisParameter() throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = {};
        Class parameterTypes__[] = {};
        Object retVal__[] = _rmiStub.invoke("ViewAnalysisParameter", parameterTypes__,parameters__);
      // The arrays are created fresh on every call, so concurrent callers share no buffers in this
      // class.
      return ((Integer)retVal__[0]).intValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * The write overload is distinguished from the read only by the one-entry type array, so the
   * remote name must stay identical across the pair.
   */
  public void ViewAnalysisParameter( int Flag) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Integer (Flag) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.IntegerType };
        Object retVal__[] = _rmiStub.invoke("ViewAnalysisParameter", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * This query fills the caller's holders in place and also returns a boolean, so callers need
   * both the holders and the return value.
   */
  public boolean GetViewAnalysisParameterInfo( com.lanvebex.javabridge.StringHolder IsModifiable, com.lanvebex.javabridge.StringHolder IsLocked) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsModifiable),com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsLocked) };
      Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.StringHolder,com.lanvebex.javabridge.interpreter.ClassMap.StringHolder };
        Object retVal__[] = _rmiStub.invoke("GetViewAnalysisParameterInfo", parameterTypes__,parameters__);
      IsModifiable.value=(String)retVal__[0];
      IsLocked.value=(String)retVal__[1];
      // The return value comes from the third reply element. A reply shorter than three elements
      // throws ArrayIndexOutOfBoundsException after the two holders have been assigned.
      return ((Boolean)retVal__[2]).booleanValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Follows the same pattern as the other lock calls: one boxed Boolean argument, and the reply is
   * discarded.
   */
  public void SetViewAnalysisParameterLock( boolean ToLock) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Boolean (ToLock) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.BooleanType };
        Object retVal__[] = _rmiStub.invoke("SetViewAnalysisParameterLock", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Remote name and parameter list match the overloaded write below except that this one sends no
   * arguments.
   */
  public int ViewAnalysisRelation() throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = {};
        Class parameterTypes__[] = {};
        Object retVal__[] = _rmiStub.invoke("ViewAnalysisRelation", parameterTypes__,parameters__);
      // The reply must hold an Integer at index 0; any other type throws ClassCastException.
      return ((Integer)retVal__[0]).intValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Flag is sent without any range check on this side.
   */
  public void ViewAnalysisRelation( int Flag) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Integer (Flag) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.IntegerType };
        Object retVal__[] = _rmiStub.invoke("ViewAnalysisRelation", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * The holders' previous values are replaced, not merged; whatever they held before the call is
   * lost once the reply arrives.
   */
  public boolean GetViewAnalysisRelationInfo( com.lanvebex.javabridge.StringHolder IsModifiable, com.lanvebex.javabridge.StringHolder IsLocked) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsModifiable),com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsLocked) };
      Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.StringHolder,com.lanvebex.javabridge.interpreter.ClassMap.StringHolder };
        Object retVal__[] = _rmiStub.invoke("GetViewAnalysisRelationInfo", parameterTypes__,parameters__);
      IsModifiable.value=(String)retVal__[0];
      IsLocked.value=(String)retVal__[1];
      return ((Boolean)retVal__[2]).booleanValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * True and false are both sent through this one method, boxed as Boolean.
   */
  public void SetViewAnalysisRelationLock( boolean ToLock) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Boolean (ToLock) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.BooleanType };
        Object retVal__[] = _rmiStub.invoke("SetViewAnalysisRelationLock", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * This read returns element 0 of the reply as an int.
   */
  public int AnalysisLoadMode() throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = {};
        Class parameterTypes__[] = {};
        Object retVal__[] = _rmiStub.invoke("AnalysisLoadMode", parameterTypes__,parameters__);
      return ((Integer)retVal__[0]).intValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Any int, including zero or a negative value, is forwarded without being checked here.
   */
  public void AnalysisLoadMode( int Flag) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Integer (Flag) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.IntegerType };
        Object retVal__[] = _rmiStub.invoke("AnalysisLoadMode", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * The string holders come back through reply indexes 0 and 1 in that order, IsModifiable first
   * and IsLocked second.
   */
  public boolean GetAnalysisLoadModeInfo( com.lanvebex.javabridge.StringHolder IsModifiable, com.lanvebex.javabridge.StringHolder IsLocked) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsModifiable),com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsLocked) };
      Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.StringHolder,com.lanvebex.javabridge.interpreter.ClassMap.StringHolder };
        Object retVal__[] = _rmiStub.invoke("GetAnalysisLoadModeInfo", parameterTypes__,parameters__);
      IsModifiable.value=(String)retVal__[0];
      IsLocked.value=(String)retVal__[1];
      return ((Boolean)retVal__[2]).booleanValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Lock toggle for the load mode, sent under its own remote name.
   */
  public void SetAnalysisLoadModeLock( boolean ToLock) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Boolean (ToLock) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.BooleanType };
        Object retVal__[] = _rmiStub.invoke("SetAnalysisLoadModeLock", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Cache mode is read the same way as load mode, through a separate remote name.
   */
  public int AnalysisCacheMode() throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = {};
        Class parameterTypes__[] = {};
        Object retVal__[] = _rmiStub.invoke("AnalysisCacheMode", parameterTypes__,parameters__);
      // Unboxing follows the cast, so both a wrong type and a null element surface as unchecked
      // exceptions rather than ScriptException.
      return ((Integer)retVal__[0]).intValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Write overload for cache mode; the single int is boxed and typed IntegerType.
   */
  public void AnalysisCacheMode( int Flag) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Integer (Flag) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.IntegerType };
        Object retVal__[] = _rmiStub.invoke("AnalysisCacheMode", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * The holder conversion via toRMIObject happens before the invoke. If that conversion throws
   * anything other than RemoteException, no ScriptException is produced.
   */
  public boolean GetAnalysisCacheModeInfo( com.lanvebex.javabridge.StringHolder IsModifiable, com.lanvebex.javabridge.StringHolder IsLocked) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsModifiable),com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsLocked) };
      Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.StringHolder,com.lanvebex.javabridge.interpreter.ClassMap.StringHolder };
        Object retVal__[] = _rmiStub.invoke("GetAnalysisCacheModeInfo", parameterTypes__,parameters__);
      IsModifiable.value=(String)retVal__[0];
      IsLocked.value=(String)retVal__[1];
      return ((Boolean)retVal__[2]).booleanValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Lock toggle for cache mode; the reply is not inspected.
   */
  public void SetAnalysisCacheModeLock( boolean ToLock) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Boolean (ToLock) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.BooleanType };
        Object retVal__[] = _rmiStub.invoke("SetAnalysisCacheModeLock", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Read of the naming setting, returned as an int from element 0.
   */
  public int AnalysisNamingAuto() throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = {};
        Class parameterTypes__[] = {};
        Object retVal__[] = _rmiStub.invoke("AnalysisNamingAuto", parameterTypes__,parameters__);
      return ((Integer)retVal__[0]).intValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Setter overload for the naming setting, matched to the read by name and separated from it by
   * the type array.
   */
  public void AnalysisNamingAuto( int Flag) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Integer (Flag) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.IntegerType };
        Object retVal__[] = _rmiStub.invoke("AnalysisNamingAuto", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Query for the naming setting, with the same holder and return layout as the other six Info
   * calls.
   */
  public boolean GetAnalysisNamingAutoInfo( com.lanvebex.javabridge.StringHolder IsModifiable, com.lanvebex.javabridge.StringHolder IsLocked) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsModifiable),com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(IsLocked) };
      Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.StringHolder,com.lanvebex.javabridge.interpreter.ClassMap.StringHolder };
        Object retVal__[] = _rmiStub.invoke("GetAnalysisNamingAutoInfo", parameterTypes__,parameters__);
      IsModifiable.value=(String)retVal__[0];
      IsLocked.value=(String)retVal__[1];
      return ((Boolean)retVal__[2]).booleanValue();
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  /**
   * Lock toggle for the naming setting. It is the last of the seven, all of which share this
   * shape.
   */
  public void SetAnalysisNamingAutoLock( boolean ToLock) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { new Boolean (ToLock) };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.BooleanType };
        Object retVal__[] = _rmiStub.invoke("SetAnalysisNamingAutoLock", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
}
