package com.lanvebex.catjsystem;

import java.util.StringTokenizer;

public class CATCodePageV5Map {

  private final static String iso_8859_1 = "8859_1";
  private final static String iso_8859_2 = "ISO8859-2";
  private final static String iso_8859_5 = "ISO8859-5";

  /**
   * Language name, language code and encoding for each supported language.
   * The first entry is used when no language matches.
   */
  protected final static String[][] table = {
    { "English", "en", iso_8859_1 },
    { "French", "fr", iso_8859_1 },
    { "German", "de", iso_8859_1 },
    { "Japanese", "ja", "SJIS" },
    { "Danish", "da", iso_8859_1 },
    { "Dutch", "nl", iso_8859_1 },
    { "Finnish", "fi", iso_8859_1 },
    { "Icelandic", "is", iso_8859_1 },
    { "Italian", "it", iso_8859_1 },
    { "Norwegian", "no", iso_8859_1 },
    { "Portuguese", "pt", iso_8859_1 },
    { "Spanish", "es", iso_8859_1 },
    { "Swedish", "sv", iso_8859_1 },
    { "Polish", "pl", iso_8859_2 },
    { "Czech", "cs", iso_8859_2 },
    { "Russian", "ru", iso_8859_5 },
    { "Simplified_Chinese", "zh_CN", "EUC-CN" },
    { "Korean", "ko", "EUC-KR" },
    { "Traditional_Chinese", "zh_TW", "EUC-TW" }
  };

  /**
   * to get language name.
   * @param language The language code read from the Session.
   **/
  public static String getLanguage(String language) {
    // Any input that matches no entry, including null, yields index 0, so this never throws for
    // unknown languages.
    int i = getLanguageIndex(language);
    return table[i][0];
  }

  /**
   * to get language code.
   * @param language The language code read from the Session.
   **/
  public static String getLanguageCode(String language) {
    int i = getLanguageIndex(language);
    return table[i][1];
  }

  /**
   * to get language ISO code.
   * @param i The language index in the table.
   **/
  public static String getLanguageISO(int i) {
    // The index is not range-checked; values outside the table throw
    // ArrayIndexOutOfBoundsException.
    return table[i][2];
  }

  /**
   * to get Language Index.
   * @param language The language code read from the Session.
   **/
  public static int getLanguageIndex(String language) {
    if ( null == language ) return 0; // no language: default entry
    // drop any suffix such as ";q=n" and keep only what precedes it
    if ( language.indexOf(';') >= 0 )
      language = language.substring(0,language.indexOf(';'));
    // A comma-separated list is tried in order; the first token that matches any entry wins.
    StringTokenizer strtok = new StringTokenizer(language,",");
    while (strtok.hasMoreTokens()) {
      // Upper-casing and turning '-' into '_' lets "zh-cn" match "zh_CN" and "EN" match "en".
      String uc_lang = strtok.nextToken().toUpperCase().replace('-','_');
      for ( int i=0; i<table.length; i++ ) {
        if ( uc_lang.equals(table[i][0].toUpperCase()) ) {
          return i;
        }
        if ( uc_lang.equals(table[i][1].toUpperCase()) ) {
          return i;
        }
        // A region variant maps to its base language, e.g. "fr_CA" matches "fr"; since the check
        // runs before later entries, "zh_HK" stops at no entry and falls through.
        if ( uc_lang.startsWith(table[i][1].toUpperCase()+"_") ) {
          return i;
        }
      }
    }
    return 0;
  }
}
