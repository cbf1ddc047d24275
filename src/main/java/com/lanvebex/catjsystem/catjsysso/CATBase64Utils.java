package com.lanvebex.catjsystem.catjsysso;

import java.util.Base64;

/**
 * Base64 coding (RFC 2045 alphabet, with padding) of binary data held in text settings,
 * cookies and tokens.
 */
public class CATBase64Utils
{
    /**
     * Encode bytes as a Base64 string.
     */
    public static String encode(byte[] data)
    {
        // The basic encoder inserts no line breaks, so the result stays on one line and fits in a
        // cookie or property value.
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Decode a Base64 string; line breaks and other characters outside the alphabet are skipped.
     */
    public static byte[] decode(String data)
    {
        return Base64.getMimeDecoder().decode(data);
    }
}
