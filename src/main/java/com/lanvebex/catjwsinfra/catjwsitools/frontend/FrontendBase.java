package com.lanvebex.catjwsinfra.catjwsitools.frontend;

/**
 * Convenient base class for IFrontend implementations.
 */
public abstract class FrontendBase implements IFrontend
{
  /**
   * The spec that resolved this frontend, which is available to subclasses in the same package.
   */
  FrontendSpec _spec;

  /**
   * Constructor.
   */
  public FrontendBase(FrontendSpec spec)
  {
    _spec = spec;
  }
}
