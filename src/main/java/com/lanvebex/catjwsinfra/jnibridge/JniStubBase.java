package com.lanvebex.catjwsinfra.jnibridge;

import com.lanvebex.catjsystem.CATTrace;

/**
 * This class must be extended by the stub of a Java interface 
 * existing in Cpp and implemented either in Cpp and/or Java.
 */
public abstract class JniStubBase 
{
  static
  {
    // Unlike CppEnvironmentJni, a load failure here is not caught, so class initialization fails.
    System.loadLibrary ("CATJWSJNIBridgeCpp");      
  }

  private static CATTrace _trace;
  static
  {
    _trace = CATTrace.getTrace("CppDispatcher");
  }

  /**
   * Internal handle towards the Cpp object implementing the required Java interface.
   */
  private long _v5Interface;

  /**
   * @param clsid [IN] CATCLSID of the Cpp object to instantiate
   */
  protected JniStubBase(String clsid)
  {
    if (_trace.isActivated())
    {
      _trace.println("Instantiating V5 C++ component");
      _trace.println("CLSID = " + clsid);
      // getIID is abstract and called from the constructor, so subclass fields it reads are not
      // yet initialized.
      _trace.println("IID = " + getIID());
    }
    
    // We wrap the "C++ instance" when instantiating
    wrapV5Interface(_instantiate(clsid, getIID()));
  }

  protected void finalize() throws Throwable
  {
    if (_trace.isActivated())
      _trace.println("JniStubBase().finalize()");

    // Released on every finalization, including a handle set later through wrapV5Interface; a
    // handle replaced by wrapV5Interface before then is not released here.
    _release(_v5Interface);
  }

  /**
   * Returns the IID of the Java interface implemented by the stub.
   */
  protected abstract String getIID();

  /**
   * Wraps a C++ interface from outside the constructor if needed.
   * 
   * @param cppInterface [IN] Handle towards the C++ interface
   */
  public void wrapV5Interface(long cppInterface)
  {
    // Overwrites the current handle without releasing it.
    _v5Interface = cppInterface;
  }

  /**
   * Unwraps a C++ interface.
   */
  public long unwrapV5Interface()
  {
    return _v5Interface;
  }

  /**
   * Instantiates a V5 object (implementing a JWS service) using the specified CLSID.
   * 
   * @param clsid [IN] CATCLSID of the V5 object which must be instantiated.
   * @param iid [IN] IID of the interface which must be queried on this object.
   */
  private static native long _instantiate(String clsid, String iid);
  private static native void _release(long v5Interface);
}
