package com.lanvebex.catjwsinfra.jnibridge;

import com.lanvebex.catjwsinfra.catjwsicppdispatcher.CppEnvironment;
import com.lanvebex.catjwsinfra.catjwsicppdispatcher.Environment;

/**
 * Implementation of CppEnvironment based on JNI.
 * All native methods are actually implemented in the C++ layer.
 */

public class CppEnvironmentJni extends CppEnvironment
{
  static
  {
    try 
    {
      // If loading fails here, the error is swallowed and the native method only fails later, at
      // its first call, if the library is still not loaded.
      System.loadLibrary("CATJWSJNIBridgeCpp");
    }
    catch( java.lang.UnsatisfiedLinkError e )
    {
      // We assume the lib has been loaded elsewhere.
    }
  }

  /**
   * Bridging function with host environment.
   */
  public static native String getNativeEnvironment();
  
  /**
   * Implementation of Environment.setup - Sets up the environment object with
   * runtime information.
   */
  public void setup()
  {
    // The native environment comes back as one string and is converted to a map before Environment
    // is set up.
    Environment.setup(Environment.convertToMap(getNativeEnvironment()));
  }
}
