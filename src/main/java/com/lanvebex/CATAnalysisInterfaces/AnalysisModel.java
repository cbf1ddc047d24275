/*
 * Declares the entry points of an analysis model: accessors for its cases, sets, post manager,
 * adaptivity manager and mesh manager, and RunTransition, which takes a method name as a String.
 * Every call may throw ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;

/**
 * Extends AnyObject, so every model also carries that interface's members.
 */
public abstract interface AnalysisModel extends com.lanvebex.InfInterfaces.AnyObject
{

    /**
     * InvokeOn_AnalysisCases
     */
    public AnalysisCases AnalysisCases()  throws ScriptException;

    /**
     * InvokeOn_AnalysisSets
     */
    public AnalysisSets AnalysisSets()  throws ScriptException;

    /**
     * InvokeOn_PostManager
     */
    public AnalysisPostManager PostManager()  throws ScriptException;

    /**
     * InvokeOn_RunTransition
     *
     * @param iMethodName
     */
    public void RunTransition(String iMethodName)  throws ScriptException;

    /**
     * InvokeOn_AdaptivityManager
     */
    public AnalysisAdaptivityManager AdaptivityManager()  throws ScriptException;

    /**
     * InvokeOn_MeshManager
     */
    public AnalysisMeshManager MeshManager()  throws ScriptException;

}
