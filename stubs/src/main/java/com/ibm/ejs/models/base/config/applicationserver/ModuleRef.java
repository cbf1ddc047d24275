// Stand-in for the application server runtime (WebSphere 5/6 internal API): only what CATCustomService calls.
package com.ibm.ejs.models.base.config.applicationserver;

/** A deployed module (web or EJB module) named by its URI in the application, e.g. "app.war". */
public class ModuleRef
{
  private final String _uri;

  public ModuleRef(String uri)
  {
    _uri = uri;
  }

  public String getUri()
  {
    return _uri;
  }
}
