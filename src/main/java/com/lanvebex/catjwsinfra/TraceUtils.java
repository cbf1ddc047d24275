package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATTrace;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;

//
// Static utilities used for tracing purposes.
//
public final class TraceUtils
{
  //
  // OO constructs forbidden
  //
  private TraceUtils ()
  {
  }
  
  //
  // Returns the current method name or an empty string if an error occurs.
  //
  private static String getCurrentMethodName ()
  {
    //
    String result = null;

    //
    try
    {
      //
      ByteArrayOutputStream bos = new ByteArrayOutputStream ();
      // The stack is printed into memory so that one frame can be read back as text.
      PrintWriter pw = new PrintWriter (bos);
      new Throwable ().printStackTrace (pw);
      // Flush before reading the bytes, or buffered text would be lost.
      pw.flush ();
      String stack = bos.toString ();  
      pw.close ();

      //
      // Get the method name
      //
      StringTokenizer tokens;
      tokens = new StringTokenizer (stack, "\n");
      // These skips rely on a fixed call depth: the stack must be Throwable, this method, a
      // traceXXX method, then the caller. Calling it from any other depth names the wrong frame.
      tokens.nextToken (); // java.lang.Throwable
      tokens.nextToken (); // TraceUtils.getCurrentMethodName
      tokens.nextToken (); // TraceUtils.traceXXXX
      String method = tokens.nextToken ();
      // A frame line such as "at pkg.Cls.run(Cls.java:12)" gives "pkg.Cls.run", which becomes
      // "pkg.Cls.run(): ".
      tokens = new StringTokenizer (method.trim (), " <(");
      tokens.nextToken (); // at
      String methodName = tokens.nextToken ();
      result = methodName + "(): ";
    }
    catch ( Throwable th )
    {
     // Do not throw any java.lang.Throwable from here
     result = "";
    }
    //
    return result;
  }

  //
  // Just avoids mistyping these names...
  //
  private static final String ERROR     = "ERROR ";
  /**
   * Only used as a prefix inside traceException.
   */
  private static final String EXCEPTION = "EXCEPTION ";
  private static final String INFO      = "INFO ";
  private static final String WARNING   = "WARNING ";

  //
  // Static method used to trace an error
  //
  public final static void traceError (final CATTrace trace, final String message)
  {
    // Must call getCurrentMethodName directly, since its frame skipping assumes exactly this
    // depth.
    trace.println (ERROR + getCurrentMethodName () + message);
  }

  //
  // Static method used to trace an exception
  //
  public final static void traceException (final CATTrace trace,
                                          final Throwable   exception)
  {
    // The method name is computed here at the right depth; traceError adds a second name that is
    // one frame off and names traceException.
    traceError (trace, EXCEPTION + getCurrentMethodName () +
                       "The following exception has been caught:");
    // The stack goes through the same trace, so it only appears where the trace does.
    trace.printStackTrace (exception);
  }

  //
  // Static method used to trace an information
  //
  public final static void traceInfo (final CATTrace trace, final String message)
  {
    trace.println (INFO + getCurrentMethodName () + message);
  }
  
  //
  // Static method used to trace a warning
  //
  public final static void traceWarning (final CATTrace trace, final String message)
  {
    trace.println (WARNING + getCurrentMethodName () + message);
  }
  
} // end of class TraceUtils
