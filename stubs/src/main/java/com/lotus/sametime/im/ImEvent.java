// Stand-in for the chat toolkit's instant messaging event.
package com.lotus.sametime.im;

import com.lotus.sametime.core.comparch.STEvent;
import com.lotus.sametime.core.constants.EncLevel;

public class ImEvent extends STEvent
{
    public static final int IM_OPENED = 1;
    public static final int OPEN_IM_FAILED = 2;
    public static final int IM_CLOSED = 3;
    public static final int TEXT_RECEIVED = 4;
    public static final int DATA_RECEIVED = 5;
    public static final int IM_RECEIVED = 6;

    private final String _text;
    private final byte[] _data;
    private final int _reason;

    public ImEvent(Im im, int id, String text, byte[] data, int reason)
    {
        super(im, id);
        _text = text;
        _data = data;
        _reason = reason;
    }

    public Im getIm() { return (Im) getSource(); }

    public String getText() { return _text; }

    public byte[] getData() { return _data; }

    public int getReason() { return _reason; }

    public boolean isEncrypted() { return getIm().getEncLevel() != EncLevel.ENC_LEVEL_NONE; }
}
