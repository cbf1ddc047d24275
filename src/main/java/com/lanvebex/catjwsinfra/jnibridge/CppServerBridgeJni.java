package com.lanvebex.catjwsinfra.jnibridge;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjwsinfra.IWsRequest;
import com.lanvebex.catjwsinfra.IWsServerTransport;
import com.lanvebex.catjwsinfra.ServiceDescriptor;
import com.lanvebex.catjwsinfra.catjwsicppdispatcher.CppServerBridge;
import com.lanvebex.javabridge.JNIThreadDispatcher;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Implementation of CppServerBridge based on JNI.
 */
public class CppServerBridgeJni extends CppServerBridge
{
  private static CATTrace _trace = CATTrace.getTrace("CppDispatcher");
  
  /**
   * These caches are filled lazily by the constructors and methods below; concurrent first calls
   * may each resolve the class, with the same result.
   */
  static Class iWsRequestClass;
  static Class objectClass;
  static Class serviceDescriptorClass;
  static Class iWsServerTransportClass;
  static Class stringClass;
  
  /**
   * IWsServerTransport.invoke(), used when the call has to be delegated
   * to the main thread through JNIThreadDispatcher.
   */
  private Method _invokeMethod;

  /**
   * Default constructor
   */
  public CppServerBridgeJni()
  {
    try
    {
      // If the lookup fails, _invokeMethod stays null and the error is only traced; delegation to
      // the main thread then receives a null method.
      _invokeMethod = 
        (iWsServerTransportClass == null ? (iWsServerTransportClass = classForName("com.lanvebex.catjwsinfra.IWsServerTransport")) : iWsServerTransportClass).getMethod(
                    "invoke", new Class[]
                        { 
                          iWsRequestClass == null ? (iWsRequestClass = classForName("com.lanvebex.catjwsinfra.IWsRequest")) : iWsRequestClass,                                    
                          objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass,
                          serviceDescriptorClass == null ? (serviceDescriptorClass = classForName("com.lanvebex.catjwsinfra.ServiceDescriptor")) : serviceDescriptorClass
                        });
    }
    catch (Exception e)
    {
      if (_trace.isActivated())
        _trace.printStackTrace(e);      
    }
  }
  
  /**
   * Returns an instance of the JNI stub of the service.
   * The name of the JNI stub is the Java interface name of the service
   * followed by "JniStub"; it is built with the implementation name.
   * Returns null if the stub cannot be instantiated.
   * 
   * @param sd [IN] Service descriptor of the implementation which must be instantiated.
   */
  public Object instantiateService(ServiceDescriptor sd)
  {
    Object serviceImpl = null;
    
    try
    {
      // The stub name is the Java interface name plus "JniStub", e.g. "a.b.IFoo" gives
      // "a.b.IFooJniStub"; the stub must have a public constructor taking the implementation name.
      String serviceStubName = sd.getInterfaceDescriptor().getJavaInterface() + "JniStub";
      String serviceImplName = sd.getImplementation();
      
      if (_trace.isActivated())
        _trace.println("Instantiating JNI stub" + serviceStubName);

      Class reqObjectClass = Class.forName(serviceStubName);
      serviceImpl = 
        reqObjectClass.getConstructor(new Class[] {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}).newInstance(new Object[] {serviceImplName});
    }
    catch (Exception e)
    {
      // Any failure, including a missing stub class or constructor, is traced only and the method
      // returns null.
      if (_trace.isActivated())
        _trace.printStackTrace(e);
    }
      
    return serviceImpl;
  }
  
  /**
   * Handle the invocation of the specified implementation using the
   * specified request. The invocation is done directly when in the main
   * thread, otherwise it is delegated to the main thread.
   * 
   * @param serviceTransport [IN] Service transport handling serialization/deserialization and communication magic.
   * @param request [IN] Serialized request, if needed by the service stub.
   * @param serviceDescriptor [IN] Service descriptor of the invoked implementation.
   * @param serviceStub [IN] Service stub for the Java service.
   */
  public void invokeService(IWsServerTransport serviceTransport,
                            IWsRequest request,
                            ServiceDescriptor serviceDescriptor,
                            Object serviceStub) throws IOException
  {
    // Direct invocation only on the main thread; every other thread hands the same three arguments
    // to the main thread through the reflected invoke method.
    if (JNIThreadDispatcher.isInMainThread())
    {
      // We are in the main thread. We can invoke the service directly.
      if (_trace.isActivated())
        _trace.println("Invoking request from current thread");

      serviceTransport.invoke(request, serviceStub, serviceDescriptor);
    }
    else
    {
      // We are not in the main thread, so we delegate the processing
      // to the main thread.
      if (_trace.isActivated())
        _trace.println("Invoking request from main thread");
      
      // The argument order must match the invoke signature resolved in the constructor: request,
      // stub, descriptor.
      JNIThreadDispatcher.invokeInMainThread(serviceTransport,
                                             _invokeMethod,
                                             new Object[]{request,
                                                          serviceStub,
                                                          serviceDescriptor});
    }
  }
  
  static Class classForName(String clsName)
  {
    try
    {
      return Class.forName(clsName);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class surfaces as an Error, which the constructor's catch of Exception does not
      // intercept.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
