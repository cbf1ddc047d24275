/*
 * Implements AnalysisDocument on top of DocumentJNIImpl by routing its one accessor, Analysis, to
 * the native _Analysis from CATJNIAnalysisTypLib, which is loaded when the class initialises. On
 * the main thread Analysis calls the native directly. On any other thread it reflects on
 * _Analysis, dispatches through invokeInMainThread, and casts the result to AnalysisManager.
 * getRMIClassName names AnalysisDocumentRMI for remote use.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.DocumentJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;

public class AnalysisDocumentJNIImpl
extends DocumentJNIImpl
implements AnalysisDocument
{
	static {
		try {
			// Loads the same library as AnalysisColorMapJNIImpl; on failure, an
			// UnsatisfiedLinkError built from MsgCatalog replaces the original.
			System.loadLibrary("CATJNIAnalysisTypLib");
		} catch(UnsatisfiedLinkError e) {
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
		}
	}

	public AnalysisDocumentJNIImpl(int inCPPInterface) {
		super(inCPPInterface);
	}
	
	public AnalysisDocumentJNIImpl(int inCPPInterface,boolean toBeExportedByRMI) {
		super(inCPPInterface, toBeExportedByRMI);
	}

	public String getRMIClassName() {
		return "com.lanvebex.CATAnalysisInterfaces.AnalysisDocumentRMI";
	}

	public static String classID()
	{
		return "c19926f6-7d4f-11d2-a88d-00805fc71459";
	}

	public native AnalysisManager _Analysis()
	throws com.lanvebex.javabridge.ScriptException;

	/** <b>Role:</b> Represents the analysis container allowing access to the analysis entities
	 * @return AnalysisManager
	 */
	public AnalysisManager Analysis()
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			return _Analysis();
		else {
			Object[] args = {  };
			Class[] signature = {  };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_Analysis", signature);
			} catch(NoSuchMethodException e) {}
			return (AnalysisManager)JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}



}
