package com.lanvebex.catjdeploymentutilities.catjdearchive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;

/**
 * Runs the command-line checks as their user does, each in its own JVM: CATCheckRuntime on a reachable
 * and an unreachable database, CATSetLdapProperties with good LDAP values and with a wrong user password.
 */
public class CATCheckRuntimeTest
{
  /** The tests' own database: the tools write environment "default", which the README's server reads from jsystem. */
  static final String URL = "jdbc:mariadb://localhost:3306/jsystemtest?sessionVariables=sql_mode=ORACLE";

  /** Runs the main class in a child JVM and returns its exit code. */
  static int run(Class main, String... args) throws Exception
  {
    // The child gets the test classpath, so the main classes and the JDBC driver load there; the
    // two -D values are passed as system properties.
    List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-DCATMonitorPort=0", "-DEV5TracesPath=target", "-cp", System.getProperty("java.class.path"), main.getName()));
    cmd.addAll(Arrays.asList(args));
    // stderr is merged into stdout, so one read drains all output. Reading it fully before waitFor
    // keeps the child from blocking on a full pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    System.out.write(p.getInputStream().readAllBytes());
    return p.waitFor();
  }

  @Test
  public void checksDatabase() throws Exception
  {
    assertEquals(0, run(CATCheckRuntime.class, "DB", URL, "jsystem", "jsystem", "org.mariadb.jdbc.Driver"));
    // A port that was just freed has no listener, so the connection fails, and CATCheckRuntime
    // must exit with 2.
    ServerSocket free = new ServerSocket(0);
    free.close();
    assertEquals(2, run(CATCheckRuntime.class, "DB", "jdbc:mariadb://localhost:" + free.getLocalPort() + "/jsystem",
        "jsystem", "jsystem", "org.mariadb.jdbc.Driver"));
  }

  private static String ldapArg(String userPassword)
  {
    // Fifteen positional lines joined by newlines; only the ninth, the user password, differs
    // between calls.
    String lines = String.join("\n", "localhost:389", "example.com", "ltpa", "ou=people,dc=example,dc=com",
        "(&(uid=%v)(objectclass=inetOrgPerson))", "ou=groups,dc=example,dc=com", "(objectclass=groupOfNames)",
        "uid=carol,ou=people,dc=example,dc=com", userPassword, "cn=admin,dc=example,dc=com", "secret",
        URL, "jsystem", "jsystem", "org.mariadb.jdbc.Driver");
    // getBytes uses the platform charset, and every value here is ASCII, so the encoded argument
    // is the same on any platform.
    return Base64.getEncoder().encodeToString(lines.getBytes());
  }

  @Test
  public void setsLdapProperties() throws Exception
  {
    assertEquals(0, run(CATSetLdapProperties.class, ldapArg("carolpw")));
    Connection c = DriverManager.getConnection(URL, "jsystem", "jsystem");
    PreparedStatement st = c.prepareStatement("select s.Setting from CATSetAttrTypeString s, CATSetRepo r"
        + " where s.RepositoryID = r.RepositoryID and r.Repository = ? and s.Name = ?");
    st.setString(1, "PO_LDAP_SSO");
    st.setString(2, "User");
    ResultSet rs = st.executeQuery();
    assertTrue(rs.next());
    assertEquals("uid=carol,ou=people,dc=example,dc=com", rs.getString(1));
    c.close();
    // A wrong user password must make the tool exit with 109.
    assertEquals(109, run(CATSetLdapProperties.class, ldapArg("wrongpw")));
  }
}
