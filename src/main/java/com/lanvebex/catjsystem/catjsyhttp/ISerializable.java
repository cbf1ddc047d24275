package com.lanvebex.catjsystem.catjsyhttp;

import java.io.OutputStream;

/**
 * An object implement the ISerializable interface
 * when it can be written on an OutputStream.
 */
public interface ISerializable
{
    /**
     * Any write failure is reported as a TransportException.
     */
    public void serialize(OutputStream o) throws TransportException;
}
