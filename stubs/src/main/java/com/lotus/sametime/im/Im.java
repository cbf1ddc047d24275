// Stand-in for the chat toolkit's instant messaging session: once opened, it is joined to the partner's session,
// which receives what is sent here.
package com.lotus.sametime.im;

import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.constants.EncLevel;
import com.lotus.sametime.core.constants.STError;
import com.lotus.sametime.core.types.STUser;

import java.util.Vector;

public class Im
{
    private final InstantMessagingService _service;
    private final STUser _partner;
    private final EncLevel _encLevel;
    private final int _type;
    private final Vector _listeners = new Vector();
    private Im _peer = null;
    private boolean _open = false;

    Im(InstantMessagingService service, STUser partner, EncLevel encLevel, int type)
    {
        _service = service;
        _partner = partner;
        _encLevel = encLevel;
        _type = type;
    }

    public void addImListener(ImListener listener) { _listeners.addElement(listener); }

    public void removeImListener(ImListener listener) { _listeners.removeElement(listener); }

    public STUser getPartner() { return _partner; }

    public EncLevel getEncLevel() { return _encLevel; }

    public int getType() { return _type; }

    public synchronized boolean isOpen() { return _open; }

    public void open()
    {
        _service.post(() -> {
            CommunityServer server = _service.getCommunity().getServer();
            if (server == null) {
                fire(ImEvent.OPEN_IM_FAILED, null, null, STError.ST_NOT_LOGGED_IN);
                return;
            }
            STSession partnerSession = server.sessionOf(_partner.getId().getId());
            InstantMessagingService partnerService = partnerSession == null ? null
                    : (InstantMessagingService) partnerSession.getCompApi(InstantMessagingService.COMP_NAME);
            if (partnerService == null) {
                fire(ImEvent.OPEN_IM_FAILED, null, null, STError.ST_USER_OFFLINE);
                return;
            }
            Im peer = partnerService.accept(this, _service.getCommunity().getLogin().getMyUserInstance());
            if (peer == null) {
                fire(ImEvent.OPEN_IM_FAILED, null, null, STError.ST_IM_TYPE_NOT_SUPPORTED);
                return;
            }
            synchronized (this) {
                _peer = peer;
                _open = true;
            }
            fire(ImEvent.IM_OPENED, null, null, STError.ST_OK);
        });
    }

    synchronized void joined(Im peer)
    {
        _peer = peer;
        _open = true;
    }

    public void close(int reason)
    {
        Im peer;
        synchronized (this) {
            if (!_open)
                return;
            _open = false;
            peer = _peer;
            _peer = null;
        }
        _service.post(() -> fire(ImEvent.IM_CLOSED, null, null, reason));
        if (peer != null)
            peer.close(reason);
    }

    /**
     * The encrypted flag is ignored in this stub, and the text is handed straight to the partner's
     * event thread; the toolkit uses the flag to choose whether the message goes encrypted.
     */
    public void sendText(boolean encrypted, String text)
    {
        Im peer = _peer;
        if (isOpen() && peer != null)
            peer._service.post(() -> peer.fire(ImEvent.TEXT_RECEIVED, text, null, STError.ST_OK));
    }

    /**
     * This stub drops dataType and dataSubType, so the receiver's event carries only a copy of the
     * bytes, while the toolkit passes both values on with the data.
     */
    public void sendData(boolean encrypted, int dataType, int dataSubType, byte[] data)
    {
        Im peer = _peer;
        final byte[] copy = data.clone();
        if (isOpen() && peer != null)
            peer._service.post(() -> peer.fire(ImEvent.DATA_RECEIVED, null, copy, STError.ST_OK));
    }

    void fire(int id, String text, byte[] data, int reason)
    {
        ImEvent event = new ImEvent(this, id, text, data, reason);
        Object[] listeners = _listeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ImListener l = (ImListener) listeners[i];
            switch (id) {
                case ImEvent.IM_OPENED: l.imOpened(event); break;
                case ImEvent.OPEN_IM_FAILED: l.openImFailed(event); break;
                case ImEvent.IM_CLOSED: l.imClosed(event); break;
                case ImEvent.TEXT_RECEIVED: l.textReceived(event); break;
                default: l.dataReceived(event); break;
            }
        }
    }
}
