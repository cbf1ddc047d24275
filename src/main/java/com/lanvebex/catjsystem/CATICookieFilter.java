/*
 * Contract that takes an array of cookies and returns a filtered array.
 */
package com.lanvebex.catjsystem;

public interface CATICookieFilter
{
  public String[] filterCookies(String[] cookies);
}
