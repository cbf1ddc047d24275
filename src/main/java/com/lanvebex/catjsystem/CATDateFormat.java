/*
 * Factory and contract for locale-dependent date formats, keyed by language tags such as "en-gb"
 * or "zh_CN".
 */
package com.lanvebex.catjsystem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class CATDateFormat {

  public final static int INPUT_FORMAT = 0;
  public final static int SHORT_OUTPUT_FORMAT = 1;
  public final static int LONG_OUTPUT_FORMAT = 2;
    
  /**
   * Columns are the lookup key, the Locale language, the Locale country and the input pattern.
   */
  private static String[][] _defaultFormats = {
    { "en", "en", "US", "M/d/yyyy" },
    { "en-us", "en", "US", "M/d/yyyy" },
    { "en-gb", "en", "GB", "dd/MM/yyyy" },
    { "fr", "fr", "FR", "dd/MM/yyyy" },
    { "de", "de", "DE", "dd.MM.yyyy" },
    { "ja", "ja", "JA", "yyyy/MM/dd" },
    { "it", "it", "IT", "dd/MM/yyyy" },
    { "zh_CN", "zh", "CN", "yyyy-M-d" },
    { "ko", "ko", "KO", "yyyy-MM-dd" },
    { "zh_TW", "zh", "TW", "yyyy/M/d" }
  };

  /**
   * Exact key match ignoring case; returns -1 when nothing matches, including for null.
   */
  private static int getLocaleIndex(String locale) {
    for (int i=0; i<_defaultFormats.length; ++i) {
      if (_defaultFormats[i][0].equalsIgnoreCase(locale)) {
        return i;
      }
    }
    return -1;
  }

  public static CATDateFormat getDefaultDateFormat(String locale, int type) {
    int index = getLocaleIndex(locale);
    // An unknown locale falls back to row 0, which is US English with "M/d/yyyy".
    if (index < 0) {
    	index = 0;
    }
    CATDateFormat result = null;
    if (type == CATDateFormat.INPUT_FORMAT) {
      SimpleDateFormat df = new SimpleDateFormat(_defaultFormats[index][3]);
      // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them over.
      df.setLenient(false);
      result = new CATSimpleDateFormat(df);
    }
    else {
      // Every type other than INPUT_FORMAT and SHORT_OUTPUT_FORMAT gets the LONG style.
      DateFormat df = DateFormat.getDateInstance(type==SHORT_OUTPUT_FORMAT ? DateFormat.SHORT : DateFormat.LONG,
                                                 new Locale(_defaultFormats[index][1],_defaultFormats[index][2]));
      if (df instanceof SimpleDateFormat) {
        result = new CATSimpleDateFormat((SimpleDateFormat)df);
      }
      else {
        // A DateFormat that is not a SimpleDateFormat falls back to the table's pattern.
        result = new CATDateFormatImpl(_defaultFormats[index][3]);
      }
    }
    return result;
  }

  protected CATDateFormat() {}

  public abstract int getMaxLength();

  public abstract String toPattern();

  public abstract String format(CATDate date);

  public abstract CATDate parse(String dateString);
}
