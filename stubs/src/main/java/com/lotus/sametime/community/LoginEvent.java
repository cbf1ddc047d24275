// Stand-in for the chat toolkit's login event; a refused login comes as LOGGED_OUT with its reason.
package com.lotus.sametime.community;

import com.lotus.sametime.core.comparch.STEvent;

public class LoginEvent extends STEvent
{
    public static final int LOGGED_IN = 0x80000001;
    public static final int LOGGED_OUT = 0x80000002;

    private final Login _login;
    private final String _host;
    private final int _reason;

    public LoginEvent(Object source, int id, Login login, String host, int reason)
    {
        super(source, id);
        _login = login;
        _host = host;
        _reason = reason;
    }

    public Login getLogin() { return _login; }

    public String getHost() { return _host; }

    public int getReason() { return _reason; }
}
