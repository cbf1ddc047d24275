/*
 * Looks up the sample echo service whose component runs inside the client process and calls it
 * through the stub it gets. It checks both a normal answer and an error the component reports,
 * which arrives as a CATServiceException with a code and a message. The environment and session
 * must be current before findService, and the session is removed in finally so a failing check
 * does not leave it current.
 */
package com.lanvebex.catjwsinfra.jnibridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.catjwssample.ICATEcho;

import org.junit.Test;

/**
 * A service whose C++ component runs in the client process (runsOnClient): findService gives the
 * JNI stub made by CppServerBridgeJni, whose calls go to the native bridge (stubs/src/main/c/catjwsbridge.c,
 * run with -Djava.library.path=target/native).
 */
public class CppServerBridgeJniTest
{
  @Test
  public void callsComponentInProcess() throws Exception
  {
    if (CATPersistencyManager.getInstance("JSystem") == null)
      CATPersistencyManager.createInstance("JSystem", null);
    CATEnvironment env = new CATEnvironment("wscpp");
    env.setValue("CATInstallPath", "src/main/webapp");
    env.setValue("CATJWSServiceDirectory", "http://localhost:1/none");
    // The environment is saved before a session is opened on its name "wscpp".
    env.save();
    CATSession session = new CATSession(null, "en", "wscpp", null);
    CATSession.setCurrentSession(session);
    try {
      ICATEcho echo = (ICATEcho) CATServiceManager.getInstance().findService("urn:com:lanvebex:CATJWSInfra:CATJWSSample:CATEchoCpp");
      assertEquals("echo: native", echo.echo("native"));
      try {
        // An empty text must be refused with error code 1 and the message "Empty text".
        echo.echo("");
        fail("empty text accepted");
      } catch (CATServiceException e) {
        assertEquals(1, e.getErrorCode());
        assertEquals("Empty text", e.getMessage());
      }
    } finally {
      CATSession.removeSession(session);
    }
  }
}
