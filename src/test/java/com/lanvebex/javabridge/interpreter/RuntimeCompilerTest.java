package com.lanvebex.javabridge.interpreter;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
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
        File root = Files.createTempDirectory("macros").toFile();
        File dir = new File(root, "demo");
        dir.mkdirs();
        File file = new File(dir, "Hello.java");
        String source = "package demo;\n/* a macro */\npublic class Hello {\n"
            + "  public static String run(String who, int n) { String s = \"\"; for (int i = 0; i < n; i++) s += \"{\" + who + \"}\"; return s; }\n"
            + "  public static void orient(com.lanvebex.CATFunctSystemItf.CATFunctOrientationDirection d) {}\n}\n";
        FileWriter w = new FileWriter(file);
        w.write(source);
        w.close();

        assertEquals("demo.Hello", ProgramManager.CreateProgram(dir.getPath(), false, "Hello.java", source));
        Set names = new HashSet();
        AutomationMethod[] methods = ClassAnalyzer.getAutomationMethods(file.getPath(), "demo.Hello");
        for (int i = 0; i < methods.length; i++)
            names.add(methods[i].methodName);
        assertTrue(names.contains("run") && names.contains("orient"));

        RuntimeCompiler rc = new RuntimeCompiler();
        rc.setEntryPoint("demo.Hello.run");
        rc.setParameters(new Object[] {"world", Integer.valueOf(2)});
        assertEquals("{world}{world}", rc.interpretJavaScriptFile(file.getPath()));
    }
}
