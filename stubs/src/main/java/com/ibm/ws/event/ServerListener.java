// Stand-in for the application server runtime (WebSphere 5/6 internal API): only what CATCustomService calls.
package com.ibm.ws.event;

public interface ServerListener
{
  public void serverStarting(ServerEvent event);

  public void serverInitialized(ServerEvent event);

  public void serverStarted(ServerEvent event);

  public void serverStopping(ServerEvent event);

  public void serverStopped(ServerEvent event);
}
