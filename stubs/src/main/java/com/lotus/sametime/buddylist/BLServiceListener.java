// Stand-in for the chat toolkit's buddy list service listener.
package com.lotus.sametime.buddylist;

public interface BLServiceListener
{
    void blRetrieveFailed(BLEvent event);

    void blRetrieveSucceeded(BLEvent event);

    void blSetFailed(BLEvent event);

    void blSetSucceeded(BLEvent event);

    void blUpdated(BLEvent event);

    void blOverflowed(BLEvent event);

    void serviceAvailable(BLEvent event);

    void serviceUnavailable(BLEvent event);
}
