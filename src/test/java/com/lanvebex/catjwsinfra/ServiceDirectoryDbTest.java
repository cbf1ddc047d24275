/*
 * Checks that service directory registrations land in the MariaDB database. A local servlet server
 * is started, and the saved "default" environment points the directory at it. A client then
 * registers the echo service through a directory proxy, calls it, queries it by category and reads
 * its SERVICES row directly over JDBC. The finally block removes the registration and the saved
 * setting, so a later run starts without them.
 */
package com.lanvebex.catjwsinfra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.jdbc.CATJDBCConnection;
import com.lanvebex.catjwsinfra.catjwssample.ICATEcho;
import com.lanvebex.catjwsinfra.directory.CategorizationInfo;
import com.lanvebex.catjwsinfra.directory.IServiceDirectory;
import com.lanvebex.catjwsinfra.directory.InterfaceInfo;
import com.lanvebex.catjwsinfra.directory.ServiceInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * A server on the MariaDB persistency whose CATJWSServiceDirectory names itself keeps the
 * service directory in the tables SERVICES and CATEGORY; a client registers the sample service
 * there through the directory's URL, finds and calls it, then removes it. Needs its own JVM (the
 * persistency is per process).
 */
public class ServiceDirectoryDbTest
{
  /**
   * The same URL serves both the persistency and the direct JDBC check, so both read one database;
   * sessionVariables applies sql_mode=ORACLE to each connection opened with it.
   */
  static final String URL = "jdbc:mariadb://localhost:3306/jsystem?sessionVariables=sql_mode=ORACLE";

  @Test
  public void directoryInDatabase() throws Exception
  {
    // This must run before any call below that could start the runtime, since the persistency
    // chosen here is per process.
    assertFalse("needs its own JVM (surefire reuseForks=false): an earlier test started the web services runtime",
                InternalServiceManager._initDone);
    // The arguments are the URL, user, password and driver class, in that order.
    CATPersistencyManager.createInstance("JSystem", new String[] {URL, "jsystem", "jsystem", "org.mariadb.jdbc.Driver"});
    // Fails early if a persistency other than the JDBC one was set up.
    assertTrue(CATPersistencyManager.getConnection("JSystem") instanceof CATJDBCConnection);
    // Port 0 lets the server choose a free port, and getListeningPort returns the one actually
    // bound.
    int port = new LocalServletManager("src/main/webapp", 0, true).getListeningPort();
    String base = "http://localhost:" + port + "/RootServlet";
    CATEnvironment server = new CATEnvironment("default");
    server.setValue("CATJWSServiceDirectory", InternalServiceManager.getServiceDirectoryUri(base));
    // Saved so the setting is stored rather than only held in this object; the finally block
    // deletes it and saves again.
    server.save();
    CATEnvironment env = new CATEnvironment("wsdbclient");
    env.setValue("CATInstallPath", "src/main/webapp");
    CATServiceUtilities.getInstance().setCurrentEnvironment(env);

    CATServiceManager client = CATServiceManager.getInstance();
    // Clears the shared singleton before the lookups, so state left by earlier use does not affect
    // them.
    client.reset();
    IServiceDirectory directory = (IServiceDirectory) client.findService(base + "/servicerouter?service=CATServiceDirectory");
    ServiceInfo info = new ServiceInfo();
    info.setServiceId(CATServiceManagerTest.ECHO);
    InterfaceInfo itf = new InterfaceInfo();
    itf.setInterfaceId("urn:com:lanvebex:CATJWSInfra:CATJWSSample:ICATEcho");
    info.setInterface(itf);
    info.setDescription("Echoes a text");
    // The query value uses '!' in place of each ':', so "urn:a:b" becomes "urn!a!b"; the checks at
    // 70 and 77 compare against this exact string.
    info.setAccessPoint(base + "/servicerouter?service=" + CATServiceManagerTest.ECHO.replace(':', '!'));
    CategorizationInfo category = new CategorizationInfo();
    category.setName("kind");
    category.setValue("dbsample");
    info.setCategorization(new CategorizationInfo[] {category});
    try {
      directory.addServices(new ServiceInfo[] {info});
      ICATEcho echo = (ICATEcho) client.findService(base + "/servicerouter?service=" + CATServiceManagerTest.ECHO);
      assertEquals("echo: db", echo.echo("db"));
      assertEquals(info.getAccessPoint(), directory.queryServices(new CategorizationInfo[] {category})[0].getAccessPoint());
      // An empty category array and a null filter must return the same number of services.
      assertEquals(directory.queryServices(new CategorizationInfo[0]).length, directory.queryServices(null).length);
      // Reads the table directly to show that the row is stored in the database.
      try (Connection c = DriverManager.getConnection(URL, "jsystem", "jsystem");
           PreparedStatement st = c.prepareStatement("SELECT ACCESSPOINT FROM SERVICES WHERE SERVICE = ?")) {
        st.setString(1, CATServiceManagerTest.ECHO);
        ResultSet rs = st.executeQuery();
        assertTrue(rs.next());
        assertEquals(info.getAccessPoint(), rs.getString(1));
      }
    } finally {
      // Runs even when an assertion fails, so neither the row nor the saved setting survives into
      // the next run.
      directory.removeServices(new String[] {CATServiceManagerTest.ECHO});
      server.delVariable("CATJWSServiceDirectory");
      server.save();
    }
    // Reached only when the body passed; once removed, the service is no longer found.
    assertNull(directory.queryService(CATServiceManagerTest.ECHO));
  }
}
