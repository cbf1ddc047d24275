/*
 * Lazily creates one environment implementation by loading a JNI bridge class reflectively, so
 * setup can be reached without linking to that class.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.CATTrace;

public abstract class CppEnvironment {

	private static CATTrace _trace = CATTrace.getTrace("CppDispatcher");
	private static CppEnvironment _instance;
	
	public static CppEnvironment getInstance() {
		if (_instance == null) {
			try {
				Class clazz = Class.forName("com.lanvebex.catjwsinfra.jnibridge.CppEnvironmentJni");
				// If loading or construction fails, the error is only traced, null is returned,
				// and the next call tries again.
				_instance = (CppEnvironment) clazz.newInstance();
			} catch (Exception e) {
				if (_trace.isActivated())
					_trace.printStackTrace(e);
			}
		}

		return _instance;
	}

	public abstract void setup();

}
