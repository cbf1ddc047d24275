// Stand-in for the receiving side of the native CATRTCSametimeImpl library: the events of CATRTCEventDispatcher reach the receivers added here.
package catrtcsametimeimpl;

import java.util.concurrent.CopyOnWriteArrayList;

public class CATRTCEvents
{
    public interface Receiver
    {
        void eventReceived(String eventType, Object[] params);
    }

    private static final CopyOnWriteArrayList<Receiver> _receivers = new CopyOnWriteArrayList<Receiver>();

    public static void addReceiver(Receiver receiver) { _receivers.add(receiver); }

    public static void removeReceiver(Receiver receiver) { _receivers.remove(receiver); }

    /** Called by the native dispatchEvent; answers the number of receivers reached. */
    public static int dispatch(String eventType, Object[] params)
    {
        int reached = 0;
        for (Receiver receiver : _receivers) {
            receiver.eventReceived(eventType, params);
            reached++;
        }
        return reached;
    }
}
