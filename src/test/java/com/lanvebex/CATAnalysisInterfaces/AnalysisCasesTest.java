/*
 * Checks naming, lookup by name and by index, creation order and duplicate rejection of analysis
 * cases. The same check runs over the JNI objects and then over RMI, with a server registered on a
 * free local port and unregistered after the run.
 */
package com.lanvebex.CATAnalysisInterfaces;

import static org.junit.Assert.*;

import com.lanvebex.InfInterfaces.Application;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.V5Application;
import com.lanvebex.javabridge.rmibridge.RMIServerManager;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * The cases of the analysis model of the host's analysis document, through the JNI objects, then
 * through the RMI bridge (needs the native host stand-in of stubs/ on java.library.path).
 */
public class AnalysisCasesTest
{
    private static void useCases(Application app, String prefix)
    {
        AnalysisDocument doc = (AnalysisDocument) app.QueryInterface(AnalysisDocument.class);
        // Item takes a 1-based index here, so this is the first analysis model.
        AnalysisCases cases = doc.Analysis().AnalysisModels().Item(Integer.valueOf(1)).AnalysisCases();
        AnalysisCase first = cases.NewCase(prefix + "Static");
        AnalysisCase second = cases.NewCase(prefix + "Modal");
        assertFalse(first.equals(second));
        assertEquals(second, cases.Item(prefix + "Modal"));
        // Scans 1-based indexes until the first new case is found, so the test holds even if the
        // model already has cases.
        int i = 1;
        while (!cases.Item(Integer.valueOf(i)).equals(first))
            i++;
        // New cases must be listed in creation order: the second one must sit right after the
        // first.
        assertEquals(second, cases.Item(Integer.valueOf(i + 1)));
        try
        {
            // Creating a case under a name already used in this run must raise a ScriptException.
            cases.NewCase(prefix + "Static");
            fail("a second case of the same name");
        }
        catch (ScriptException e) {}
    }

    @Test
    public void jniAndRmi() throws Exception
    {
        // Different prefixes keep the RMI run's case names apart from those made in the JNI run.
        useCases(V5Application.Application(), "jni");

        int port;
        // Port 0 lets the system pick a free port; the socket is closed when the try ends so that
        // the RMI server can bind the port.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        RMIServerManager.initialize(port);
        // Registers a JNI application object under the name CATIA, which the client below reaches
        // by host and port.
        RMIServerManager.bindServer("CATIA", new com.lanvebex.InfInterfaces.ApplicationJNIImpl(1, true));
        useCases(V5Application.Application("localhost", port), "rmi");
        RMIServerManager.unbindServer("CATIA");
    }
}
