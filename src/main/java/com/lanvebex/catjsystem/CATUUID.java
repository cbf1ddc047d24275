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
     * 32 hexadecimal digits, e.g. "3f2504e04f8941d39a0c0305e82c3301": the key columns that hold it
     * (CATSetRepo.RepositoryID) are 32 characters wide.
     */
    public String toString()
    {
        // Dropping the four hyphens from the 36-character form leaves exactly 32 characters.
        return _uuid.toString().replace("-", "");
    }
}
