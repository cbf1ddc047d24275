// Stand-in for the chat toolkit's encryption levels.
package com.lotus.sametime.core.constants;

public final class EncLevel
{
    public static final EncLevel ENC_LEVEL_NONE = new EncLevel(0);
    public static final EncLevel ENC_LEVEL_ALL = new EncLevel(1);

    private final int _value;

    private EncLevel(int value) { _value = value; }

    public int getValue() { return _value; }
}
