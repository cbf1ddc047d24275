/*
 * Declares accessors for three DMU player settings and extends SettingController.
 * DMUPlayerDeformation and DMUPlayerMode each have a getter, a same-named setter, a Get...Info
 * method and a Set...Lock method. The Info method returns a boolean and fills two StringHolder
 * out-parameters, and the Lock method takes a boolean.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingController;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;

public abstract interface AnalysisPostProANRSettingAtt extends SettingController
{
    public abstract int DMUPlayerDeformation()
        throws ScriptException;

    public abstract void DMUPlayerDeformation(
            int i)
        throws ScriptException;

    public abstract boolean GetDMUPlayerDeformationInfo(
            StringHolder stringholder,
            StringHolder stringholder1)
        throws ScriptException;

    public abstract void SetDMUPlayerDeformationLock(
            boolean flag)
        throws ScriptException;

    public abstract int DMUPlayerMode()
        throws ScriptException;

    public abstract void DMUPlayerMode(
            int i)
        throws ScriptException;

    public abstract boolean GetDMUPlayerModeInfo(
            StringHolder stringholder,
            StringHolder stringholder1)
        throws ScriptException;

    public abstract void SetDMUPlayerModeLock(
            boolean flag)
        throws ScriptException;

    /**
     * Unlike the other two settings, the step count has only a getter and a setter, with no Info
     * query or lock.
     */
    public abstract int DMUPlayerStepsNumber()
        throws ScriptException;

    public abstract void DMUPlayerStepsNumber(
            int i)
        throws ScriptException;
}
