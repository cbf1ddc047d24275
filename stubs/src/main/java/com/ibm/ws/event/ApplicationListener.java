// Stand-in for the application server runtime (WebSphere 5/6 internal API): only what CATCustomService calls.
package com.ibm.ws.event;

public interface ApplicationListener
{
  public void applicationStarting(ApplicationEvent event);

  public void applicationStarted(ApplicationEvent event);

  public void applicationStopping(ApplicationEvent event);

  public void applicationStopped(ApplicationEvent event);
}
