// Stand-in for the chat toolkit's login listener.
package com.lotus.sametime.community;

public interface LoginListener
{
    void loggedIn(LoginEvent event);

    void loggedOut(LoginEvent event);
}
