/*
 * Sends trace text from Java to a native tracing facility whose library is loaded when the class
 * initializes. println adds a fixed prefix and indentation and passes the level to the native
 * side, but only while the native side reports tracing as active. printStackTrace renders a
 * throwable's trace into one string and sends it with no indentation at level 300. redirectOutput
 * replaces System.out and System.err with JNIPrintStream objects built with true and false
 * respectively.
 */
package com.lanvebex.javabridge.interpreter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class JNITrace {
  private static String INDENT = "  ";
  protected static String eol;

  // Static code through which the dll CATJNIBridge is loaded into the java process memory space.
  //
  static {
    eol = System.getProperty("line.separator", "\n");

	// Every native method here depends on this load; if the library cannot be found, class
	// initialization fails with UnsatisfiedLinkError.
	System.loadLibrary("CATJNIBridge");
  }

  private static native boolean _isActive();

  private static native void _printTrace(int level, String msg);

  public static boolean	isActive() {
    return _isActive();
  }

  public static void println(String msg) {
    println(0, 300, msg);
  }

    /**
     * A message gets one INDENT per tab, so nbTabs 2 produces "--- From java :     msg"; zero or
     * negative values add no indentation.
     */
    public static void println(int nbTabs, int level, String msg){
        if (_isActive()) {
            String result = "--- From java : ";

            for (int i = 0; i < nbTabs; i++) result += INDENT;

            result += msg;

            if (result != null)
            {
                _printTrace(level, result);
            }
        }
    }

  public static void printStackTrace(Throwable exception) {
    if (exception != null) {
      StringWriter	    aStringWriter	= new StringWriter();
      PrintWriter       aPRWriter       = new PrintWriter(aStringWriter);
      exception.printStackTrace(aPRWriter);
      println(aStringWriter.getBuffer().toString());
    }
  }

public static void redirectOutput() {
    System.setOut(new com.lanvebex.javabridge.interpreter.JNIPrintStream(true));
    System.setErr(new com.lanvebex.javabridge.interpreter.JNIPrintStream(false));
  }
}
