/*
 * Defines a final, package-private Streamable whose write and read methods transfer no data of
 * their own.
 */
package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;

import java.io.IOException;

final class NullInstance implements Streamable {
    public void writeObject(ObjectOutputStream out) throws IOException {}
    /**
     * Stays empty to match writeObject, so reading consumes nothing that a write did not emit.
     */
    public void readObject(ObjectInputStream in) throws IOException {}
}
