/*
 * Compiles and runs macro source files and buffers through the interpreter package. ProgramManager
 * writes a program into a package folder and returns its qualified class name, and ClassAnalyzer
 * lists the methods of a file's class as automation methods. RuntimeCompiler calls the entry point
 * given as package, class and method, with the parameters set before it interprets. Further tests
 * cover non-ASCII names, a launched process with much output, and a macro given the host
 * application both in-process and over RMI.
 */
package com.lanvebex.javabridge.interpreter;

import static org.junit.Assert.*;

import com.lanvebex.CATFunctSystemItf.FunctionalDocument;
import com.lanvebex.InfInterfaces.Application;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.V5Application;
import com.lanvebex.javabridge.rmibridge.RMIServerManager;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * A macro file in a package folder: its entry points listed, then compiled and run
 * (needs the native host stand-in of stubs/ on java.library.path).
 */
public class RuntimeCompilerTest
{
    @Test
    public void listAndRunMacro() throws Exception
    {
        // The folder demo under the temp directory matches the source's package declaration.
        File root = Files.createTempDirectory("macros").toFile();
        File dir = new File(root, "demo");
        dir.mkdirs();
        File file = new File(dir, "Hello.java");
        // run repeats "{who}" n times, so ("world", 2) gives "{world}{world}"; orient takes an
        // enum and must be listed too.
        String source = "package demo;\n/* a macro */\npublic class Hello {\n"
            + "  public static String run(String who, int n) { String s = \"\"; for (int i = 0; i < n; i++) s += \"{\" + who + \"}\"; return s; }\n"
            + "  public static void orient(com.lanvebex.CATFunctSystemItf.CATFunctOrientationDirection d) {}\n}\n";
        FileWriter w = new FileWriter(file);
        w.write(source);
        w.close();

        // CreateProgram returns the package-qualified class name of the source.
        assertEquals("demo.Hello", ProgramManager.CreateProgram(dir.getPath(), false, "Hello.java", source));
        Set names = new HashSet();
        AutomationMethod[] methods = ClassAnalyzer.getAutomationMethods(file.getPath(), "demo.Hello");
        for (int i = 0; i < methods.length; i++)
            names.add(methods[i].methodName);
        assertTrue(names.contains("run") && names.contains("orient"));

        RuntimeCompiler rc = new RuntimeCompiler();
        // Entry point and parameters must be set before interpreting the file.
        rc.setEntryPoint("demo.Hello.run");
        rc.setParameters(new Object[] {"world", Integer.valueOf(2)});
        assertEquals("{world}{world}", rc.interpretJavaScriptFile(file.getPath()));
    }

    /** A macro buffer whose class lies in a package not yet present under the temp directory is run. */
    @Test
    public void runPackagedBuffer() throws Exception
    {
        // The nanoTime suffix gives a package folder not yet present under the temp directory, so
        // running the buffer must create it.
        String pkg = "buf" + System.nanoTime();
        RuntimeCompiler rc = new RuntimeCompiler();
        rc.setEntryPoint(pkg + ".Sum.add");
        rc.setParameters(new Object[] {Integer.valueOf(2), Integer.valueOf(3)});
        // add(2, 3) comes back boxed as Integer 5.
        assertEquals(Integer.valueOf(5), rc.interpretJavaScriptBuffer("package " + pkg + ";\npublic class Sum {\n"
            + "  public static int add(int a, int b) { return a + b; }\n}\n"));
        new File(System.getProperty("java.io.tmpdir"), pkg).delete();
    }

    /** A macro whose class and method names hold non-ASCII letters gives its qualified name. */
    @Test
    public void nonAsciiMacro() throws Exception
    {
        File dir = new File(Files.createTempDirectory("macros").toFile(), "demo");
        dir.mkdirs();
        // Unicode escapes keep the test source ASCII while the macro names hold non-ASCII letters.
        String source = "package demo;\npublic class Gr\u00f6\u00dfe {\n  public static double fl\u00e4che(double b) { return b * b; }\n}\n";
        assertEquals("demo.Gr\u00f6\u00dfe", ProgramManager.CreateProgram(dir.getPath(), true, "Gr\u00f6\u00dfe.java", source));
    }

    /** A launched program that writes much to its standard output runs to its end. */
    @Test(timeout = 30000)
    public void execWithMuchOutput() throws Exception
    {
        // The command prints 100000 lines; the 30-second timeout fails the test if exec does not
        // return the exit code 0 by then.
        assertEquals(0, JNIRuntime.exec(new String[] {"sh", "-c", "seq 100000"}, new StringHolder()));
    }

    /** A macro taking the host application is listed, then called with it in-process and over RMI. */
    @Test
    public void macroWithApplication() throws Exception
    {
        File dir = new File(Files.createTempDirectory("macros").toFile(), "ops");
        dir.mkdirs();
        File file = new File(dir, "Greet.java");
        FileWriter w = new FileWriter(file);
        w.write("package ops;\npublic class Greet {\n  public static com.lanvebex.CATFunctSystemItf.FunctionalDocument ask(com.lanvebex.InfInterfaces.Application app) {\n"
            + "    return (com.lanvebex.CATFunctSystemItf.FunctionalDocument) app.QueryInterface(com.lanvebex.CATFunctSystemItf.FunctionalDocument.class);\n  }\n}\n");
        w.close();
        // ask is the only method of the class.
        AutomationMethod[] methods = ClassAnalyzer.getAutomationMethods(file.getPath(), "ops.Greet");
        assertEquals(1, methods.length);
        assertEquals(9, methods[0].paramTypes[0]);

        int port;
        // Opening a socket on port 0 and closing it yields a free port for the RMI server.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        RMIServerManager.initialize(port);
        // The server is bound under "CATIA"; Application("localhost", port) reaches it over RMI,
        // and the call without arguments gives the in-process application.
        RMIServerManager.bindServer("CATIA", new com.lanvebex.InfInterfaces.ApplicationJNIImpl(1, true));
        Application[] apps = {V5Application.Application(), V5Application.Application("localhost", port)};
        for (int i = 0; i < apps.length; i++)
        {
            RuntimeCompiler rc = new RuntimeCompiler();
            rc.setEntryPoint("ops.Greet.ask");
            rc.setParameters(new Object[] {apps[i]});
            // The macro's result must equal what the same application returns when queried
            // directly.
            assertEquals(apps[i].QueryInterface(FunctionalDocument.class), rc.interpretJavaScriptFile(file.getPath()));
        }
        RMIServerManager.unbindServer("CATIA");
    }
}
