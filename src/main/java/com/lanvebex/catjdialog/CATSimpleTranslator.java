package com.lanvebex.catjdialog;

/**
 * A default translator that translates a key
 * into the localized value that is associated
 * to the key.
 */
public class CATSimpleTranslator implements CATITranslator
{
  private String _prefix;

  public CATSimpleTranslator(String prefix)
  {
    _prefix = prefix;
  }

  public String translate(CATDialog dialog, String key)
  {
    // With a prefix, a key k is looked up as "prefix.k", and the bare key is the fallback text.
    return dialog.getNLS(_prefix == null ? key : (_prefix+"."+key), key);
  }
}
