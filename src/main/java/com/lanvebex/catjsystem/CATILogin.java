/*
 * Contract for login and proxy login, each taking a URL and returning strings.
 */
package com.lanvebex.catjsystem;

public interface CATILogin
{
  public String[] login(String url);

  public String[] proxyLogin(String url);
}
