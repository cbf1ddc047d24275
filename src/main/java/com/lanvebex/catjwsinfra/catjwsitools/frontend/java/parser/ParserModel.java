/*
 * Finds the .java file for a class name under a set of source directories and parses it into a
 * ParserResult. One parser instance is chosen once in the constructor. For each file it is reset
 * with ReInit and then run through CompilationUnit, so calls share it and must not overlap. Every
 * readable match is parsed, in the order the directory set iterates. Each parse builds a new
 * result, so the last match wins.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.java.parser;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Set;

public class ParserModel {
    private static final CATTrace _trace = CATTrace.getTrace("JavaParser");
    private static final CATTrace _intTrace = CATTrace.getTrace("JavaParserInternal");

	/**
	 * Shared by every parseClass call; ReInit resets it before each file.
	 */
	IJavaParser _parser;
    /**
     * Elements are cast to String paths when iterated, and their iteration order decides which
     * match wins.
     */
    Set _srcDirs;
    boolean _debugMode; // Selects the debug parser when the debug system property is set
    public ParserModel(Set srcDirs) {
        _srcDirs = srcDirs;
        _debugMode = System.getProperty("com.lanvebex.catjwsinfra.catjwsitools.frontend.java.debug") != null;
        if (_debugMode) {
            try {
                // Loaded by name; any failure prints the exception and falls back to the normal
                // parser.
                _parser = (IJavaParser) Class.forName("com.lanvebex.catjwsinfra.catjwsitools.frontend.java.parser.JavaParserDebug").newInstance();
            } catch (Exception ex) {
                System.out.println(ex);
                _parser = new JavaParser();
            }
        }
        else {
            _parser = new JavaParser();
        }
    }

    public ParserResult parseClass(String className) throws FrontendException {
        //
        // Search in the source code directories for a file named after this class
        // Multiple files may exist : they are ALL parsed, the last one gives the result
        //
        ParserResult result = null;
        //
        // Search the file
        //
        File file=null;
        File candidate=null;
        for(Iterator dirs=_srcDirs.iterator(); dirs.hasNext();) {
            String dir = (String) dirs.next();
            // Example: class a.b.C under directory src becomes src/a/b/C.java, using the platform
            // separator.
            candidate = new File(dir, className.replace('.', File.separatorChar) + ".java");
            if (_intTrace.isActivated()) _intTrace.println("Checking " + candidate);
            if (candidate.exists() && candidate.canRead()) {
                try {
                    //
                    // Parse the file
                    //
                    if (_trace.isActivated()) _trace.println("Parsing " + candidate);
                    FileInputStream stream  = new FileInputStream(candidate);
                    // A fresh result for each candidate, so a later match discards what earlier
                    // ones collected.
                    result = new ParserResult(candidate);
                    _parser.ReInit(stream);
                    _parser.CompilationUnit(result);
                    // Set only after a parse finishes without an exception; stays null when no
                    // directory held a readable file.
                    file = candidate;
                } catch (FileNotFoundException ex) {
                    // Strange : the file exists but cannot be accessed
                    throw new FrontendException("JavaFrontend error: unable to parse source file " + candidate, ex);
                } catch (JavaParseException e) {
                    throw new FrontendException("JavaFrontend error: error during parsing of file " + candidate, e);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Throwables other than the two above are printed and handed to the assertion
                    // helper rather than wrapped.
                    MainUtils.assert_(false);
                }
            }
        }
        // An empty directory set or no readable match ends here with an exception.
        if (file==null) {
            throw new FrontendException("JavaFrontend error: unable to find the source code for class " + className);
        }
        return result;
    }
}
