/*
 * Checks that a behavior rejects an output before activation, then stores and reads back an
 * output, over the JNI objects and then over RMI.
 */
package com.lanvebex.CATBehaviorInterfaces;

import static org.junit.Assert.*;

import com.lanvebex.InfInterfaces.Application;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.V5Application;
import com.lanvebex.javabridge.rmibridge.RMIServerManager;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * An output of a behavior of the host's behavior extension, through the JNI objects, then through
 * the RMI bridge (needs the native host stand-in of stubs/ on java.library.path).
 */
public class BehaviorTest
{
    private static Behavior select(Application app)
    {
        // Looks up the behavior named Behavior1 through the behavior extension interface of the
        // application.
        return ((BehaviorExtension) app.QueryInterface(BehaviorExtension.class)).SelectBehavior("Behavior1");
    }

    /**
     * Here port is the name of a behavior output, not a network port.
     */
    private static void useOutput(Application app, String port)
    {
        Behavior behavior = select(app);
        behavior.Activate();
        behavior.PutOutput(port, app);
        // TestOutput gives a nonzero value once the output is set.
        assertTrue(behavior.TestOutput(port) != 0);
        // The output must give back the application object that was stored.
        assertEquals(app, behavior.GetOutput(port));
    }

    @Test
    public void jniAndRmi() throws Exception
    {
        Application app = V5Application.Application();
        try
        {
            // Relies on Behavior1 not yet being active; an output must then raise a
            // ScriptException.
            select(app).PutOutput("jni", app);
            fail("an output before activation");
        }
        catch (ScriptException e) {}
        useOutput(app, "jni");

        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        // The RMI server listens on the free port found above before the remote application is
        // asked for.
        RMIServerManager.initialize(port);
        RMIServerManager.bindServer("CATIA", new com.lanvebex.InfInterfaces.ApplicationJNIImpl(1, true));
        useOutput(V5Application.Application("localhost", port), "rmi");
        RMIServerManager.unbindServer("CATIA");
    }
}
