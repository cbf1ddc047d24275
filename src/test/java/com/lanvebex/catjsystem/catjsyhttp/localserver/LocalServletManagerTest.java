package com.lanvebex.catjsystem.catjsyhttp.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import com.lanvebex.catjsystem.CATCommandServer;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventManager;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventManagerImpl;
import com.lanvebex.catjsystem.catjsypersistency.jdbc.CATJDBCConnection;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the in-process server on the install tree (src/main/webapp, memory persistency) and sends
 * the requests a browser sends: files, a refused path, an unknown servlet, the logout page; SSO login of P&O file
 * and LDAP users, commands through the message servlet, the event log (JDBC) read by the reporting servlet.
 */
public class LocalServletManagerTest
{
  private static int _port;

  @BeforeClass
  public static void start() throws Exception
  {
    _port = new LocalServletManager("src/main/webapp", 0).getListeningPort();
    // P&O drivers set the way the LDAP setup tool and the P&O admin dialog set them
    CATEnvironment env = new CATEnvironment("default");
    CATSetting settings = new CATSetting(env, true);
    CATPO.setDriver(settings, "local", "File");
    CATPO.setDriver(settings, "corp", "LDAP");
    CATPO.setDriversOrder(settings, new String[] { "local", "corp" });
    settings.saveRepo("CATPOManager");
    settings.setString("PO_File_local", "Path", "src/main/webapp/resources/podriver/po.xml");
    settings.saveRepo("PO_File_local");
    settings.setString("PO_LDAP_corp", "Server", "localhost:389");
    settings.setString("PO_LDAP_corp", "User", "cn=admin,dc=example,dc=com");
    settings.setString("PO_LDAP_corp", "Password", "secret");
    settings.setString("PO_LDAP_corp", "RootDN", "dc=example,dc=com");
    settings.setString("PO_LDAP_corp", "GroupRootDN", "ou=groups,dc=example,dc=com");
    settings.saveRepo("PO_LDAP_corp");
    ((CATPO) CATServerManager.getServer(env, "CATJsyPO")).init(env);
  }

  private static String call(String method, String uri, String body, int expected) throws Exception
  {
    return call(_port, method, uri, body, expected);
  }

  static String call(int port, String method, String uri, String body, int expected) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + uri).openConnection();
    c.setRequestMethod(method);
    c.setReadTimeout(30000);
    if (body != null) {
      c.setDoOutput(true);
      OutputStream out = c.getOutputStream();
      out.write(body.getBytes("UTF-8"));
      out.close();
    }
    assertEquals(uri, expected, c.getResponseCode());
    if (expected != 200) return null;
    InputStream in = c.getInputStream();
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    for (int n; (n = in.read()) != -1; ) buf.write(n);
    return buf.toString("UTF-8").trim();
  }

  @Test
  public void servesFilesAndLogout() throws Exception
  {
    assertEquals("hello from the install tree", call("GET", "/RootServlet/file/resources/sample/hello.txt", null, 200));
    assertEquals("hello from the install tree", call("GET", "/RootServlet/filenocache/x1/resources/sample/hello.txt", null, 200));
    call("GET", "/RootServlet/file/../pom.xml", null, 404);
    call("GET", "/RootServlet/nosuchservlet/a", null, 404);
    assertTrue(call("GET", "/RootServlet/logout/?close=no", null, 200).contains("<H1>You are logged out.</H1>"));
  }

  private static String login(String user, String password) throws Exception
  {
    String xml = "<Request><Type>login</Type><Token>"
      + Base64.getEncoder().encodeToString((user + "|" + password).getBytes()) + "</Token></Request>";
    return call("POST", "/RootServlet/login/", "xml=" + URLEncoder.encode(xml, "UTF-8"), 200);
  }

  @Test
  public void logsInFileAndLdapUsers() throws Exception
  {
    assertTrue(login("alice", "alicepw").contains("Login OK"));
    assertTrue(login("carol", "carolpw").contains("Login OK"));
    assertTrue(login("carol", "wrong").contains("Login KO"));
    assertTrue(login("alice", "bobpw").contains("Login KO"));
    assertTrue(login("nobody", "x").contains("Login KO"));
  }

  /** A poll of the message servlet: status, length, "id/pool/length..." then the parameters. */
  private static byte[] poll(String head, String param)
  {
    byte[] h = head.getBytes();
    byte[] b = new byte[2 + h.length + param.length()];
    b[1] = (byte) h.length;
    System.arraycopy(h, 0, b, 2, h.length);
    System.arraycopy(param.getBytes(), 0, b, 2 + h.length, param.length());
    return b;
  }

  @Test
  public void passesCommandsThroughTheMessageServlet() throws Exception
  {
    CompletableFuture<String> result = CompletableFuture.supplyAsync(() -> new CATCommandServer("demo").execute("Echo", "ping", null, 20));
    Thread.sleep(200);
    // the client polls with no answer yet and gets the pending command
    String command = call("POST", "/RootServlet/msg/", new String(poll("-/demo", "")), 200);
    assertTrue(command.endsWith("1/Echo/demo/4ping"));
    // the client answers command 1; the answer reaches the caller
    Thread t = new Thread(() -> { try { call("POST", "/RootServlet/msg/", new String(poll("1/demo/4", "pong")), 200); } catch (Exception e) { } });
    t.setDaemon(true);
    t.start();
    assertEquals("pong", result.get());
  }

  private static int countLines(String report)
  {
    return report.split("\n").length;
  }

  @Test
  public void logsSessionsAndReportsThem() throws Exception
  {
    // event log settings as the event log admin dialog sets them
    CATJDBCConnection._useDataSource = false;
    CATEventManagerImpl log = CATEventManager.getImpl(new CATEnvironment("default"));
    log.setConnectionDriver(new String[] { "jdbc:h2:mem:eventlog;NON_KEYWORDS=KEY;DB_CLOSE_DELAY=-1", "sa", "", "org.h2.Driver" });
    log.setActive(true);
    log.setDefaultThematicsGlobalActivity(true);
    log.save();
    assertTrue(log.isValid());
    String query = "/RootServlet/reporting/?processor=com.lanvebex.catjsystem.catjsyadmin.CATEventLogQuery&select.Thematics=System&format.fields=Thematics,Message,Date";
    // a session opened and closed by a logout is stored as one event (the first creates the tables)
    call("GET", "/RootServlet/logout/?close=no", null, 200);
    int before = countLines(call("GET", query, null, 200));
    call("GET", "/RootServlet/logout/?close=no", null, 200);
    String report = call("GET", query, null, 200);
    assertEquals(before + 1, countLines(report));
    assertTrue(report.startsWith("Thematics\tMessage\tDate\nSystem\tsession\t"));
    assertTrue(call("GET", "/RootServlet/reporting/?processor=java.lang.String", null, 200).contains("does not implement"));
  }
}
