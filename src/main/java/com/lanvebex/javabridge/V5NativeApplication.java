package com.lanvebex.javabridge;

import com.lanvebex.InfInterfaces.Application;

class V5NativeApplication
{

  	/**
  	 * Loads the native library once, before Application() can link.
  	 */
  	static
	{
		System.loadLibrary( "CATJNITools" );
	}

	/**
     *   Returns the local Application through the native bridge.
     *      @return Its type is Application.
    */
  	public native static Application Application();
}
