package com.lanvebex.javabridge.security;

/**
 * Asks the user for a login and a password; the Swing dialog class is loaded only when asked for,
 * so hosts without a display never load it.
 * Returns {login, password}, or null when the user cancels.
 */
public class JLoginDialogWrapper
{
public static String[] requestLoginInfo(String message)
{
    // A cancel also yields null here, so callers must check before indexing the array.
    return JLoginDialog.requestLoginInfo(message);
}
}
