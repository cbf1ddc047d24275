/*
 * Declares a collection of analysis mesh parts with add from a String, lookup and removal by an
 * Object argument. AnalysisMeshPartsJNIImpl implements it natively and AnalysisMeshPartsRMI
 * remotely.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;

public abstract interface AnalysisMeshParts extends com.lanvebex.InfInterfaces.Collection
{

    /**
     * InvokeOn_Add
     *
     * @param appName
     */
    public AnalysisMeshPart Add(String appName)  throws ScriptException;

    /**
     * InvokeOn_Item
     *
     * @param iItemName
     */
    public AnalysisMeshPart Item(Object iItemName)  throws ScriptException;

    /**
     * InvokeOn_Remove
     *
     * @param iSelectedPart
     */
    public void Remove(Object iSelectedPart)  throws ScriptException;

}
