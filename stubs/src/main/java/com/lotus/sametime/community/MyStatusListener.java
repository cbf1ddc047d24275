// Stand-in for the chat toolkit's own-status listener.
package com.lotus.sametime.community;

public interface MyStatusListener
{
    void myStatusChanged(MyStatusEvent event);
}
