/*
 * CATILogin whose two methods delegate to native methods, each passing the shared data handle
 * together with its own function handle.
 */
package com.lanvebex.catjsystem;

public class CATILoginCpp implements CATILogin
{
  private long _data;
  private long _loginFct;
  private long _proxyLoginFct;

  /**
   * The handles are stored unchanged; nothing here checks them.
   */
  public CATILoginCpp(long data, long loginFunct, long proxyLoginFunct)
  {
    _data = data;
    _loginFct = loginFunct;
    _proxyLoginFct = proxyLoginFunct;
  }

  public String[] login(String url)
  {
    return _login(url, _data, _loginFct);
  }

  public String[] proxyLogin(String url)
  {
    return _proxyLogin(url, _data, _proxyLoginFct);
  }

  /**
   * Private, so only the login wrappers call these.
   */
  private native String[] _login(String uri, long data, long loginFct);

  private native String[] _proxyLogin(String uri, long data, long proxyLoginFct);
}
