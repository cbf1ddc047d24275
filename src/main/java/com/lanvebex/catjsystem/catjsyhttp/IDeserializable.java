package com.lanvebex.catjsystem.catjsyhttp;

import java.io.InputStream;

/**
 * An object implement the IDeserializable interface
 * when it can be read from an InputStream.
 */
public interface IDeserializable
{
   /**
    * Any read failure is reported as a TransportException.
    */
   public void deserialize(InputStream o) throws TransportException;
}
