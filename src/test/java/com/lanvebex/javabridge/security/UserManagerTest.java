package com.lanvebex.javabridge.security;

import static org.junit.Assert.*;

import com.lanvebex.InfInterfaces.ApplicationJNIImpl;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.V5Application;
import com.lanvebex.javabridge.rmibridge.RMIServerFactory;
import com.lanvebex.javabridge.rmibridge.RMIServerManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.Naming;

import org.junit.Test;

/**
 * A remote client signing in to the bridge against the LDAP server on localhost (slapd, entries of
 * po-ldap.ldif). The bridge runs in a child JVM, since the host stand-in reads the authentication
 * mode and the LDAP server name and port from its environment.
 */
public class UserManagerTest
{
    private static final String CAROL = "uid=carol,ou=people,dc=example,dc=com";

    /** The bridge side: serves the host application over RMI on the given port until killed. */
    public static void main(String[] args) throws Exception
    {
        RMIServerManager.initialize(Integer.parseInt(args[0]));
        RMIServerManager.bindServer("CATIA", new ApplicationJNIImpl(1, true));
        // The test waits for this line before it looks up the server, so the line must come after
        // the binding.
        System.out.println("ready");
        System.out.flush();
        // Keeps the bridge serving for up to two minutes. The test normally destroys it sooner.
        Thread.sleep(120000);
        System.exit(0);
    }

    @Test
    public void ldapLogin() throws Exception
    {
        int port;
        // Port 0 makes the system pick a free port. The socket is closed again so that the child
        // JVM can bind that port.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Djava.rmi.server.hostname=localhost", UserManagerTest.class.getName(), String.valueOf(port));
        // These variables go into the child's environment only. This JVM's own environment stays
        // unchanged.
        pb.environment().put("CATJNI_AUTH", "2");
        pb.environment().put("CATJNI_LDAP_HOST", "localhost");
        pb.environment().put("CATJNI_LDAP_PORT", "389");
        pb.redirectError(ProcessBuilder.Redirect.INHERIT);
        Process bridge = pb.start();
        try
        {
            BufferedReader out = new BufferedReader(new InputStreamReader(bridge.getInputStream()));
            // A null here means the child ended before it printed ready.
            assertEquals("ready", out.readLine());
            // what makes V5Application.Get(name, host, port) ask for a login
            RMIServerFactory factory = (RMIServerFactory) Naming.lookup("//localhost:" + port + "/CATScriptServerFactory");
            assertTrue(factory.mustAuthenticateUser());

            assertNotNull(V5Application.Application("localhost", port, CAROL, "carolpw"));
            try
            {
                V5Application.Application("localhost", port, CAROL, "wrongpw");
                fail("wrong password accepted");
            }
            catch (ScriptException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains("AuthenticationException"));
            }
            try
            {
                V5Application.Application("localhost", port, "", "carolpw");
                fail("no user accepted");
            }
            catch (ScriptException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains("not authorized"));
            }
        }
        finally
        {
            bridge.destroy();
            // Waits for the child to end, so that no bridge outlives the test.
            bridge.waitFor();
        }
    }
}
