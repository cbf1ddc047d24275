package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;

/**
 * Interface for the analysis supports collection.
 */
public  interface AnalysisSupports 
extends com.lanvebex.InfInterfaces.Collection
{
    /** Returns the in-th support */
    public void Item(int iIndex,com.lanvebex.InfInterfaces.AnyObjectHolder oSupport,com.lanvebex.InfInterfaces.AnyObjectHolder oCompCreationStruct) throws ScriptException;
}
