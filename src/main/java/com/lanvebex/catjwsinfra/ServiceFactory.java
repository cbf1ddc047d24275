package com.lanvebex.catjwsinfra;

import com.lanvebex.catjwsinfra.catjwsipool.PooledObjectFactory;

//
// ServiceFactory : creates services for the pool
// associated with a service.
// @see ServiceDescriptor
//
/**
   <BR>JWS internal class.
   */ 
public class ServiceFactory implements PooledObjectFactory
{
  //
  // the service descriptor
  //
  private ServiceDescriptor _descriptor;
  
  /**
   * ServiceFactory constructor
   */
  public ServiceFactory (final ServiceDescriptor descriptor)
  {
    // Every object this factory creates is built from this single descriptor.
    _descriptor = descriptor;
  }

  /**
   * Creates a proxy for the service.
   * @return The created service implementation.
   */
  public Object createObject ()
    throws ConfigurationException
  {
    // Called by the pool each time it needs a new instance; configuration errors are passed on to
    // the pool.
    return GenericLocalProxy.createProxy (_descriptor);
  }
}
