/*
 * Creates, lists and deletes scripts through the script manager facet of the functional document.
 * The checks run over the JNI objects and then over RMI, and the test also checks which
 * implementation class each way returns.
 */
package com.lanvebex.CATFunctSystemItf;

import static org.junit.Assert.*;

import com.lanvebex.InfInterfaces.Application;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.V5Application;
import com.lanvebex.javabridge.rmibridge.RMIServerManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Automation of the host's script manager through the JNI objects, then through the RMI bridge
 * (needs the native host stand-in of stubs/ on java.library.path).
 */
public class FunctScriptsTest
{
    private static FunctScripts scripts(Application app)
    {
        FunctionalDocument doc = (FunctionalDocument) app.QueryInterface(FunctionalDocument.class);
        // The script manager is reached by facet name, then by interface query.
        FunctionalFacet facet = doc.CurrentDescription().GetFacetByName("FunctGenScriptMgr");
        return ((FunctGenScriptMgr) facet.QueryInterface(FunctGenScriptMgr.class)).Scripts();
    }

    private static void useScripts(Application app, String prefix)
    {
        FunctScripts scripts = scripts(app);
        // Create returns the new script; ScriptText with an argument sets its text.
        scripts.Create(prefix + "a").ScriptText(prefix + " text a");
        scripts.Create(prefix + "b").ScriptText(prefix + " text b");
        assertEquals(prefix + " text b", scripts.Elem(prefix + "b").ScriptText());
        List texts = new ArrayList();
        try
        {
            // Walks 1-based indexes until Elem raises a ScriptException, which marks the end of
            // the collection.
            for (int i = 1; ; i++)
                texts.add(scripts.Elem(Integer.valueOf(i)).ScriptText());
        }
        catch (ScriptException e) {}
        // a is the 0-based list position of script a, so its 1-based Elem index is a + 1; script b
        // must come right after it.
        int a = texts.indexOf(prefix + " text a");
        assertTrue(a >= 0 && texts.indexOf(prefix + " text b") == a + 1);
        try
        {
            // Creating a script whose name already exists must raise a ScriptException.
            scripts.Create(prefix + "a");
            fail("a second script of the same name");
        }
        catch (ScriptException e) {}
        scripts.Delete(scripts.Elem(prefix + "a"));
        // After the delete, the slot that held script a holds another script. For example, texts
        // [x, jni text a, jni text b] give a = 1, and Elem(2) then holds the text of b.
        assertFalse(scripts.Elem(Integer.valueOf(a + 1)).ScriptText().equals(prefix + " text a"));
    }

    @Test
    public void jniAndRmi() throws Exception
    {
        Application app = V5Application.Application();
        // With no host and port, the application must be the JNI implementation.
        assertTrue(app.getClass().getName().endsWith("ApplicationJNIImpl"));
        useScripts(app, "jni");

        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        RMIServerManager.initialize(port);
        RMIServerManager.bindServer("CATIA", new com.lanvebex.InfInterfaces.ApplicationJNIImpl(1, true));
        Application remote = V5Application.Application("localhost", port);
        // With a host and port, the application must be the RMI implementation.
        assertTrue(remote.getClass().getName().endsWith("ApplicationRMI"));
        useScripts(remote, "rmi");
        RMIServerManager.unbindServer("CATIA");
    }
}
