package com.lanvebex.catjsystem.catjsyscriptengine;

/**
 * Error met while interpreting a script (replayed requests).
 * It tells where the error is (line, column and text of the line) and carries a return code,
 * or the exception thrown by the script's call.
 */
public class CATScriptError extends Exception {

  /**
   * Script errors use small codes. A wrapped script exception uses RC_EXCEPTION (0x80), which
   * stays apart from these.
   */
  public static final int RC_SYNTAX_ERROR = 1;
  public static final int RC_FUNCTION_NOT_FOUND = 2;
  // Code of an error wrapping an exception thrown by the script (the ODT exception code)
  private static final int RC_EXCEPTION = 0x80;

  private int _code;
  private int _line;
  private int _column;
  private String _curLine;
  private Throwable _wrapped;

  public CATScriptError(int code, String msg, int line, int column, String curLine) {
    super(msg);
    _code = code;
    _line = line;
    _column = column;
    _curLine = curLine;
  }

  /**
   * Always carries RC_EXCEPTION. getWrappedException returns null for errors built with the other
   * constructor.
   */
  public CATScriptError(Throwable wrapped, String msg, int line, int column, String curLine) {
    this(RC_EXCEPTION, msg, line, column, curLine);
    _wrapped = wrapped;
  }

  public int getCode() {
    return _code;
  }

  public Throwable getWrappedException() {
    return _wrapped;
  }

  /**
   * Message with its place, e.g. "Line 3, column 7: ';' expected.\n  a = b"
   */
  public String getLongMessage() {
    return "Line " + _line + ", column " + _column + ": " + getMessage()
      + (_curLine != null ? "\n  " + _curLine : "");
  }
}
