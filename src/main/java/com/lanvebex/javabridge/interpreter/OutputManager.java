package com.lanvebex.javabridge.interpreter;

import java.io.File;

/**
 * Provides an access to the directory dedicated to store files produced by the Java interpreter.
 */
public class OutputManager {
  /**
   * The user name is appended so that separate users get separate output directories under a
   * shared temp directory.
   */
  public static String	CATJavaOutput = "CATJavaOutput" + System.getProperty("user.name", "");
  public static String  tempDir = System.getProperty("adl.odt.tmp");
  /**
   * Ensures deletion on exit is registered only once per process.
   */
  private static boolean	_firstTime = true;

  protected static native void _callDeleteDirectoryOnExit(String dirName);

  // Static code through which the dll CATJNIBridge is loaded into the java process memory space.
  //
  static {
    // The adl.odt.tmp property takes priority over the Java temp directory, which falls back to
    // the current directory.
    if (tempDir == null) {
      // Use java system temporary directory.
      tempDir = System.getProperty("java.io.tmpdir", ".");
    }
	System.loadLibrary("CATJNIBridge");
  }

  /**
   * Provides an access to the directory dedicated to store files produced by the Java interpreter.
   *
   * @param parametrableParts optional sub directory name, ':' being replaced by '_'.
   */
  public static String	getOutputDirectory(String parametrableParts) {
    File	 outputDir = new File(tempDir, CATJavaOutput);

    // Only the root output directory is registered, never the subdirectories.
    if (_firstTime) {
      _firstTime = false;
      _callDeleteDirectoryOnExit(outputDir.getAbsolutePath());
    }

    if (parametrableParts != null) {
      // For example "a:b" becomes the subdirectory "a_b".
      outputDir = new File(outputDir, parametrableParts.replace(':', '_'));
    }

    String	dirName = outputDir.getAbsolutePath();

    JNITrace.println(0, 200, "OutputManager.getOutputFileName("+parametrableParts+") => "+dirName);
    
    return dirName;
  }
}
