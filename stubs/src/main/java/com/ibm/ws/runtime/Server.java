// Stand-in for the application server runtime (WebSphere 5/6 internal API): only what CATCustomService calls.
package com.ibm.ws.runtime;

import com.ibm.ejs.models.base.config.applicationserver.ModuleRef;

import java.util.HashMap;
import java.util.Map;

/** The running server: keeps the class loader of each module it deploys. */
public class Server
{
  private static final Server _instance = new Server();

  private final Map<ModuleRef, ClassLoader> _loaders = new HashMap<ModuleRef, ClassLoader>();

  public static Server getServerInstance()
  {
    return _instance;
  }

  /** Deploys a module with its class loader. */
  public synchronized void addModule(ModuleRef module, ClassLoader loader)
  {
    _loaders.put(module, loader);
  }

  public synchronized ClassLoader getClassLoader(ModuleRef module) throws Exception
  {
    ClassLoader loader = _loaders.get(module);
    if (loader == null)
      throw new IllegalArgumentException("Module " + module.getUri() + " is not deployed");
    return loader;
  }
}
