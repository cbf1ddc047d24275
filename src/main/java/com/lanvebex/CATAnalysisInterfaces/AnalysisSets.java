package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;

/**
 * Interface defining a set.Enumerate through the children of the set
 */
public  interface AnalysisSets 
extends com.lanvebex.InfInterfaces.Collection
{
    /** Adds the set into the collection of children for the current set */
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet Add(String iName, com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType iType) throws ScriptException;
    /** Item with idnex */
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet Item(Object iIndex,com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetSearchType iSearchType) throws ScriptException;
    /** Item by type pattern */
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet ItemByType(String iPatternType) throws ScriptException;
    /** Removes  the set from the collection of children */
    public void Remove(Object iIndex) throws ScriptException;
    /** Adds the pre-existing analysis set to the current analysis set as a child. */
    public void AddExistingSet(com.lanvebex.CATAnalysisInterfaces.AnalysisSet iNewSet,com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType iAttachType) throws ScriptException;
}
