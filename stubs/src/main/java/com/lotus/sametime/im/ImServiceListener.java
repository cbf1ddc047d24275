// Stand-in for the chat toolkit's listener of incoming instant messaging sessions.
package com.lotus.sametime.im;

public interface ImServiceListener
{
    void imReceived(ImEvent event);
}
