// Stand-in for the chat toolkit's instant messaging service: makes sessions to partners and takes in those partners open,
// for the IM types registered here.
package com.lotus.sametime.im;

import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.constants.EncLevel;
import com.lotus.sametime.core.constants.STError;
import com.lotus.sametime.core.types.STUser;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class InstantMessagingService extends STComp
{
    public static final String COMP_NAME = "com.lotus.sametime.im.ImComp";

    private final Vector _listeners = new Vector();
    private final Set _types = new HashSet();

    public InstantMessagingService(STSession session)
    {
        super(session);
    }

    public synchronized void registerImType(int type) { _types.add(Integer.valueOf(type)); }

    public void addImServiceListener(ImServiceListener listener) { _listeners.addElement(listener); }

    public Im createIm(STUser partner, EncLevel encLevel, int type)
    {
        return new Im(this, partner, encLevel, type);
    }

    /** Called when a partner opens an IM to this session: the joined IM, or null for an unregistered type. */
    synchronized Im accept(Im from, STUser sender)
    {
        if (!_types.contains(Integer.valueOf(from.getType())))
            return null;
        final Im im = new Im(this, sender, from.getEncLevel(), from.getType());
        im.joined(from);
        final Object[] listeners = _listeners.toArray();
        post(() -> {
            ImEvent event = new ImEvent(im, ImEvent.IM_RECEIVED, null, null, STError.ST_OK);
            for (int i = 0; i < listeners.length; i++)
                ((ImServiceListener) listeners[i]).imReceived(event);
        });
        return im;
    }
}
