package com.lanvebex.catjsystem.catjsyxmlparser;

import com.lanvebex.catjsystem.CATUtilities;

import java.util.Base64;

/**
 * Coding of names, values and binary data written in XML documents.
 * <ul>
 * <li>names: a character that cannot stand in an XML name (and a '_' starting "_x") is written
 *     _xHHHH_ (4 hexadecimal digits of the UTF-16 unit);</li>
 * <li>values: the markup characters are written as the predefined entities, other control
 *     characters as numeric references;</li>
 * <li>binary: Base64 or hexadecimal.</li>
 * </ul>
 */
public class Util
{
    /**
     * Base64 form of binary data.
     */
    public static String base64(byte[] data)
    {
        // The basic encoder writes no line breaks, so the MIME decoder below reads its output back
        // unchanged.
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Binary data from its Base64 form (line breaks and spaces are skipped).
     */
    public static byte[] base64(String data)
    {
        return Base64.getMimeDecoder().decode(data);
    }

    /**
     * Hexadecimal form of binary data (two upper-case digits per byte).
     */
    public static String hexa(byte[] data)
    {
        return CATUtilities.encodeBinary(data);
    }

    /**
     * Binary data from its hexadecimal form.
     */
    public static byte[] hexa(String data)
    {
        return CATUtilities.decodeBinary(data);
    }

    /**
     * XML safe name: "my name" gives "my_x0020_name", "1st" gives "_x0031_st".
     */
    public static String encodeName(String name)
    {
        StringBuffer sb = null;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Only a letter or '_' may start a name, so a leading digit is coded: "1st" gives
            // "_x0031_st". A ':' is coded wherever it stands.
            boolean valid = (i == 0) ? isNameStart(c) : isNameChar(c);
            // A literal '_' before 'x' is coded as _x005F_, so decodeName does not read what
            // follows as a code: "_xy" gives "_x005F_xy".
            if (c == '_' && name.startsWith("_x", i))
                valid = false;
            // The copy starts only at the first char needing a code. A name that needs none is
            // returned as the same instance.
            if (!valid && sb == null)
                sb = new StringBuffer(name.substring(0, i));
            if (sb != null) {
                if (valid)
                    sb.append(c);
                else {
                    // OR-ing 0x10000 forces five hex digits, and dropping the first leaves exactly
                    // four, zero-padded: ' ' (0x20) gives "10020", then "0020". Each half of a
                    // surrogate pair is coded on its own.
                    String h = Integer.toHexString(c | 0x10000).substring(1).toUpperCase();
                    sb.append("_x").append(h).append('_');
                }
            }
        }
        return (sb == null) ? name : sb.toString();
    }

    /**
     * Name from its XML safe form (see encodeName).
     */
    public static String decodeName(String name)
    {
        // Without "_x" nothing can be coded, so the same instance (or null) is returned.
        if (name == null || name.indexOf("_x") < 0)
            return name;
        StringBuffer sb = new StringBuffer(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // The closing '_' must sit six places after the opening one, inside the name, and the
            // four chars between must parse as hexadecimal.
            if (c == '_' && i + 6 < name.length() && name.charAt(i + 1) == 'x' && name.charAt(i + 6) == '_') {
                try {
                    sb.append((char)Integer.parseInt(name.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                }
                catch (NumberFormatException e) {
                    // not a coded character
                }
            }
            // If no code was decoded here, the '_' is copied as it is and the scan resumes at the
            // next char.
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Text content: '&amp;', '&lt;' and '&gt;' become entities, control characters numeric references.
     */
    public static String encodeValue(String value)
    {
        return encode(value, false);
    }

    /**
     * Attribute value in its double quotes: as encodeValue, and the quotes and line breaks are referenced too.
     */
    public static String encodeAttributeValue(String value)
    {
        return value == null ? null : "\"" + encode(value, true) + "\"";
    }

    /**
     * Text from its XML form: predefined entities and numeric references are decoded.
     */
    public static String decodeValue(String value)
    {
        if (value == null || value.indexOf('&') < 0)
            return value;
        return decode(value.toCharArray(), 0, value.length());
    }

    /**
     * Attribute value from its XML form held in buffer[offset..offset+length[ with its delimiters
     * (the quotes are dropped): "a&amp;b" gives a&b.
     */
    public static String decodeAttributeValue(char[] buffer, int offset, int length)
    {
        // The bounds leave out the opening and closing delimiters, so length must count both and
        // be at least 2.
        return decode(buffer, offset + 1, offset + length - 1);
    }

    // Predefined entities and numeric references of buffer[start..end[ are decoded; an unknown
    // entity is kept as it is
    private static String decode(char[] buffer, int start, int end)
    {
        StringBuffer sb = new StringBuffer(end - start);
        for (int i = start; i < end; i++) {
            char c = buffer[i];
            int semi = -1;
            if (c == '&') {
                // The ';' is sought only within the 11 chars after '&'. A longer reference keeps
                // its '&' as plain text.
                for (int k = i + 1; k < end && k < i + 12; k++)
                    if (buffer[k] == ';') { semi = k; break; }
            }
            if (semi < 0) {
                sb.append(c);
                continue;
            }
            String entity = new String(buffer, i + 1, semi - i - 1);
            char decoded = 0;
            if (entity.equals("lt")) decoded = '<';
            else if (entity.equals("gt")) decoded = '>';
            else if (entity.equals("amp")) decoded = '&';
            else if (entity.equals("quot")) decoded = '"';
            else if (entity.equals("apos")) decoded = '\'';
            else if (entity.startsWith("#")) {
                try {
                    decoded = (char)(entity.startsWith("#x") ? Integer.parseInt(entity.substring(2), 16)
                                                             : Integer.parseInt(entity.substring(1)));
                }
                catch (NumberFormatException e) {
                    decoded = 0;
                }
            }
            // 0 also marks "not recognized", so a NUL char comes only from the exact spelling
            // "&#0;". "&#x0;" stays as text.
            if (decoded == 0 && !entity.equals("#0")) {
                // Only the '&' is copied here, and the rest of the unknown entity follows as
                // ordinary chars.
                sb.append(c);
                continue;
            }
            sb.append(decoded);
            // The loop's i++ then moves past the ';'.
            i = semi;
        }
        return sb.toString();
    }

    private static String encode(String value, boolean attribute)
    {
        if (value == null)
            return null;
        StringBuffer sb = new StringBuffer(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                // Quotes need references only inside an attribute. Text content keeps them as they
                // are.
                case '"': if (attribute) sb.append("&quot;"); else sb.append(c); break;
                case '\'': if (attribute) sb.append("&apos;"); else sb.append(c); break;
                case '\n': case '\r': case '\t':
                    // Inside an attribute, line breaks and tabs become references ('\n' gives
                    // "&#10;"), because an XML reader turns literal ones into spaces.
                    if (attribute) sb.append("&#").append((int)c).append(';'); else sb.append(c);
                    break;
                default:
                    // Any other char below 0x20 is always written as a decimal reference, for
                    // example 0x01 as "&#1;".
                    if (c < 0x20) sb.append("&#").append((int)c).append(';');
                    else sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isNameStart(char c)
    {
        return Character.isLetter(c) || c == '_';
    }

    private static boolean isNameChar(char c)
    {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
    }
}
