package com.lanvebex.catjsystem;

/**
 * Checked exception of the system framework.
 * It carries the origin of the error, a short text and a longer explanation.
 * @see com.lanvebex.catjsystem.catjsysetting.CATSettingException
 * @see com.lanvebex.catjsystem.catjsyenv.CATEnvException
 */
public class CATSystemException extends Exception
{
    private String _source;
    private String _longMessage;

    /**
     * @param iSource      origin (identifier) of the error
     * @param iMessage     short explanatory text
     * @param iLongMessage more explanatory text
     */
    public CATSystemException(String iSource, String iMessage, String iLongMessage)
    {
        // Only the short text reaches Exception, so getMessage returns it; the source and long
        // text are kept apart.
        super(iMessage);
        _source = iSource;
        _longMessage = iLongMessage;
    }

    /**
     * Return the more explanatory text.
     */
    public String getLongMessage() { return _longMessage; }

    public String toString()
    {
        // Null parts are left out, e.g. source "DB" and long text "timeout" append " [DB]
        // timeout".
        return super.toString() + (_source != null ? " [" + _source + "]" : "") + (_longMessage != null ? " " + _longMessage : "");
    }
}
