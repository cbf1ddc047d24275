/*
 * Wraps a stream so that at most max bytes can be read. After that it reports end of stream, and
 * bytes beyond the limit are left unread in the wrapped stream.
 */
package com.lanvebex.catjsystem.catjsyhttp;

import java.io.IOException;
import java.io.InputStream;

public class ContentLengthInputStream extends InputStream 
{
    private InputStream is;
    private long max;
    private long count;

    public ContentLengthInputStream(InputStream is,long max)
    {
        this.is=is;
        this.max=max;
    }
    public int read() throws IOException
    {
        if (count++>=max) return -1;
        return is.read();
    }
    public int read(byte[] b, int off, int len) throws IOException
    {
        if (count>=max) return -1;
        int toRead=len;
        // Trims the request to the bytes left: with max 10, count 7 and len 8, only 3 are asked
        // for.
        if (count+len>max) toRead=(int)(max-count);
        int n=is.read(b,off,toRead);
        count+=n;
        return n;
    }
    public int read(byte[] b) throws IOException
    { return read(b,0,b.length); }
}
