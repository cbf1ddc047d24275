/*
 * Native-backed implementation of the child analysis-set collection. Each public method calls its
 * native underscore twin directly when JNIThreadDispatcher reports the main thread. Otherwise it
 * looks that native method up by reflection and passes it, with the arguments in an Object array,
 * to JNIThreadDispatcher.invokeInMainThread. The native library is loaded in a static block when
 * the class is initialized, so every native call depends on that load. getRMIClassName names
 * AnalysisSetsRMI, the client-side stub that mirrors these methods.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisSetsJNIImpl
extends CollectionJNIImpl
implements com.lanvebex.CATAnalysisInterfaces.AnalysisSets
{
    static {
	// Runs once at class initialization; if the library cannot be loaded, the error is replaced by
	// one whose message comes from MsgCatalog and the class fails to initialize.
	try { System.loadLibrary("CATJNIAnalysisTypLib"); }
	catch(UnsatisfiedLinkError e)
		{ throw new UnsatisfiedLinkError(
			com.lanvebex.javabridge.MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIAnalysisTypLib","CATJNIAnalysisTypLib"));}
	}

	/**
	 * The id is passed unchanged to CollectionJNIImpl; the second constructor also forwards the
	 * RMI export flag.
	 */
	public AnalysisSetsJNIImpl(int irobustId)
	{ super(irobustId); }

    public AnalysisSetsJNIImpl(int irobustId, boolean toBeExportedByRMI)
    { super (irobustId, toBeExportedByRMI); }

    /**
     * A plain string rather than a class reference, so renaming AnalysisSetsRMI requires editing
     * this text too.
     */
    public String getRMIClassName()  { return "com.lanvebex.CATAnalysisInterfaces.AnalysisSetsRMI"; }
    public static String classID() { return "d02216e4-92eb-11d4-9f0a-00508b6a3154"; }

    /**
     * Declared public because Class.getMethod finds only public methods, and the reflective path
     * in Add depends on that lookup.
     */
    public native com.lanvebex.CATAnalysisInterfaces.AnalysisSet _Add(String iName, com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType iType) throws ScriptException;
    /** Adds the set into the collection of children for the current set */
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet Add(String iName, com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType iType) throws ScriptException
    {
	if(JNIThreadDispatcher.isInMainThread()){ return _Add(iName,iType); }
	else
	{
	    Object [] args = {iName,iType};
	    // The class array must list the exact declared parameter types of _Add, String and
	    // CATAnalysisSetType, because getMethod matches on them.
	    Class[] argsClass = {ClassMap.String,ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType")};
	    Method mtd = null;
	    try {mtd = this.getClass().getMethod("_Add",argsClass);} catch(NoSuchMethodException e) {} 
	    // The dispatcher's result is typed as Object, so it is cast back to AnalysisSet for the
	    // caller.
	    return (com.lanvebex.CATAnalysisInterfaces.AnalysisSet) JNIThreadDispatcher.invokeInMainThread(this,mtd,args);
	}
    }
    public native void _AddExistingSet(com.lanvebex.CATAnalysisInterfaces.AnalysisSet iNewSet, com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType iAttachType) throws ScriptException;
    /** Adds the pre-existing analysis set to the current analysis set as a child. */
    public void AddExistingSet(com.lanvebex.CATAnalysisInterfaces.AnalysisSet iNewSet, com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType iAttachType) throws ScriptException
    {
	// Void methods follow the same split between the direct and dispatched paths, but discard
	// whatever the dispatcher returns.
	if(JNIThreadDispatcher.isInMainThread()){ _AddExistingSet(iNewSet,iAttachType); }
	else
	{
	    Object [] args = {iNewSet,iAttachType};
	    Class[] argsClass = {	ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisSet"),
ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType")};
	    Method mtd = null;
	    try {mtd = this.getClass().getMethod("_AddExistingSet",argsClass);} catch(NoSuchMethodException e) {} 
	    JNIThreadDispatcher.invokeInMainThread(this,mtd,args);
	}
    }
    public native com.lanvebex.CATAnalysisInterfaces.AnalysisSet _Item(Object iIndex, com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetSearchType iSearchType) throws ScriptException;
    /** Item with idnex */
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet Item(Object iIndex, com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetSearchType iSearchType) throws ScriptException
    {
	if(JNIThreadDispatcher.isInMainThread()){ return _Item(iIndex,iSearchType); }
	else
	{
	    Object [] args = {iIndex,iSearchType};
	    // The index is declared as Object, so ClassMap.Object is used rather than the runtime
	    // class of iIndex; a lookup by Integer, for example, would not match _Item.
	    Class[] argsClass = {ClassMap.Object,ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetSearchType")};
	    Method mtd = null;
	    try {mtd = this.getClass().getMethod("_Item",argsClass);} catch(NoSuchMethodException e) {} 
	    return (com.lanvebex.CATAnalysisInterfaces.AnalysisSet) JNIThreadDispatcher.invokeInMainThread(this,mtd,args);
	}
    }
    public native com.lanvebex.CATAnalysisInterfaces.AnalysisSet _ItemByType(String iPatternType) throws ScriptException;
    /** Item by type pattern */
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet ItemByType(String iPatternType) throws ScriptException
    {
	if(JNIThreadDispatcher.isInMainThread()){ return _ItemByType(iPatternType); }
	else
	{
	    Object [] args = {iPatternType};
	    Class[] argsClass = {ClassMap.String};
	    Method mtd = null;
	    try {mtd = this.getClass().getMethod("_ItemByType",argsClass);} catch(NoSuchMethodException e) {} 
	    return (com.lanvebex.CATAnalysisInterfaces.AnalysisSet) JNIThreadDispatcher.invokeInMainThread(this,mtd,args);
	}
    }
    public native void _Remove(Object iIndex) throws ScriptException;
    /** Removes  the set from the collection of children */
    public void Remove(Object iIndex) throws ScriptException
    {
	if(JNIThreadDispatcher.isInMainThread()){ _Remove(iIndex); }
	else
	{
	    Object [] args = {iIndex};
	    Class[] argsClass = {ClassMap.Object};
	    Method mtd = null;
	    try {mtd = this.getClass().getMethod("_Remove",argsClass);} catch(NoSuchMethodException e) {} 
	    JNIThreadDispatcher.invokeInMainThread(this,mtd,args);
	}
    }
}
