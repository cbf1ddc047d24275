/*
 * Holds a 128-bit identifier as two longs. fromString checks the layout and packs the 32 hex
 * digits into high and low halves. toString rebuilds the upper-case form without braces, so equal
 * values compare by number, not by text case.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;

/**
 * A COM-style interface identifier (IID), 128 bits written as 8-4-4-4-12 hexadecimal digits,
 * with or without surrounding braces.
 */
public class GUID {
    private final long _high;
    private final long _low;

    private GUID(long high, long low) {
        _high = high;
        _low = low;
    }

    /**
     * Parses "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx" or "{xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx}".
     */
    public static GUID fromString(String value) throws FrontendException {
        String s = value == null ? "" : value.trim();
        // Braces are dropped only as a pair; null becomes "" and fails the pattern.
        if (s.startsWith("{") && s.endsWith("}")) s = s.substring(1, s.length() - 1);
        if (!s.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}"))
            throw new FrontendException("invalid GUID " + value);
        String hex = s.replace("-", "");
        // parseUnsignedLong accepts 16 digits above 7FFFFFFFFFFFFFFF, which parseLong would
        // reject.
        return new GUID(Long.parseUnsignedLong(hex.substring(0, 16), 16), Long.parseUnsignedLong(hex.substring(16), 16));
    }

    public String toString() {
        // %016X keeps leading zeros, so the hyphens always fall after digits 8, 12, 16 and 20.
        String hex = String.format("%016X%016X", _high, _low);
        return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
            + hex.substring(16, 20) + "-" + hex.substring(20);
    }

    public boolean equals(Object o) {
        return (o instanceof GUID) && ((GUID)o)._high == _high && ((GUID)o)._low == _low;
    }

    public int hashCode() {
        return (int)(_high ^ (_high >>> 32) ^ _low ^ (_low >>> 32));
    }
}
