package com.lanvebex.catjsystem.catjsyhttp.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;
import com.lanvebex.catjsystem.catjsypersistency.CATConnection;
import com.lanvebex.catjsystem.catjsypersistency.CATJoinTable;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;
import com.lanvebex.catjsystem.catjsypersistency.jdbc.CATJDBCConnection;

import org.junit.Test;

/**
 * The in-process server on the JDBC back end (MariaDB in Oracle mode, the Persistency0..3 parameters of web.xml; the
 * tests' own database):
 * the environment and a setting written through the setting servlet land in the database tables.
 */
public class LocalServletManagerJdbcTest
{
  /** The tests' own database: the in-process server writes environment "default", which the README's server reads from jsystem. */
  private static final String URL = "jdbc:mariadb://localhost:3306/jsystemtest?sessionVariables=sql_mode=ORACLE";

  @Test
  public void keepsSettingsInTheDatabaseBesideTheEventLog() throws Exception
  {
    CATJDBCConnection._useDataSource = false;
    CATPersistencyManager.createInstance("JSystem", new String[] { URL, "jsystem", "jsystem", "org.mariadb.jdbc.Driver" });
    int port = new LocalServletManager("src/main/webapp", 0, true).getListeningPort();
    BrowserSession browser = new BrowserSession(port);
    // the event log's own database (PostgreSQL, its own schema) set in its admin dialog
    try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/eventlog", "jsystem", "jsystem")) {
      db.createStatement().execute("drop schema if exists jdbctest cascade");
      db.createStatement().execute("create schema jdbctest");
    }
    String f = "Jdg_Root0_CATEventLogAdmin_Main_";
    browser.call("html/CATEventLogAdmin", null);
    browser.call("html/CATEventLogAdmin", "JdgFrame=Main&" + f + "URL=jdbc:postgresql://localhost:5432/eventlog?autosave=always%26currentSchema=jdbctest&"
        + f + "User=jsystem&" + f + "Password=jsystem&" + f + "Driver=org.postgresql.Driver&" + f + "SetDriver=Activate");
    // a setting written afterwards still lands in the back end's database
    String repository = "JdbcBesideEventLog" + System.currentTimeMillis();
    browser.call("/RootServlet/setting/?repository=" + repository + "&operation=set", "<Demo size=\"4\"/>");
    try (Connection db = DriverManager.getConnection(URL, "jsystem", "jsystem");
         PreparedStatement st = db.prepareStatement("select RepositoryID from CATSetRepo where Repository = ?")) {
      st.setString(1, repository);
      assertTrue(st.executeQuery().next());
    }
  }

  @Test
  public void keepsEnvironmentAndSettingsInTheDatabase() throws Exception
  {
    // no application server data source: plain driver connections, as the LDAP setup tool does
    CATJDBCConnection._useDataSource = false;
    CATPersistencyManager.createInstance("JSystem", new String[] { URL, "jsystem", "jsystem", "org.mariadb.jdbc.Driver" });
    int port = new LocalServletManager("src/main/webapp", 0, true).getListeningPort();
    // a new repository each run: its key is created in table CATSetRepo
    String uri = "/RootServlet/setting/?repository=JdbcDemo" + System.currentTimeMillis();
    BrowserSession browser = new BrowserSession(port);
    browser.call(uri + "&operation=set", "<Demo size=\"3\"/>");
    // a GET carries no body and no Content-Length
    assertEquals("<Demo size=\"3\"/>", browser.call(uri + "&operation=get", null));

    try (Connection db = DriverManager.getConnection(URL, "jsystem", "jsystem");
         PreparedStatement st = db.prepareStatement("select Value from CATEnvironment where EnvName = ? and VarName = ?")) {
      st.setString(1, "default");
      st.setString(2, "CATInstallPath");
      ResultSet rs = st.executeQuery();
      rs.next();
      assertEquals("src/main/webapp", rs.getString(1));
    }
  }

  @Test
  public void selectsAnOuterJoinOfThreeTables() throws Exception
  {
    CATJDBCConnection._useDataSource = false;
    CATPersistencyManager.createInstance("OuterJoin", new String[] { URL, "jsystem", "jsystem", "org.mariadb.jdbc.Driver" });
    CATConnection conn = CATPersistencyManager.getConnection("OuterJoin");
    CATTable a = new CATTable("OuterJoinA", new CATColumn[] { new CATColumnString("AKey", 20), new CATColumnString("AName", 20) });
    CATTable b = new CATTable("OuterJoinB", new CATColumn[] { new CATColumnString("BKey", 20), new CATColumnString("BName", 20) });
    CATTable c = new CATTable("OuterJoinC", new CATColumn[] { new CATColumnString("CKey", 20), new CATColumnString("CName", 20) });
    String key = "k" + System.currentTimeMillis();
    conn.insert(a, new String[] { "AKey", "AName" }, new Object[][] { { key, "a" } });
    conn.insert(b, new String[] { "BKey", "BName" }, new Object[][] { { key, "b" } });
    conn.insert(c, new String[] { "CKey", "CName" }, new Object[][] { { key, "c" } });
    // the leading table A, then B and C joined to it by their keys
    CATJoinTable join = new CATJoinTable("OuterJoinABC", new CATColumn[] { a.getColumns()[0], a.getColumns()[1], b.getColumns()[0], b.getColumns()[1], c.getColumns()[0], c.getColumns()[1] },
        null, new CATColumn[][] { { a.getColumns()[0], b.getColumns()[0] }, { a.getColumns()[0], c.getColumns()[0] } }, a);
    CATResultSet rs = conn.select(join, new String[] { "AKey" }, new Object[] { key }, new String[] { "AName", "BName", "CName" });
    assertTrue(rs.next());
    assertEquals("abc", rs.getString("AName") + rs.getString("BName") + rs.getString("CName"));
    rs.close();
  }
}
