package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.MsgCatalog;

/**
* JNI implementation of the interface {@link com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr}.
*/
public class FunctionalFacetMgrJNIImpl extends com.lanvebex.InfInterfaces.AnyObjectJNIImpl implements FunctionalFacetMgr
{
	// Load the native library necessary for JNI implementation
	static {
		// This shares the same library as the other classes in this package, and its failure
		// handling is the same.
		try {
			System.loadLibrary("CATJNIFunctSystemTypeLib");
		}
		catch(UnsatisfiedLinkError usl) {
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib"));
		}
	}
	public FunctionalFacetMgrJNIImpl(int iHandleOther)
	{
		super(iHandleOther);
	}
	public FunctionalFacetMgrJNIImpl(int iHandleOther, boolean toBeExportedByRMI)
	{
		super(iHandleOther, toBeExportedByRMI);
	}
	// Return the magic string (required for class mapping)
	public String getRMIClassName()
	{
		// This must name the RMI class of this same interface for class mapping to work.
		return "com.lanvebex.CATFunctSystemItf.FunctionalFacetMgrRMI";
	}
	// Returns the classId of this interface
	public static String classID()
	{
		// This is the fixed interface id. It differs from the FunctionalFacet id only in its first
		// group.
		return "af957ef4-2029-11d4-9ee4-00508b5fe517";
	}
}
