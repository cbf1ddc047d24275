package com.lanvebex.catjdialog;

/**
 * Runtime error signalling a licensing failure.
 */
public class CATLicensingError extends RuntimeException
{
//---------------------------------------------------------------------
// Constructor
//---------------------------------------------------------------------
  public CATLicensingError()
  {
    // Unchecked, so callers need not declare it.
    super("Licensing Error");
  }
}
