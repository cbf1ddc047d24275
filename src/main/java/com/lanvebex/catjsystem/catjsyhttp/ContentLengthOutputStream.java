/*
 * Enforces an exact output length. Writes past totalLength throw IOException, and close pads the
 * remainder with zero bytes and flushes, without closing the wrapped stream.
 */
package com.lanvebex.catjsystem.catjsyhttp;

import java.io.IOException;
import java.io.OutputStream;

public class ContentLengthOutputStream extends OutputStream
{
    private OutputStream _outputStream;
    private long _totalLength;
    private long _currentLength;

    public ContentLengthOutputStream(OutputStream outputStream,long totalLength)
    {
        _outputStream=outputStream;
        _totalLength=totalLength;
    }
    public void write(int b) throws IOException 
    {
        // Counts the byte before the check, so the byte that reaches the limit is the first one
        // rejected.
        if (_currentLength++>=_totalLength)
            throw new IOException("write beyond limit");
        _outputStream.write(b);
    }

    public void close() throws IOException 
    {
        // Example: with totalLength 10 and 6 bytes written, close writes 4 zero bytes.
        while(_currentLength++<_totalLength)
            _outputStream.write(0);
        _outputStream.flush();
    }

    public void flush() throws IOException 
    { _outputStream.flush(); }

    public void write(byte[] b, int off, int len) throws IOException 
    { 
        // An array that does not fit is rejected whole before any byte is written, so the count
        // stays unchanged.
        if (_currentLength+len>_totalLength)
            throw new IOException("write beyond limit");
        _currentLength+=len;
        _outputStream.write(b,off,len);
    }
    public void write(byte[] b) throws IOException 
    { write(b,0,b.length); }
}
