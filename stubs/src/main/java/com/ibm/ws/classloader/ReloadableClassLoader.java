// Stand-in for the application server runtime (WebSphere 5/6 internal API): only what CATCustomService calls.
package com.ibm.ws.classloader;

/** The module's class loader as the server hands it out; it delegates to the loader of the current reload. */
public class ReloadableClassLoader extends ClassLoader
{
  private final ClassLoader _current;

  public ReloadableClassLoader(ClassLoader current)
  {
    super(current);
    _current = current;
  }

  public ClassLoader getCurrentClassLoader()
  {
    return _current;
  }
}
