package com.lanvebex.catjsystem.catjsyhttp.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import com.lanvebex.catjsystem.CATCommandServer;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the in-process server on the install tree (src/main/webapp, memory persistency) and sends
 * the requests a browser sends: files, a refused path, an unknown servlet, the logout page; P&O file and LDAP drivers
 * set in the admin dialogs and SSO login of their users, commands through the message servlet, the event log
 * (PostgreSQL) read through its query dialog and the reporting servlet.
 */
public class LocalServletManagerTest
{
  private static int _port;
  /** The browser session of the dialogs (null: a new one). */
  private static String _cookie;

  @BeforeClass
  public static void start() throws Exception
  {
    _port = new LocalServletManager("src/main/webapp", 0).getListeningPort();
    // the event log's own schema in the eventlog database, empty at each run
    try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/eventlog", "jsystem", "jsystem")) {
      db.createStatement().execute("drop schema if exists lsmtest cascade");
      db.createStatement().execute("create schema lsmtest");
    }
    // the event log's settings, as its admin dialog saves them; the event log reads them when it starts
    CATSetting settings = new CATSetting(new CATEnvironment("default"), true);
    settings.setString("EventLog", "DB_Connection", "jdbc:postgresql://localhost:5432/eventlog?autosave=always&currentSchema=lsmtest,jsystem,jsystem,org.postgresql.Driver");
    settings.setBoolean("EventLog", "Activity", true);
    settings.setBoolean("EventLog", "DefaultThematicsActivity", true);
    settings.saveRepo("EventLog");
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
    if (_cookie != null) c.setRequestProperty("Cookie", _cookie);
    if (body != null) {
      c.setDoOutput(true);
      OutputStream out = c.getOutputStream();
      out.write(body.getBytes("UTF-8"));
      out.close();
    }
    assertEquals(uri, expected, c.getResponseCode());
    if (c.getHeaderField("Set-Cookie") != null) _cookie = c.getHeaderField("Set-Cookie").split(";")[0];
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

  /** Posts a dialog page's fields, as a browser posts the form of /html/<command>. */
  private static String post(String command, String... fields) throws Exception
  {
    StringBuffer form = new StringBuffer("JdgFrame=Main");
    for (int i = 0; i < fields.length; i += 2)
      form.append('&').append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
    return call("POST", "/RootServlet/html/" + command, form.toString(), 200);
  }

  @Test
  public void setsDriversInTheDialogsAndLogsIn() throws Exception
  {
    // the drivers' parameters, each in its dialog (OK)
    _cookie = null;
    call("GET", "/RootServlet/html/FileConfig/local", null, 200);
    post("FileConfig/local", "Jdg_Root0_FileConfig_Main_Path", "src/main/webapp/resources/podriver/po.xml", "Jdg_Root0_FileConfig_ButtonArea_OK", "Activate");
    _cookie = null;
    call("GET", "/RootServlet/html/LDAPConfig/corp", null, 200);
    String p = "Jdg_Root0_LDAPConfig_Main_";
    post("LDAPConfig/corp", p + "Server", "localhost:389", p + "User", "cn=admin,dc=example,dc=com", p + "Password", "secret",
        p + "RootDN", "dc=example,dc=com", p + "GroupRootDN", "ou=groups,dc=example,dc=com", "Jdg_Root0_LDAPConfig_ButtonArea_OK", "Activate");
    // in the P&O options: add the file driver and Apply, then the LDAP driver and OK; each takes effect at once
    _cookie = null;
    call("GET", "/RootServlet/html/CATPOConfig", null, 200);
    p = "Jdg_Root0_CATJadOptions_Main_OptionsFrame_CATPOConfig_Main_";
    post("CATPOConfig", p + "TextField1", "local", p + "ComboBox1&Tag", "File", p + "Add", "Activate");
    post("CATPOConfig", "Jdg_Root0_CATJadOptions_ButtonArea_Apply", "Activate");
    _cookie = null;
    assertTrue(login("alice", "alicepw").contains("Login OK"));
    assertTrue(login("carol", "carolpw").contains("Login KO"));
    assertTrue(login("alice", "bobpw").contains("Login KO"));
    _cookie = null;
    call("GET", "/RootServlet/html/CATPOConfig", null, 200);
    post("CATPOConfig", p + "TextField1", "corp", p + "ComboBox1&Tag", "LDAP", p + "Add", "Activate");
    post("CATPOConfig", "Jdg_Root0_CATJadOptions_ButtonArea_OK", "Activate");
    _cookie = null;
    assertTrue(login("carol", "carolpw").contains("Login OK"));
    assertTrue(login("alice", "alicepw").contains("Login OK"));
    assertTrue(login("carol", "wrong").contains("Login KO"));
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
    // a session opened and closed by a logout is stored as one event (the first creates the tables)
    _cookie = null;
    call("GET", "/RootServlet/logout/?close=no", null, 200);
    // the query dialog (all fields, the extension fields too) links to its report
    call("GET", "/RootServlet/html/CATEventLogQuery", null, 200);
    String page = post("CATEventLogQuery", "Jdg_Root0_CATEventLogQuery_Main_Query", "Activate");
    String link = page.split("QueryLink' href='")[1].split("'")[0].replace("&amp;", "&");
    int before = countLines(call("GET", link, null, 200));
    _cookie = null;
    call("GET", "/RootServlet/logout/?close=no", null, 200);
    String report = call("GET", "/RootServlet/reporting/?processor=com.lanvebex.catjsystem.catjsyadmin.CATEventLogQuery"
        + "&select.Thematics=System&format.fields=Thematics,Message,Date", null, 200);
    assertEquals(before + 1, countLines(report));
    assertTrue(report.startsWith("Thematics\tMessage\tDate\nSystem\tsession\t"));
    assertTrue(call("GET", "/RootServlet/reporting/?processor=java.lang.String", null, 200).contains("does not implement"));
  }
}
