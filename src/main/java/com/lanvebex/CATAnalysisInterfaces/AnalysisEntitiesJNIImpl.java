/*
 * Implements the AnalysisEntities collection through native methods in CATJNIAnalysisTypLib,
 * loaded once when the class is initialised. Add, Item and Remove each wrap a public native twin
 * whose name has a leading underscore. On the thread JNIThreadDispatcher reports as main they call
 * that twin directly. On any other thread they box the argument, find the twin by reflection and
 * pass it to JNIThreadDispatcher.invokeInMainThread. getRMIClassName links the type to
 * AnalysisEntitiesRMI, which carries the same three calls over RMI.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

public class AnalysisEntitiesJNIImpl
	extends CollectionJNIImpl
	implements AnalysisEntities
{
    /**
     * Runs once on class initialisation, before any native method here can be called; a failed
     * load is replaced by an UnsatisfiedLinkError whose message MsgCatalog builds from the key
     * UnsatisfiedLinkError and the library name, and class initialisation fails.
     */
    static
    {
		try
		{
			System.loadLibrary("CATJNIAnalysisTypLib");
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
		}
    }

    public AnalysisEntitiesJNIImpl(int JNIBridgeItf)
    {
        super(JNIBridgeItf);
    }
    public AnalysisEntitiesJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
    {
        super(JNIBridgeItf, toBeExportedByRMI);
    }
	/**
	 * Names AnalysisEntitiesRMI, the class that implements the same AnalysisEntities calls by
	 * forwarding them over RMI.
	 */
	public String getRMIClassName()
	{
		return "com.lanvebex.CATAnalysisInterfaces.AnalysisEntitiesRMI";
	}
	public static String classID()
	{
		return "5613ca4c-92fb-11d4-9f0a-00508b6a3154";
	}

	public native AnalysisEntity _Add(java.lang.String iAnalysisEntityName) throws ScriptException ;
	public AnalysisEntity Add(java.lang.String iAnalysisEntityName) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			return  _Add( iAnalysisEntityName);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[1];
			// classes is sized from params so the two arrays stay parallel: entry i is the
			// declared type of native parameter i, which getMethod needs in order to pick the
			// exact _Add signature.
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iAnalysisEntityName;
			classes[ 0] = ClassMap.String;
			method = null;
			try
			{
				method = getClass().getMethod("_Add", classes);
			}
			catch (NoSuchMethodException nse){}
			// invokeInMainThread returns Object, so the result is cast to AnalysisEntity, the
			// return type of _Add.
			return (AnalysisEntity)JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native AnalysisEntity _Item(java.lang.Object iIndex) throws ScriptException ;
	public AnalysisEntity Item(java.lang.Object iIndex) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			return  _Item( iIndex);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[1];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iIndex;
			classes[ 0] = ClassMap.Object;
			method = null;
			try
			{
				method = getClass().getMethod("_Item", classes);
			}
			catch (NoSuchMethodException nse){}
			return (AnalysisEntity)JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native void _Remove(java.lang.Object iIndex) throws ScriptException ;
	public void Remove(java.lang.Object iIndex) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			_Remove( iIndex);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[1];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iIndex;
			classes[ 0] = ClassMap.Object;
			method = null;
			try
			{
				method = getClass().getMethod("_Remove", classes);
			}
			catch (NoSuchMethodException nse){}
			// Remove returns nothing, so the dispatcher's result is dropped.
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
}
