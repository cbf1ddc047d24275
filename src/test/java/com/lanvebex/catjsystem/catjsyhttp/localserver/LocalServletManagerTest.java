package com.lanvebex.catjsystem.catjsyhttp.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import com.lanvebex.catjsystem.CATCommandServer;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;
import com.lanvebex.catjsystem.catjsypo.CATPODriverLDAP;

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
  private static BrowserSession _browser;

  @BeforeClass
  public static void start() throws Exception
  {
    _browser = new BrowserSession(new LocalServletManager("src/main/webapp", 0).getListeningPort());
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

  @Test
  public void servesFilesAndLogout() throws Exception
  {
    assertEquals("hello from the install tree", _browser.call("file/resources/sample/hello.txt", null));
    assertEquals("hello from the install tree", _browser.call("filenocache/x1/resources/sample/hello.txt", null));
    // from the host: a path relative to the root would lose its ".." before it is sent
    _browser.call("/RootServlet/file/../pom.xml", null, null, 404);
    _browser.call("nosuchservlet/a", null, null, 404);
    assertTrue(_browser.call("logout/?close=no", null).contains("<H1>You are logged out.</H1>"));
  }

  @Test
  public void servesABrowserWithAFlagCookie() throws Exception
  {
    // a cookie entry without '=', as a page script may set
    BrowserSession browser = new BrowserSession(new URL(_browser._root).getPort());
    browser._cookie = "seen";
    assertEquals("hello from the install tree", browser.call("file/resources/sample/hello.txt", null));
  }

  @Test
  public void answersARequestForTheRoot() throws Exception
  {
    // no servlet in the path: not found, rather than a dropped connection
    new BrowserSession(new URL(_browser._root).getPort()).call("/", null, null, 404);
  }

  private static String login(String user, String password) throws Exception
  {
    String xml = "<Request><Type>login</Type><Token>"
      + Base64.getEncoder().encodeToString((user + "|" + password).getBytes()) + "</Token></Request>";
    return _browser.call("login/", "xml=" + URLEncoder.encode(xml, "UTF-8"));
  }

  @Test
  public void setsDriversInTheDialogsAndLogsIn() throws Exception
  {
    // the drivers' parameters, each in its dialog (OK)
    _browser.open("FileConfig/local");
    _browser.post("FileConfig/local", "FileConfig_", "Main_Path", "src/main/webapp/resources/podriver/po.xml", "ButtonArea_OK", "Activate");
    _browser.open("LDAPConfig/corp");
    _browser.post("LDAPConfig/corp", "LDAPConfig_", "Main_Server", "localhost:389", "Main_User", "cn=admin,dc=example,dc=com", "Main_Password", "secret",
        "Main_RootDN", "dc=example,dc=com", "Main_GroupRootDN", "ou=groups,dc=example,dc=com", "ButtonArea_OK", "Activate");
    // in the P&O options: add the file driver and Apply, then the LDAP driver and OK; each takes effect at once
    _browser.open("CATPOConfig");
    String p = "Main_OptionsFrame_CATPOConfig_Main_";
    _browser.post("CATPOConfig", "CATJadOptions_", p + "TextField1", "local", p + "ComboBox1&Tag", "File", p + "Add", "Activate");
    _browser.post("CATPOConfig", "CATJadOptions_", "ButtonArea_Apply", "Activate");
    _browser._cookie = null;
    assertTrue(login("alice", "alicepw").contains("Login OK"));
    assertTrue(login("carol", "carolpw").contains("Login KO"));
    assertTrue(login("alice", "bobpw").contains("Login KO"));
    _browser.open("CATPOConfig");
    _browser.post("CATPOConfig", "CATJadOptions_", p + "TextField1", "corp", p + "ComboBox1&Tag", "LDAP", p + "Add", "Activate");
    _browser.post("CATPOConfig", "CATJadOptions_", "ButtonArea_OK", "Activate");
    _browser._cookie = null;
    assertTrue(login("carol", "carolpw").contains("Login OK"));
    assertTrue(login("alice", "alicepw").contains("Login OK"));
    assertTrue(login("carol", "wrong").contains("Login KO"));
    assertTrue(login("nobody", "x").contains("Login KO"));
  }

  @Test
  public void findsLdapUsersByTheLoginPlaceholder() throws Exception
  {
    // the login attribute in its documented form, "uid=%login"
    CATEnvironment env = new CATEnvironment("default");
    CATSetting settings = new CATSetting(env, true);
    String[] values = { "Server", "localhost:389", "User", "cn=admin,dc=example,dc=com", "Password", "secret",
        "RootDN", "dc=example,dc=com", "GroupRootDN", "ou=groups,dc=example,dc=com", "UserLoginAttr", "uid=%login" };
    for (int i = 0; i < values.length; i += 2)
      settings.setString("PO_LDAP_placeholder", values[i], values[i + 1]);
    settings.saveRepo("PO_LDAP_placeholder");
    CATPO po = (CATPO) CATServerManager.getServer(env, "CATJsyPO");
    CATIUser user = new CATPODriverLDAP(po, "placeholder", env).getUserFromLogin("carol");
    assertEquals("Carol Petit", user == null ? null : user.getName());
  }

  @Test
  public void copiesASettingFileOfTheInstallTree() throws Exception
  {
    // a file named relative to the install tree becomes the repository of its name
    String page = _browser.call("setting/?operation=copyFrom3dcom&inputDir=resources/sample/hello.txt", null);
    assertTrue(page, page.contains("File tranfered"));
    assertEquals("hello from the install tree", _browser.call("setting/?operation=get&repository=hello.txt", null));
  }

  @Test
  public void readsBackSavedNumberSettings() throws Exception
  {
    CATSetting settings = new CATSetting(new CATEnvironment("default"), true);
    settings.setDouble("DoubleDemo", "Ratio", 1.5);
    settings.setFloat("DoubleDemo", "Scale", 2.5f, CATSetting.AttributeNotLocked);
    settings.setShort("DoubleDemo", "Port", (short) 8080, CATSetting.AttributeNotLocked);
    settings.setLong("DoubleDemo", "Stamp", 1234567890123L);
    settings.saveRepo("DoubleDemo");
    // a new reader loads the user's settings from the persistency again
    CATSetting reader = new CATSetting(new CATEnvironment("default"), true);
    assertEquals(1.5, reader.getDouble("DoubleDemo", "Ratio", 0), 0);
    assertEquals(2.5f, reader.getFloat("DoubleDemo", "Scale", 0), 0);
    assertEquals(8080, reader.getShort("DoubleDemo", "Port", (short) 0));
    assertEquals(1234567890123L, reader.getLong("DoubleDemo", "Stamp", 0));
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
    String command = _browser.call("msg/", new String(poll("-/demo", "")));
    assertTrue(command.endsWith("1/Echo/demo/4ping"));
    // the client answers command 1; the answer reaches the caller
    Thread t = new Thread(() -> { try { _browser.call("msg/", new String(poll("1/demo/4", "pong"))); } catch (Exception e) { } });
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
    _browser._cookie = null;
    _browser.call("logout/?close=no", null);
    // the query dialog (all fields, the extension fields too) links to its report
    _browser.open("CATEventLogQuery");
    String page = _browser.post("CATEventLogQuery", "CATEventLogQuery_Main_", "Query", "Activate");
    String link = page.split("QueryLink' href='")[1].split("'")[0].replace("&amp;", "&");
    int before = countLines(_browser.call(link, null));
    _browser._cookie = null;
    _browser.call("logout/?close=no", null);
    String report = _browser.call("reporting/?processor=com.lanvebex.catjsystem.catjsyadmin.CATEventLogQuery"
        + "&select.Thematics=System&format.fields=Thematics,Message,Date", null);
    assertEquals(before + 1, countLines(report));
    assertTrue(report.startsWith("Thematics\tMessage\tDate\nSystem\tsession\t"));
    assertTrue(_browser.call("reporting/?processor=java.lang.String", null).contains("does not implement"));
  }
}
