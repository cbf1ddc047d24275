package com.lanvebex.catjsystem;

import java.util.UUID;

/**
 * Universally unique identifier (random, 128 bits), used as key for sessions,
 * repositories and stored events.
 */
public class CATUUID
{
    private UUID _uuid;

    /**
     * Creates a new random identifier.
     */
    public CATUUID()
    {
        _uuid = UUID.randomUUID();
    }

    /**
     * Canonical form, 36 characters, e.g. "3f2504e0-4f89-41d3-9a0c-0305e82c3301".
     */
    public String toString()
    {
        return _uuid.toString();
    }
}
