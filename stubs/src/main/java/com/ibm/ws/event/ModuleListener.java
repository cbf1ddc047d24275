// Stand-in for the application server runtime (WebSphere 5/6 internal API): only what CATCustomService calls.
package com.ibm.ws.event;

public interface ModuleListener
{
  public void moduleStarting(ModuleEvent event);

  public void moduleStarted(ModuleEvent event);

  public void moduleStopping(ModuleEvent event);

  public void moduleStopped(ModuleEvent event);
}
