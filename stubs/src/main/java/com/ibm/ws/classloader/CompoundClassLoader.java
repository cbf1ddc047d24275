// Stand-in for the application server runtime (WebSphere 5/6 internal API): only what CATCustomService calls.
package com.ibm.ws.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/** A module's class loader over a list of class path entries (directories and jars). */
public class CompoundClassLoader extends URLClassLoader
{
  public CompoundClassLoader(ClassLoader parent)
  {
    super(new URL[0], parent);
  }

  public void addPaths(String[] paths) throws MalformedURLException
  {
    for (int i = 0; i < paths.length; i++)
      addURL(new File(paths[i]).toURI().toURL());
  }
}
