package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;

/** 
 * Defines the set of operations usable for an Adaptivity manager.
 * <br>
 * <b>Role:</b>Application Programming Interface that allows to define process for adaptivity computation.
 * <br>
 * The adaptivity manager allows to perform one run of the adaptivity.
 * @see AnalysisSet
 * @see AnyObject
 */
public interface AnalysisAdaptivityManager extends com.lanvebex.CATAnalysisInterfaces.AnalysisSet
{

    /**
     * Launches an adaptivity calculation.
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void Run() throws ScriptException;

}
