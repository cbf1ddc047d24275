/*
 * Concrete compiler exception for frontend errors, carrying a message and optionally a wrapped
 * cause.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend;

public
class FrontendException extends CompilerException
{
  // Constructor
  public FrontendException(String msg)
  {
    super(msg);
  }

  // Constructor
  public FrontendException(String msg, Throwable cause)
  {
    super(msg,cause);
  }
}
