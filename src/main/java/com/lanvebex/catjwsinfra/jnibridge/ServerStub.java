package com.lanvebex.catjwsinfra.jnibridge;

import com.lanvebex.catjsystem.CATTrace;

/**
 * ServerStub to Cpp implementation from Java
 */
public abstract class ServerStub
{
  private static CATTrace trace = CATTrace.getTrace("CATJWSJNIBridge");

  public ServerStub()
  {
    if (trace.isActivated())
      trace.println("ServerStub()");
  }


  /* stubClass : java implementation of client for Cpp server
   */
  public static ServerStub createStub(Class stubClass,
                                      String cppImplementation) 
    throws InstantiationException, IllegalAccessException
  {
    // Instantiate stub
    ServerStub stub;
    // Needs a public no-argument constructor; the native _instantiate runs only after
    // construction, so _cpphandle is 0 until then.
    stub = (ServerStub) stubClass.newInstance();
    // getIID is called on the new instance to choose the C++ interface to query.
    stub._instantiate(cppImplementation, stub.getIID());
    return stub;
  }


  /*
   * Destroys the Cpp side of the stub and resets the handle.
   */
  protected void finalize()
    throws Throwable {
    if (trace.isActivated())
      trace.println("ServerStub().finalize()");

    // The handle is reset after destruction so a value of 0 marks that no C++ object is held.
    _destroy();
    _cpphandle = 0;
  }

  protected long _cpphandle;

  /* Must be implemented to return the interface to
   * be used by _instantiate
   */
  protected abstract String getIID();
 
  static {
    System.loadLibrary( "CATJWSJNIBridgeCpp" );
  }

  /* CPP side of the constructor
   */
  native void _instantiate(String cppImpl,
                           String cppInterface);

  /* CPP side of the Destructor
   */
  private native void _destroy();

}
