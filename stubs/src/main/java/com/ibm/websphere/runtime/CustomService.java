// Stand-in for the application server runtime (WebSphere 5/6 internal API): only what CATCustomService calls.
package com.ibm.websphere.runtime;

import java.util.Properties;

public interface CustomService
{
  public void initialize(Properties properties) throws Exception;

  public void shutdown() throws Exception;
}
