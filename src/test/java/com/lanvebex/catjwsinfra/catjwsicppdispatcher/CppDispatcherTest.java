/*
 * Tests the C++ dispatcher path three ways. The first runs a full call through a server started by
 * a child simulator JVM, over both transports. The second checks that the simulator decodes
 * request values containing spaces and ampersands. The third checks that ServerListener.shutdown
 * ends a listener left waiting after a 'Q' byte.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.CATServiceUtilities;
import com.lanvebex.catjwsinfra.catjwssample.ICATEcho;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

/**
 * The sample C++ service called through /servicerouter: the dispatcher has the server manager
 * (the simulator, started as the README starts it) start a server, which connects back and runs
 * the C++ component through the native bridge; the second text reuses the pooled connection.
 */
public class CppDispatcherTest
{
  /**
   * The timeout covers the child start, a port wait of up to about 20 s, and two transport rounds.
   */
  @Test(timeout = 120000)
  public void callsCppServiceInStartedServer() throws Exception
  {
    // the web server's setting; the client in the same JVM keeps its real sockets
    System.setProperty("CATJWS_SIMULATION_SERVER", "true");
    System.setProperty("CATJWSDisableLocalSocket", "true");
    // The child JVM uses the same java binary, library path and class path, and listens on port
    // 4004; inheritIO shows its output here.
    ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-DCATJWS_SIMULATION_SERVER=true", "-Djava.library.path=" + System.getProperty("java.library.path"),
        "-cp", System.getProperty("java.class.path"), ServerManagerSimulator.class.getName(), "4004").inheritIO();
    // The simulator starts servers with its own environment, so they inherit this install path.
    builder.environment().put("CATInstallPath", "src/main/webapp");
    Process manager = builder.start();
    try {
      // Polls port 4004 until the simulator accepts: 101 attempts with 200 ms sleeps between them,
      // then the last IOException is rethrown.
      for (int i = 0; ; i++) {
        try {
          new Socket("localhost", 4004).close();
          break;
        } catch (java.io.IOException e) {
          if (i == 100) throw e;
          Thread.sleep(200);
        }
      }
      int port = new LocalServletManager("src/main/webapp", 0).getListeningPort();
      CATEnvironment env = new CATEnvironment("wscppclient");
      env.setValue("CATInstallPath", "src/main/webapp");
      CATServiceUtilities.getInstance().setCurrentEnvironment(env);
      // Runs once with SOAP off and once with it on; reset forces a new proxy under each setting.
      for (String soap : new String[] {"false", "true"}) {
        System.setProperty("CATJWS_TRANSPORT_SOAP", soap);
        CATServiceManager.getInstance().reset();
        ICATEcho echo = (ICATEcho) CATServiceManager.getInstance().findService("http://localhost:" + port
            + "/RootServlet/servicerouter?service=urn:com:lanvebex:CATJWSInfra:CATJWSSample:CATEchoCppServer");
        assertEquals("echo: first " + soap, echo.echo("first " + soap));
        assertEquals("echo: second", echo.echo("second"));
        try {
          echo.echo("");
          fail("empty text accepted");
        } catch (CATServiceException e) {
          // soap is the assertion message, so a failure names the transport.
          assertEquals(soap, 1, e.getErrorCode());
        }
      }
    } finally {
      manager.destroy();
      // waitFor blocks until the child has ended, so it is gone when the test returns.
      manager.waitFor();
    }
  }

  @Test(timeout = 30000)
  public void serverManagerReadsValuesWithSpacesAndAmpersands() throws Exception
  {
    int port;
    // Binds port 0 to learn a free port, then closes the socket so the simulator can bind it.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    ServerManagerSimulator manager = new ServerManagerSimulator(port);
    try {
      ServerManagerClient client = new ServerManagerClient("localhost", port, false);
      // The simulator splits the query on '&' and URL-decodes each value, so these values must
      // arrive encoded or they would be cut apart.
      String clientId = client.authenticate("John Smith", "R&D=1", false);
      client.stopServer(clientId, "server 1&2");
      fail("unknown server stopped");
    } catch (ServerManagerException e) {
      // The decoded server id in the error shows the value survived the round trip.
      assertEquals("unknown server server 1&2", e.getErrorMessage());
    } finally {
      manager.terminate();
    }
  }

  @Test(timeout = 30000)
  public void shutdownEndsListenerBlockedByQuit() throws Exception
  {
    // Creates the persistency only if absent, since it is per process.
    if (CATPersistencyManager.getInstance("JSystem") == null)
      CATPersistencyManager.createInstance("JSystem", null);
    CATSession.setCurrentSession(new CATSession(null, "English", "wscppclient", null));
    try (ServerSocket web = new ServerSocket(0)) {
      // The listener connects to this socket as its web server, with no token.
      ServerListener.bind("localhost", web.getLocalPort(), null);
      Socket s = web.accept();
      s.getOutputStream().write('Q');
      s.getOutputStream().flush();
      // Waits until a thread inside ServerListener.run is in WAITING state after the 'Q' byte.
      while (!Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getState() == Thread.State.WAITING
          && Arrays.toString(t.getValue()).contains("ServerListener.run")))
        Thread.sleep(50);
      // If shutdown does not return, the 30 s timeout fails the test.
      ServerListener.shutdown();
      s.close();
    }
  }
}
