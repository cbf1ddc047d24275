// Stand-in for the chat toolkit's listener of one instant messaging session.
package com.lotus.sametime.im;

public interface ImListener
{
    void imOpened(ImEvent event);

    void openImFailed(ImEvent event);

    void imClosed(ImEvent event);

    void textReceived(ImEvent event);

    void dataReceived(ImEvent event);
}
