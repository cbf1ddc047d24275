/*
 * Implements AnalysisPostProANRSettingAtt by forwarding each call by name to a remote object
 * through the inherited _rmiStub. Arguments travel in an Object array with a parallel Class array
 * of declared types. invoke returns an Object array, and results are read from it by position.
 * Getters take element 0; the two Info queries take the holder strings from elements 0 and 1 and
 * the boolean from element 2. Every RemoteException becomes a ScriptException built from its
 * toString text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingControllerRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisPostProANRSettingAttRMI extends SettingControllerRMI implements AnalysisPostProANRSettingAtt
{
    public AnalysisPostProANRSettingAttRMI(RemoteCATBaseDispatch remoteCATBaseDispatch)
    {
        super(remoteCATBaseDispatch);
    }

    public int DMUPlayerDeformation()
        throws ScriptException
    {
        try
        {
            // Empty arrays describe a no-argument call; the single result is element 0 of the
            // reply and must be an Integer, or the cast throws.
            Object aobj[] = new Object[0];
            Class aclass[] = new Class[0];
            Object obj = _rmiStub.invoke("DMUPlayerDeformation", aclass, aobj)[0];
            return ((Integer)obj).intValue();
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    public void DMUPlayerDeformation(int i)
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[1];
            Class aclass[] = new Class[1];
            // The int is boxed for transport and declared with ClassMap.IntegerType; the reply is
            // not read because the setter is void.
            aobj[0] = new Integer(i);
            aclass[0] = ClassMap.IntegerType;
            _rmiStub.invoke("DMUPlayerDeformation", aclass, aobj);
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    public boolean GetDMUPlayerDeformationInfo(StringHolder stringholder, StringHolder stringholder1)
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[2];
            Class aclass[] = new Class[2];
            // The holders are converted with toRMIObject before sending, and the strings that come
            // back are written into the caller's own holders below, so the caller sees them
            // through its original objects.
            aobj[0] =
                CATBaseDispatchRMI.toRMIObject(stringholder);
            aobj[1] =
                CATBaseDispatchRMI.toRMIObject(stringholder1);
            aclass[0] = ClassMap.StringHolder;
            aclass[1] = ClassMap.StringHolder;
            Object aobj1[] = _rmiStub.invoke("GetDMUPlayerDeformationInfo", aclass, aobj);
            // Reply layout: elements 0 and 1 are the two strings and element 2 is the boolean; for
            // a reply {a, b, true} the holders receive a and b, and the method returns true.
            stringholder.value = (String)aobj1[0];
            stringholder1.value = (String)aobj1[1];
            return ((Boolean)aobj1[2]).booleanValue();
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    public void SetDMUPlayerDeformationLock(boolean flag)
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[1];
            Class aclass[] = new Class[1];
            // The flag is boxed and declared as ClassMap.BooleanType; nothing is read from the
            // reply.
            aobj[0] = new Boolean(flag);
            aclass[0] = ClassMap.BooleanType;
            _rmiStub.invoke("SetDMUPlayerDeformationLock", aclass, aobj);
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    /**
     * Same pattern as DMUPlayerDeformation, applied to the player mode.
     */
    public int DMUPlayerMode()
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[0];
            Class aclass[] = new Class[0];
            Object obj = _rmiStub.invoke("DMUPlayerMode", aclass, aobj)[0];
            return ((Integer)obj).intValue();
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    public void DMUPlayerMode(int i)
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[1];
            Class aclass[] = new Class[1];
            aobj[0] = new Integer(i);
            aclass[0] = ClassMap.IntegerType;
            _rmiStub.invoke("DMUPlayerMode", aclass, aobj);
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    /**
     * Same holder round trip as GetDMUPlayerDeformationInfo, sent under the name
     * GetDMUPlayerModeInfo.
     */
    public boolean GetDMUPlayerModeInfo(StringHolder stringholder, StringHolder stringholder1)
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[2];
            Class aclass[] = new Class[2];
            aobj[0] =
                CATBaseDispatchRMI.toRMIObject(stringholder);
            aobj[1] =
                CATBaseDispatchRMI.toRMIObject(stringholder1);
            aclass[0] = ClassMap.StringHolder;
            aclass[1] = ClassMap.StringHolder;
            Object aobj1[] = _rmiStub.invoke("GetDMUPlayerModeInfo", aclass, aobj);
            stringholder.value = (String)aobj1[0];
            stringholder1.value = (String)aobj1[1];
            return ((Boolean)aobj1[2]).booleanValue();
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    /**
     * Lock for the mode setting, built the same way as SetDMUPlayerDeformationLock.
     */
    public void SetDMUPlayerModeLock(boolean flag)
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[1];
            Class aclass[] = new Class[1];
            aobj[0] = new Boolean(flag);
            aclass[0] = ClassMap.BooleanType;
            _rmiStub.invoke("SetDMUPlayerModeLock", aclass, aobj);
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    /**
     * The step count getter and setter use the same layout; this setting has no Info or Lock call.
     */
    public int DMUPlayerStepsNumber()
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[0];
            Class aclass[] = new Class[0];
            Object obj = _rmiStub.invoke("DMUPlayerStepsNumber", aclass, aobj)[0];
            return ((Integer)obj).intValue();
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }

    public void DMUPlayerStepsNumber(int i)
        throws ScriptException
    {
        try
        {
            Object aobj[] = new Object[1];
            Class aclass[] = new Class[1];
            aobj[0] = new Integer(i);
            aclass[0] = ClassMap.IntegerType;
            _rmiStub.invoke("DMUPlayerStepsNumber", aclass, aobj);
        }
        catch(RemoteException remoteexception)
        {
            throw new ScriptException(remoteexception.toString());
        }
    }
}
