// Stand-in for the application server runtime (WebSphere 5/6 internal API): only what CATCustomService calls.
package com.ibm.ws.event;

import com.ibm.ejs.models.base.config.applicationserver.ModuleRef;

public class ModuleEvent
{
  private final ModuleRef _moduleRef;

  public ModuleEvent(ModuleRef moduleRef)
  {
    _moduleRef = moduleRef;
  }

  public ModuleRef getModuleRef()
  {
    return _moduleRef;
  }
}
