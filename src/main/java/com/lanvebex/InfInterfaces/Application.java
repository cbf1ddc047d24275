package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.ScriptException;

/**
 * The root automation object of the host session.
 */
public interface Application extends AnyObject
{

    /**
     * Displays a prompt in a dialog box of the host and returns the string typed by the user,
     * or the default string when the user validates without typing.
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract String InputBox(String iPrompt, String iTitle, String iDefault, short iXPos, short iYPos, String iHelpFile, int iHelpContext) throws ScriptException;

}
