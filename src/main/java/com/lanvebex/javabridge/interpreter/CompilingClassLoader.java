/*
 * Loads classes by first checking classes it already defined, then an optional URL loader over the
 * external classpath, and otherwise compiling a .java file under a source root with an external
 * javac and defining the class from the produced .class file. loadClass drives the flow: it
 * decides whether compileFile must run by comparing file timestamps, then reads the bytes with
 * getBytes and calls defineClass. Compilation errors are reported by compileFile as
 * CompilerException.
 */
package com.lanvebex.javabridge.interpreter;

import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.StringHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

public class CompilingClassLoader extends ClassLoader
{
    private String _srcDirectoryPath;
    /**
     * Null when the external classpath is absent or empty, in which case loadClass skips that
     * lookup.
     */
    private URLClassLoader _urlClassLoader = null;

    public CompilingClassLoader (String srcDirPath) 
    {
        URL[] externalClasspathURLs = ClassPathManager.getExternalClasspathURLs();
        if (externalClasspathURLs != null)
            _urlClassLoader = new URLClassLoader(externalClasspathURLs);
        _srcDirectoryPath = srcDirPath;
    }

    /**
     * Reads the whole file with a single read call sized from File.length; a short read raises
     * IOException instead of returning partial class bytes.
     */
    private byte[] getBytes (String filename) throws IOException 
    {
        File file = new File (filename);
        long len = file.length ();
        byte raw[] = new byte[(int) len];
        FileInputStream fin = new FileInputStream (file);
        int r = fin.read (raw);
        if (r != len) {
            throw new IOException ("Cannot read all the file " + filename + ".");
        }
        fin.close ();
        return raw;
    }

    /**
     * Compile a single file
     *
     * @param filename name of the java file to compile
     * @param outputDirectory output directory
     *
     * @return true if compilation sucessful ; throw an exception otherwise
     *
     * @exception FileNotFoundException if the java file does not exist
     * @exception IOException if an error is encountered executing the compiler.
     * @exception CompilerException if the source Java file was not completely compiled
    */

    public boolean compileFile (String filename, String outputDirectory) throws IOException 
    {
        JNITrace.println (0, 300, "CompilingClassLoader.compileFile(" + filename + "...");

        File file = new File (filename);
        if (!file.exists()) {
            throw new FileNotFoundException ("The file " + filename + " does not exist.");
        }
		
        // Try to compile
        {
            // Build classpath
            String classpath = System.getProperty("java.class.path", ".");

            // We add parent directory of file to classpath for mutual class reference
            String parentDirectory = new File(file.getParent()).getAbsolutePath();
            // Resulting order is source directory, VM classpath, then external classpath, and
            // javac searches them in that order.
            classpath = parentDirectory + File.pathSeparator + classpath;

            // We add externalClassPath for JNIBridge
            String externalClassPath = ClassPathManager.getExternalClasspath();
            if (externalClassPath != null)
                classpath = classpath + File.pathSeparator + externalClassPath;

            // Find the java compiler
            String jdkHome = System.getProperty ("cat.jdk.path", "");
            if (jdkHome == null) jdkHome = "";
            String javac = "";
            // With cat.jdk.path set to /opt/jdk on a Unix system the command becomes
            // /opt/jdk/bin/javac; when unset or empty it is plain javac.
            if (jdkHome.length () != 0) {
                javac = jdkHome + File.separator;
                javac += "bin" + File.separator;
            }
            javac += "javac";

            if (outputDirectory == null)
                outputDirectory = OutputManager.tempDir;
            // Missing output directories are created so the -d option has an existing target.
            File outputDirFile = new File(outputDirectory);
            if (!outputDirFile.exists()) {
                outputDirFile.mkdirs();
            }

            int returnValue = -1;
            StringHolder stderrHolder = new StringHolder();
            String[] command = new String[6];
            command[0] = javac;
            command[1] = "-classpath";
            command[2] = classpath;
            command[3] = "-d";
            command[4] = outputDirectory;
            command[5] = filename;
            try {
                returnValue = JNIRuntime.exec (command, stderrHolder);

                JNITrace.println (1, 300, "After compiling : javac returns = " + returnValue);
            } catch (IOException e) {
                String ioErrorMessage = "Unable to invoke command " + Arrays.asList(command).toString() + "\n" +  e.getMessage();
                // Rethrown with the full command line so the caller sees which javac invocation
                // failed.
                throw new IOException (ioErrorMessage);
            }

            // A non-zero exit code becomes a CompilerException carrying the captured stderr, so
            // whenever the method returns, it returns true.
            if (returnValue != 0) {
                String msg = MsgCatalog.buildMessage ("JavacError", "Compilation error(s)") + " :\n\n" + stderrHolder.value;
                throw new CompilerException (msg, filename);
            }

            return returnValue == 0;
        }
    }


    /**
     * Overrides the two-argument form so these lookups run before any parent delegation;
     * findSystemClass is used only as the last resort.
     */
    public Class loadClass (String name, boolean resolve) throws ClassNotFoundException 
    {
        Class clas = findLoadedClass(name);
        if (clas != null) {
            JNITrace.println (0, 300, "CompilingClassLoader.loadClass(" + name + ") : with findLoadedClass");
            return clas;
        }

        if (_urlClassLoader != null) {
            try {
                clas = _urlClassLoader.loadClass(name);
            } catch (ClassNotFoundException e) {
            }    
            if (clas != null) {
                JNITrace.println (0, 300, "CompilingClassLoader.loadClass(" + name + ") : with urlClassLoader");
                return clas;
            }
        }

        // For name a.b.C and source root /src this gives /src/a/b/C.java, and the class file is
        // a/b/C.class under the output directory chosen for that root.
        String javaFileName = _srcDirectoryPath + File.separator + name.replace ('.', File.separatorChar) + ".java";
        File file = new File (javaFileName);

        String outputDirectory = OutputManager.getOutputDirectory(_srcDirectoryPath);
        File outputClassFile = new File (outputDirectory, name.replace ('.', File.separatorChar) + ".class");

        // Compiles only when the source exists and the class file is missing or older, so an
        // up-to-date class file is reused without running javac.
        if (file.exists() && (!outputClassFile.exists() || (file.lastModified () > outputClassFile.lastModified ()))) {
            try {
                // Try to compile
                if (!compileFile (javaFileName, outputDirectory) || !outputClassFile.exists()) {
                    throw new ClassNotFoundException ("Compile failed: " + javaFileName);
                }
            } catch (IOException e) {
                // Throw a e.toString() ClassNotFoundException
                throw new ClassNotFoundException (e.toString());
            }
        }

        // Load the compiled class file
        try {
            String classFileName = outputClassFile.getAbsolutePath();
            byte b[] = getBytes (classFileName);
            JNITrace.println (0, 300, "CompilingClassLoader getBytes from " + classFileName);
            clas = defineClass (name, b, 0, b.length);
            JNITrace.println (0, 300, "CompilingClassLoader.loadClass(" + name + ") : with compileFile");
        } catch (IOException e) {
        }

        // Reaching here with null means the class file could not be read, so the system loader
        // gets the name.
        if (clas == null) {
            clas = findSystemClass (name);
        }

        if (resolve && (clas != null)) resolveClass (clas);

        if (clas == null) {
            throw new ClassNotFoundException (name);
        }

        return clas;
    }
    
}
