/*
 * Replica codec for the catjsyreplica Replica, calling marshall and readFromXmlString directly
 * rather than by reflection.
 */
package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.catjsyreplica.Replica;

import java.io.Writer;

/**
 * Encodes and decodes com.lanvebex.catjsystem.catjsyreplica.Replica values (see ReplicaEncoderDecoder).
 */
public class Replica2EncoderDecoder extends ReplicaEncoderDecoder
{
    public Replica2EncoderDecoder()
    {
    }

    protected void toXml(Object replica, Writer writer) throws Exception
    {
        ((Replica)replica).marshall(writer, true, false);
    }

    protected Object fromXml(Class replicaClass, String xml) throws Exception
    {
        // The expected class is not consulted; this Replica type's static reader builds the value.
        return Replica.readFromXmlString(xml);
    }
}
