/*
 * Interns character sequences in a static table of 101 chained buckets, so equal names come back
 * as one String instance and can be compared with ==. Both addString overloads hash with the same
 * multiply-by-31 formula. A String and a char range with the same characters therefore reach the
 * same bucket and Entry, and a miss prepends a new Entry. The table is shared by all callers and
 * never grows, so its chains only get longer.
 */
package com.lanvebex.catjsystem.catjsyxmlparser;

// Allows the pooling of strings to enable String comparision using
// == instead of .equals().
//
public class StringPool {
    // constants
    protected static final int TABLE_SIZE = 101;

    // table of hash buckets
    protected static Entry[] fBuckets = new Entry[TABLE_SIZE];

    /**
     * Returns null for null input; otherwise returns the pooled instance for the symbol's
     * characters, adding it on first use.
     */
    public static String addString(String symbol) {
        if (symbol == null) {
            return null;
        }

        // search for identical symbol
        int bucket = hash(symbol) % TABLE_SIZE;
        int length = symbol.length();
        // Lengths are compared first, and the labelled continue leaves an entry at its first
        // differing char.
        OUTER: for (Entry entry = fBuckets[bucket]; entry != null; entry = entry.next) {
            if (length == entry.characters.length) {
                for (int i = 0; i < length; i++) {
                    if (symbol.charAt(i) != entry.characters[i]) {
                        continue OUTER;
                    }
                }
                return entry.symbol;
            }
        }

        // create entry
        Entry entry = new Entry(symbol, fBuckets[bucket]);
        // The new entry becomes the head of its chain.
        fBuckets[bucket] = entry;
        return entry.symbol;
    }

    /**
     * Does the same lookup over buffer[offset, offset + length) and builds a String only for new
     * characters; the range must lie within buffer.
     */
    public static String addString(char[] buffer, int offset, int length) {
        // search for identical symbol
        int bucket = hash(buffer, offset, length) % TABLE_SIZE;
        OUTER: for (Entry entry = fBuckets[bucket]; entry != null; entry = entry.next) {
            if (length == entry.characters.length) {
                for (int i = 0; i < length; i++) {
                    if (buffer[offset + i] != entry.characters[i]) {
                        continue OUTER;
                    }
                }
                return entry.symbol;
            }
        }

        // create entry
        Entry entry = new Entry(buffer, offset, length, fBuckets[bucket]);
        fBuckets[bucket] = entry;
        return entry.symbol;
    }

    // hashing

    static int hash(String str) {
        int code = 0;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            code = code * 31 + str.charAt(i);
        }
        // Masking the sign bit keeps the result non-negative, so the remainder is a valid bucket
        // index; for "ab", 97 * 31 + 98 = 3105 and 3105 % 101 = 75.
        return code & 0x7FFFFFFF;
    }

    /**
     * Gives the same value as hash(String) for the same characters, which lets both overloads
     * share entries.
     */
    static int hash(char[] ary, int start, int len) {
        int code = 0;
        for (int i = 0, j = start; i < len; i++) {
            code = code * 31 + ary[j++];
        }
        return code & 0x7FFFFFFF;
    }

    //
    // Classes
    //

    static final class Entry {
        // public members
        public String symbol;

        public char[] characters;
        public Entry next;

        // constructors
        public Entry(String symbol, Entry next) {
            // Interning makes the stored symbol the JVM's canonical instance for that text.
            this.symbol = symbol.intern();
            characters = new char[symbol.length()];
            symbol.getChars(0, characters.length, characters, 0);
            this.next = next;
        }

        public Entry(char[] ch, int offset, int length, Entry next) {
            this.characters = new char[length];
            System.arraycopy(ch, offset, characters, 0, length);
            symbol = new String(characters).intern();
            this.next = next;
        }
    } // class Entry
}
