/*
 * Fallback format that only reports its pattern; formatting ignores it and uses CATDate.toString.
 */
package com.lanvebex.catjsystem;

class CATDateFormatImpl extends CATDateFormat {

  public CATDateFormatImpl(String pattern) {
    _pattern = pattern;
  }

  /**
   * "M/d/yyyy" gives 8.
   */
  public int getMaxLength() {
    return _pattern.length();
  }

  public String toPattern() {
    return _pattern;
  }

  public String format(CATDate date) {
    return date.toString();
  }

  public CATDate parse(String dateString) {
    return null;
  }

  private String _pattern;
}
