package com.lanvebex.catjsystem.catjsyodt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;

/**
 * Runs CATOdtStarter as its user does (a JVM with -DODTEnvFile, -DODTClass, -DLIST_RTV), in local mode
 * and in remote mode against the odt servlet of an in-process server (LocalServletManager), with CATSampleOdt passing and failing.
 */
public class CATOdtStarterTest
{
  private static File _dir;
  private static int _port;
  /**
   * The server's JVM, destroyed after the tests.
   */
  private static Process _server;

  @BeforeClass
  public static void start() throws Exception
  {
    _dir = Files.createTempDirectory("odt").toFile();
    new File(_dir, "tmp").mkdir();
    // The env file gives the starter its ADL_ODT_TMP, under the temporary directory.
    Files.write(new File(_dir, "env.txt").toPath(), ("ADL_ODT_TMP=" + _dir + "/tmp\n").getBytes());
    // the server runs in its own JVM: the visitor it declares would turn on BASIC auth for every other local server
    _server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
        CATOdtStarterTest.class.getName()).redirectErrorStream(true).start();
    BufferedReader in = new BufferedReader(new InputStreamReader(_server.getInputStream()));
    // Reads the server's output up to its PORT= line. If the child ends first, _port stays 0.
    for (String line; _port == 0 && (line = in.readLine()) != null; )
      if (line.startsWith("PORT=")) _port = Integer.parseInt(line.substring(5));
  }

  @AfterClass
  public static void stop()
  {
    _server.destroy();
  }

  /** The server side: an in-process server with one BASIC-auth visitor (ID, name, password), until its input closes. */
  public static void main(String[] args) throws Exception
  {
    LocalServletManager server = new LocalServletManager("src/main/webapp", 0);
    // Matches the ADL_ODT_USER and ADL_ODT_PASSWORD given to the starter in run.
    server.declareAuthorizedVisitors(Arrays.asList("odtuser,ODT user,odtpw"));
    System.out.println("PORT=" + server.getListeningPort());
    // Blocks until stdin closes, keeping the server up while the parent lives.
    System.in.read();
    System.exit(0);
  }

  /** Runs the starter in a child JVM; returns exit code and output. */
  private static Object[] run(String mode, String arg) throws Exception
  {
    List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"), "-DODTEnvFile=" + _dir + "/env.txt",
        "-DODTClass=" + CATSampleOdt.class.getName(), "-DLIST_RTV=" + new File("src/main/webapp").getAbsolutePath(),
        "-DADL_ODT_TMP=" + _dir + "/tmp", "-DODTMode=" + mode, "-DADL_ODT_WASURL=http://localhost:" + _port + "/RootServlet",
        "-DADL_ODT_USER=odtuser", "-DADL_ODT_PASSWORD=odtpw", CATOdtStarter.class.getName(), arg));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Reading all output before waitFor keeps the child from blocking on a full pipe.
    String out = new String(p.getInputStream().readAllBytes());
    return new Object[] { p.waitFor(), out };
  }

  /** Replays CATSampleOdt passing, then failing, in the given mode. */
  private static void replay(String mode) throws Exception
  {
    Object[] r = run(mode, "hello");
    // The child's output is the message, so a failure shows its log.
    assertEquals(r[1].toString(), 0, r[0]);
    assertTrue(r[1].toString(), r[1].toString().contains("step 2: read back [hello]"));
    r = run(mode, "fail");
    // 128 is the exit code expected when CATSampleOdt throws.
    assertEquals(r[1].toString(), 128, r[0]);
    assertTrue(r[1].toString(), r[1].toString().contains("step 3: check failed on purpose"));
  }

  @Test
  public void replaysLocally() throws Exception
  {
    replay("local");
  }

  @Test
  public void replaysOnServer() throws Exception
  {
    replay("remote");
  }
}
