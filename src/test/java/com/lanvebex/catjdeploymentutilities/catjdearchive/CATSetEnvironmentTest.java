/*
 * Runs CATSetEnvironment in a child JVM against the test database, then checks the environment
 * rows it stored and the web.xml, war and ear it wrote. A second child JVM then runs main, which
 * builds a servlet manager from that web.xml's init-params and fetches a file through the file
 * servlet. The test and main share only the temporary web.xml path and the environment name, both
 * passed as arguments.
 */
package com.lanvebex.catjdeploymentutilities.catjdearchive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.Test;

import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsypo.UserFactory;

/**
 * Runs CATSetEnvironment on the project's runtime view (the install tree and the bootstrap jar the build makes), then
 * starts the servlet manager, in its own JVM, from the init-params of the web.xml it wrote and asks its file servlet
 * for a file of the view.
 */
public class CATSetEnvironmentTest
{
  @Test
  public void fillsEnvironmentAndWritesWebXml() throws Exception
  {
    File dir = Files.createTempDirectory("setenv").toFile();
    // the project's runtime view: the install tree, and the bootstrap jar that the build makes
    String rtv = "src/main/webapp" + File.pathSeparator + "target/runtime-view";
    // Each run gets a fresh environment name, so rows left under other names cannot satisfy the
    // checks below. Taking nanoTime modulo 100000 keeps the name short but can repeat.
    String env = "setenvtest" + System.nanoTime() % 100000;

    // CATInitParamSetup turns customArgs into the manager init-params that main later reads back
    // from web.xml. Exit code 0 means the tool succeeded.
    assertEquals(0, CATCheckRuntimeTest.run(CATSetEnvironment.class, "-p", rtv, "-rootURI", "/app", "-db", CATCheckRuntimeTest.URL,
        "jsystem", "jsystem", "org.mariadb.jdbc.Driver", "-env", env, "-xml", dir + "/web.xml", "-war", dir + "/app.war",
        "-ear", dir + "/app.ear", "-customClass", CATInitParamSetup.class.getName(),
        "-customArgs", "Persistency1=jsystem;Persistency2=jsystem;Persistency3=org.mariadb.jdbc.Driver"));

    Map<String, String> vars = new HashMap<String, String>();
    Connection c = java.sql.DriverManager.getConnection(CATCheckRuntimeTest.URL, "jsystem", "jsystem");
    PreparedStatement st = c.prepareStatement("select VarName, Value from CATEnvironment where EnvName = ?");
    st.setString(1, env);
    for (ResultSet rs = st.executeQuery(); rs.next(); ) vars.put(rs.getString(1), rs.getString(2));
    c.close();
    assertEquals(rtv, vars.get("CATInstallPath"));
    // The root URI is stored with a trailing slash, and the dialog resource URI is that root plus
    // file/.
    assertEquals("/app/", vars.get("CATServletRootURI"));
    assertEquals("/app/file/", vars.get("CATDialogResourceURI"));

    String webXml = new String(Files.readAllBytes(new File(dir, "web.xml").toPath()));
    assertTrue(webXml, webXml.contains("<url-pattern>/file/*</url-pattern>"));
    ZipFile war = new ZipFile(new File(dir, "app.war"));
    assertNotNull(war.getEntry("WEB-INF/web.xml"));
    // The war must carry the bootstrap jar that the build puts in target/runtime-view, the second
    // entry of the -p path.
    assertNotNull(war.getEntry("WEB-INF/lib/CATJsyWASBootstrap.jar"));
    war.close();
    ZipFile ear = new ZipFile(new File(dir, "app.ear"));
    assertNotNull(ear.getEntry("app.war"));
    assertTrue(new String(ear.getInputStream(ear.getEntry("META-INF/application.xml")).readAllBytes()).contains("<context-root>/app</context-root>"));
    ear.close();

    // Runs this class's main in its own JVM with the web.xml path and the environment name. Exit 0
    // means the file came back with the expected text.
    assertEquals(0, CATCheckRuntimeTest.run(CATSetEnvironmentTest.class, dir + "/web.xml", env));
  }

  /** Starts the servlet manager from the init-params of a web.xml and prints the sample file through its file servlet. */
  public static void main(String[] args) throws Exception
  {
    CATServletManager manager = new CATServletManager();
    // The non-greedy groups pair each param-name with the param-value that follows it, allowing
    // only whitespace between them.
    Matcher m = Pattern.compile("<param-name>(.*?)</param-name>\\s*<param-value>(.*?)</param-value>")
        .matcher(new String(Files.readAllBytes(new File(args[0]).toPath())));
    while (m.find()) manager.setParam(m.group(1), m.group(2));
    // init runs only after every setParam, so it sees all the values taken from web.xml.
    manager.init();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A dynamic proxy stands in for the request: getOutput returns the byte buffer, getMethod
    // returns "GET" and any other method returns null.
    CATServletRequest req = (CATServletRequest) Proxy.newProxyInstance(CATServletRequest.class.getClassLoader(),
        new Class[] { CATServletRequest.class }, (p, method, a) -> method.getName().equals("getOutput") ? out
            : method.getName().equals("getMethod") ? "GET" : null);
    // args[1] ties the session to the environment the test has just filled.
    CATSession session = new CATSession(UserFactory.newUser("u", "u", "u"), "English", args[1], manager.getPO());
    CATServletManager.internalService(session, "file", "resources/sample/hello.txt", req);
    // The exit status is the only result the parent test sees: 0 when the file text matches,
    // otherwise 1.
    System.exit(out.toString().trim().equals("hello from the install tree") ? 0 : 1);
  }
}
