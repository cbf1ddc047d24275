package com.lanvebex.javabridge.interpreter;

import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * The <code>ClassPathManager</code> provides services to get the classpath
 * coming from outside the VM.
 */

public class ClassPathManager
{
    /**
     * Return the classpath from outside the VM.
     */
    public native static String getExternalClasspath();
    /**
     * Loaded lazily by _pathToURL.
     */
    static Class fileClass; 
    static {
      // Loads the native library that getExternalClasspath is bound to when the class is
      // initialized.
      System.loadLibrary("CATJNIBridge");
    }
    /**
     * Return the classpath urls from outside the VM.
     */
    static public URL[] getExternalClasspathURLs() {
        URL[] externalClasspathURLs = null;
        String externalClasspath = getExternalClasspath();
        if (externalClasspath!=null) {
            try {
                StringTokenizer strTokenizer = new StringTokenizer(externalClasspath, File.pathSeparator);
                int nbTokens= strTokenizer.countTokens();
                // Slots whose entry fails to convert stay null, so the returned array can hold
                // null elements.
                if (nbTokens>0) {
                    externalClasspathURLs = new URL[nbTokens];
                    String externalEntry;
                    int pos=0;
                    while (strTokenizer.hasMoreTokens()) {
                        externalEntry = strTokenizer.nextToken();
                        if (externalEntry!=null) {
                            if (externalEntry.startsWith("http://")) { // entries starting with "http://" are used as URLs directly
                                externalClasspathURLs[pos] = new URL(externalEntry);
                            } else {
                                externalClasspathURLs[pos] = _pathToURL(externalEntry);
                            }
                        }
                        pos++;
                    }
                }
            } catch (Exception exc) {
                // Any malformed entry throws away the whole list, not only that entry.
                externalClasspathURLs = null;
            }
        }
        return externalClasspathURLs;
    }
    
    // Converts a path to a URL by calling File.toURL through reflection
    static protected URL _pathToURL(String path) {
        URL url = null;
        if (path != null) {
            try {
                File f = new File(path);
                Class[] sigs = new Class[0];
                // toURL is called through reflection, and a failure yields a null URL rather than
                // an exception.
                url = (URL)(fileClass == null ? (fileClass = classForName("java.io.File")) : fileClass).getMethod("toURL", sigs).invoke(f, sigs);
            } catch (Exception exc) {
            }
        }
        return url;
    }    

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
}
