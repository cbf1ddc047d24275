package com.lanvebex.catjwsinfra.catjwssample;

import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.jnibridge.JniStubBase;

/**
 * JNI stub of ICATEcho: calls the C++ component implementing the interface (CppServerBridgeJni
 * loads it as the interface name + "JniStub" and builds it with the CLSID of the .xmlsd).
 */
public class ICATEchoJniStub extends JniStubBase implements ICATEcho
{
	public ICATEchoJniStub (String clsid)
	{
		super (clsid);
	}

	protected String getIID ()
	{
		return "ICATEcho";
	}

	public String echo (String text) throws CATServiceException
	{
		// The native side receives the handle as a long on every call, not this stub.
		return _echo (unwrapV5Interface (), text);
	}

	/**
	 * Static, so the native code reaches the component only through the handle argument.
	 */
	private static native String _echo (long v5Interface, String text) throws CATServiceException;
}
