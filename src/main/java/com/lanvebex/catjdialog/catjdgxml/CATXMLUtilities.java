package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjsystem.CATUtilities;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Helps for the rendering of Dialog Graphic Component in XML/HTML
 */
public class CATXMLUtilities {

  /**
   * Caches widths per font. Character keys come from getCharSize and String keys from
   * getStringSize; a one-character string and that character stay separate entries.
   */
  static private class FontSizer {
    private CATIFont    _font;
    private Hashtable _char2Width;

    public FontSizer(CATIFont font) {
      _font = font;
      _char2Width = new Hashtable();
    }

    public int getCharSize(char c) {
      Character C = new Character(c);

      Integer width = (Integer)_char2Width.get(C);
      if (width != null)
        return width.intValue();

      // Each character is measured on its own, so kerning between characters is not accounted for.
      CATSize size = _font.getStringDimension(new String(new   char[] { c }));
      _char2Width.put(C, new Integer(size.w));

      return size.w;
    }

    // Returns the size of a string
    public int getStringSize(String s) {
      Integer width = (Integer)_char2Width.get(s);
      if (width != null)
        return width.intValue();

      CATSize size = _font.getStringDimension(s);
      _char2Width.put(s, new Integer(size.w));

      return size.w;
    }
  }

  /**
   * Return the average number of pixel required to display
   * a string containing "n" characters in a UI font.
   * @param n The number of characters
   * @param font The font to use for evaluation
   * @return The number of pixels to display "n" chars
   */
  public static int getAverageWidthInPixels(int n, CATIFont font) {
    // The width of "aA" is scaled: if it is 14 pixels, n = 10 gives 14*10/2 = 70, truncated by
    // integer division.
    return getWidthInPixels(_averageString, font)*n/_averageString.length();
  }

  /**
   * Return the number of pixel required to display
   * a string in a the given font.
   * @param string The string
   * @return The number of pixels to display the string
   */
  public static int getWidthInPixels(String string, CATIFont font) {
    // Sizers are kept in a static table shared by all callers and never removed.
    FontSizer sizer = (FontSizer)_font2Sizer.get(font);

    if (sizer == null) {
      sizer = new FontSizer(font);
      _font2Sizer.put(font, sizer);
    }

    int width = 0;
    int l     = string.length();
    char[] a  = new char[l];

    string.getChars(0, l, a, 0);

    for (int i=0; i<a.length; i++) {
      width += sizer.getCharSize(a[i]);
    }

    return width;
  }

  /**
   * Return a String truncated to be displayed on width pixel.
   * @param string The string
   * @param font The font
   * @param width The max width
   * @param ellipsis The end string
   * @return The string truncated ending with the ellipsis
   */
  public static String truncate(String string, CATIFont font, int width, String ellipsis) {
    FontSizer sizer = (FontSizer)_font2Sizer.get(font);
    if (sizer == null) {
      sizer = new FontSizer(font);
      _font2Sizer.put(font, sizer);
    }

    int  l  = string.length();
    int el = ellipsis.length();
    char[] a  = new char[l + el];

    int sz = 0;

    string.getChars(0, l, a, 0);

    // Characters are summed until the width is first exceeded; if the whole string fits, null is
    // returned rather than the string.
    for (int i=0; i<l; i++) {
      sz += sizer.getCharSize(a[i]);

      if (sz > width) {
        // We need the place to put the ellipsis
        sz += sizer.getStringSize(ellipsis);

        // If the string is never going to fit, we just return the ellipsis
        while ((sz > width) && (i >= 0)) {
          // Characters are taken off from the end until the text plus ellipsis fits; if none fit,
          // i ends at -1 and only the ellipsis is returned.
          sz -= sizer.getCharSize(a[i]);
          i--;
        }

        ellipsis.getChars(0, el, a, i+1);

        // The result holds i+1 kept characters followed by the ellipsis, copied into the spare
        // room reserved in a.
        return new String(a, 0, i+1+el);
      }
    }

    return null; // No need of truncation
  }


  /**
   * Decode a list using a given separator.
   * 1st field is the list.
   *  String to decode
   * 2nd field is the separator.
   *  String separating fields in list
   * @return the decoded list.
   */
  private static String[] decodeList(String encoded, String sep) {
    // Find the number of members
    StringTokenizer tokens;

    // StringTokenizer skips empty fields, so "a;;b" decodes to two entries and an empty string to
    // an empty array.
    tokens = new StringTokenizer(encoded, sep);
    String [] decoded = new String[tokens.countTokens()];

    int i=0;
    while(tokens.hasMoreTokens()) {
      decoded[i] = decodeID(tokens.nextToken());
      i++;
    }

    return decoded;
  }


  private static String[][] decodeListOfList(String encoded, String sep, String subSep) {
      StringTokenizer tokens;

      tokens = new StringTokenizer(encoded, sep);
      String [][]decoded = new String[tokens.countTokens()][];

      int i=0;
      while(tokens.hasMoreTokens()) {
          decoded[i] = decodeList(tokens.nextToken(), subSep);
          i++;
      }
      return decoded;
  }

  /**
   * Encode a list using a given separator.
   * 1st field is the list.
   *  String to encode
   * 2nd field is the separator.
   *  String used to separate.
   * @return the encoded list.
   */
  private static String encodeList(String [] toEncode, String sep) {

      StringBuffer encoded = new StringBuffer();
      // A null or empty array encodes to an empty string, which decodes back to an empty array,
      // not to null.
      if ((toEncode != null) && (toEncode.length > 0)) {
          for (int i=0; i<(toEncode.length); i++) {
              if (i>0) encoded.append(sep);
              // Each element is escaped before joining, so separators inside elements cannot split
              // the list on decoding.
              encoded.append(encodeID(toEncode[i]));
          }
      }
      return encoded.toString();
  }


  /**
   * Encode a list of list using a given separator and sub-separator.
   * 1st field is the list of list.
   *  String to encode
   * 2nd field is the separator.
   *  String used to separate.
   * 3rd field is the sub-separator.
   *  String used to subseparate.
   * @return the encoded list.
   */
  private static String encodeListOfList(String [][]toEncode, String sep, String subSep) {

      StringBuffer encoded = new StringBuffer();
      if ((toEncode != null) && (toEncode.length > 0)) {
          for (int i=0; i<(toEncode.length); i++) {
              if (i>0) encoded.append(sep);
              encoded.append(encodeList(toEncode[i], subSep));
          }
      }
      return encoded.toString();
  }


  /**
   * Decode to the ID encoding rules.
   */
  static public String decodeID(String toDecode) {
    return CATUtilities.decode( _idSpecialChar, _idEncoderTab, toDecode );
  }

  /**
   * Decode to a path of ID encoding rules.
   */
  static public String[] decodeIDPath(String toDecode) {
      return decodeList(toDecode, "/");
  }

  /**
   * Decode to a path of array of ID encoding rules.
   */
  static public String[] decodeIDArray(String toDecode) {
      return decodeList(toDecode, ";");
  }

  static public String[][] decodeIDPathArray(String toDecode) {
      return decodeListOfList(toDecode, ";", "/");
  }

  /**
   * Encode to the ID encoding rules.
   */
  static public String encodeID(String toEncode) {
    return CATUtilities.encode( _idSpecialChar, _idEncoderTab, toEncode );
  }

  static public String encodeIDArray(String[] toEncode) {
      return encodeList(toEncode, ";");
  }

  static public String encodeIDPath(String[] toEncode) {
      return encodeList(toEncode, "/");
  }

  static public String encodeIDPathArray(String[][] toEncode) {
      return encodeListOfList(toEncode, ";", "/");
  }



  // Font sizers, by font
  private static Hashtable _font2Sizer = new Hashtable();
  private static String             _averageString = "aA";

  //
  // Strings encoding rules
  //
  static private char _idSpecialChar =
    '!';
  /**
   * Each pair maps a character to the letter written after the special character when it is
   * escaped; both separators, ';' and '/', are in the table.
   */
  static private char[][] _idEncoderTab = {
    {'"' , 'd'     }, // \042 // \x22 double quote
    {'\'', 's'     }, // \047 // \x27 single quote
    {'|'  , 'i' },    // \174 // \x7C vertical bar
    {';' , 'c'     }, // \073 // \x3B ;
    {'/' , 'u'     }, //
    {'\r', 'r'     }, // \015 // \x0D return
    {'\n', 'n'     }, // \012 // \x0A newline
    {'\t', 't'     }, // \011 // \x09 tabulation
    {'?' , 'q' },     // \077 // \x3F question mark
    {'&' , 'a' },     // \046 // \x26 ampersand
    {'=' , 'e' },     // \075 // \x3D =
    {'#' , 'h' },     // \043 // \x23 hash
    {'+' , 'p' },     // \053 // \x2B +
    {'%' , 'g' },     // \045 // \x25 percent
    {'\\', 'b' }      // \134 // \x5C anti-slash
  };

}
