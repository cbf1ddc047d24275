/*
 * Renders a byte array as a text hex dump. After a header line, each row covers 32 bytes: an
 * 8-digit hex offset, the bytes in hex in groups of four, and then a column of characters.
 */
package com.lanvebex.catjsystem.catjsyhttp;

/**
 * Hex dump formatter
 */

public class HttpBinaryFormatter
{
    private static final char[] d2h={
        '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'
    };
    public static String format(byte[] array)
    {
        StringBuffer sb=new StringBuffer();

        sb.append("<binary stream>\n");
        int column=32;
        int i=0;

        for (i=0;i<array.length;i+=column)
        {
            String s=Integer.toHexString(i);
            // Left-pads the offset to 8 digits: offset 64 gives "40" and then "00000040".
            int n=8-s.length();

            for (int j=0;j<n;j++)
                sb.append('0');

            sb.append(s).append(':');

            for (int j=i;j<i+column;j++)
            {
                // Because column is a multiple of 4, a space goes in before every fourth byte of
                // each row.
                if (j%4==0) sb.append(' ');

                if (j<array.length)
                {
                    int c=array[j];

                    // Turns a signed byte into 0 to 255: -1 becomes 255, printed as "ff".
                    if (c<0) c+=256;

                    sb.append(d2h[c/16]).append(d2h[c%16]);
                }
                else
                    sb.append(' ').append(' ');
            }

            sb.append(' ').append(' ').append(' ');

            for (int j=i;j<i+column;j++)
                if (j<array.length)
                {
                    // Bytes below space show as '.'. Negative bytes cast to char give values of
                    // 0xFF80 and above, so they are appended as they are.
                    char c=(char)array[j];
                    if (c<' ')
                        sb.append('.');
                    else
                        sb.append(c);
                }
                else
                    sb.append(' ');
            sb.append('\n');
        }
        return sb.toString();
    }
}
