/*
 * Cookie filter that forwards each call to a native method, passing along two stored long handles.
 */
package com.lanvebex.catjsystem;

public class CATICookieFilterCpp implements CATICookieFilter
{
  private long _data;
  private long _filterFct;

  public CATICookieFilterCpp(long data, long filterFUnct)
  {
    _data = data;
    _filterFct = filterFUnct;
  }

  public String[] filterCookies(String[] cookies)
  {
    return _filterCookies(cookies, _data, _filterFct);
  }

  /**
   * Implemented natively; it receives the stored handles explicitly.
   */
  public native String[] _filterCookies(String[] cookies, long data, long filterFct);
}
