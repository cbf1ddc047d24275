package com.lanvebex.catjdialog;

/**
* Translates non localized keys for a dialog.
*
*/
public
interface CATITranslator
{
/**
* translate : the translation engine .
* Important, the key is non localized.
* @param dial the dialog calling us
* @param key the non localized key
* @return the translated text
*/
public String translate(CATDialog dial,
String key);
}
