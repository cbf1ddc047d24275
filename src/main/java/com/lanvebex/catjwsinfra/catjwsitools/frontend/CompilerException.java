/*
 * Abstract checked exception base that keeps an optional cause of its own. It folds that cause
 * into toString and into every printStackTrace overload, so callers see the underlying error next
 * to this one.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend;

public
abstract class CompilerException extends Exception
{
  Throwable _cause;

  // Constructor
  public CompilerException()
  {
    this("",null);
  }

  // Constructor
  public CompilerException (String msg)
  {
    this(msg,null);
  }

  // Constructor
  public CompilerException (String msg, Throwable cause)
  {
    // Only the message reaches Exception, so the standard getCause() stays null unless initCause
    // is called, and _cause holds the wrapped error.
    super(msg);
    _cause = cause;
  }

  public String toString()
  {
    return _cause!=null ? super.toString() + "\ncause:\n" + _cause : super.toString();
  }

  public void printStackTrace()
  {
    // The cause's trace is printed first, followed by this exception's own trace to the same
    // destination.
    if (_cause!=null) _cause.printStackTrace();
    super.printStackTrace();
  }

  public void printStackTrace(java.io.PrintStream s)
  {
    if (_cause!=null) _cause.printStackTrace(s);
    super.printStackTrace(s);
  }

  public void printStackTrace(java.io.PrintWriter w)
  {
    if (_cause!=null) _cause.printStackTrace(w);
    super.printStackTrace(w);
  }
}
