/*
 * Server-side RMI skeleton for one remote operation, invoke(String, Class[], Object[]). dispatch
 * checks the operation number or method hash. It then reads the method name, argument types and
 * arguments in that order and passes them to CATBaseDispatchJNIImpl.invoke. The Object[] result is
 * written back on the call's result stream.
 */
package com.lanvebex.javabridge;

// RMI skeleton dispatching remote invoke calls to CATBaseDispatchJNIImpl.

public final class CATBaseDispatchJNIImpl_Skel
  implements java.rmi.server.Skeleton
{
  private static final java.rmi.server.Operation[] operations = {
    new java.rmi.server.Operation("java.lang.Object invoke(java.lang.String, java.lang.Class[], java.lang.Object[])[]")
  };
  
  private static final long interfaceHash = 3210103637403432226L;
  
  public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
    throws java.lang.Exception
  {
    // A negative opnum means the method is identified by hash: a matching hash selects operation
    // 0, any other hash is rejected. A non-negative opnum must come with the interface hash.
    if (opnum < 0) {
      if (hash != -6223703951780439707L)
        throw new java.rmi.UnmarshalException("invalid method hash");
      opnum = 0;
    } else if (hash != interfaceHash)
      throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
    CATBaseDispatchJNIImpl server = (CATBaseDispatchJNIImpl)obj;
    java.lang.Object[] result;
    switch (opnum) {
    case 0:
      java.lang.String methodName;
      java.lang.Class[] argTypes;
      java.lang.Object[] args;
      try {
        java.io.ObjectInput in = call.getInputStream();
        methodName = (java.lang.String) in.readObject();
        argTypes = (java.lang.Class[]) in.readObject();
        args = (java.lang.Object[]) in.readObject();
      } catch (java.io.IOException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      } finally {
        // The input stream is released in finally, before invoke runs, whether unmarshalling
        // succeeded or failed.
        call.releaseInputStream();
      }
      result = server.invoke(methodName, argTypes, args);
      try {
        java.io.ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      } catch (java.io.IOException e) {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    default:
      throw new java.rmi.UnmarshalException("invalid method number");
    }
  }
  
  public java.rmi.server.Operation[] getOperations()
  {
    // Returns a copy, so callers cannot change the shared static array.
    return operations.clone();
  }
}
