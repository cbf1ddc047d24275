// Stand-in for the chat toolkit's meeting type (values are this replacement's own).
package com.lotus.sametime.chatui;

import java.io.Serializable;

public class MeetingType implements Serializable
{
    public static final MeetingType CHAT = new MeetingType(1);
    public static final MeetingType MEETING = new MeetingType(2);

    private final int _value;

    private MeetingType(int value) { _value = value; }

    public int getValue() { return _value; }
}
