/*
 * Translates a token name for display by looking it up in the session message catalog under
 * "SecurityToken", with spaces replaced by underscores, and returns the name unchanged when there
 * is no entry.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATITranslator;

public class CATACLTranslator implements CATITranslator
{
  public String translate(CATDialog caller, String value)
  {
    String string = caller.getSession().getMessageCatalog().get("SecurityToken", value.replace(' ', '_'));
    if (string == null)
    {
      return value;
    }
    else
    {
      return string;
    }
  }
}
