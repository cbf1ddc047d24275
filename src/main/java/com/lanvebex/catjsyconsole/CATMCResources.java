/*
 * Looks up UI strings from the bundle "Resources.CATMCApplication", which is loaded once when the
 * class initialises.
 */
package com.lanvebex.catjsyconsole;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CATMCResources {

  private static ResourceBundle resourceBundle =
	ResourceBundle.getBundle ("Resources.CATMCApplication");

  	public static String getString (String pKey) {
    		String value = null;
		try { value = resourceBundle.getString (pKey);}
		catch (MissingResourceException e) {
      			System.out.println ("java.util.MissingResourceException: Couldn't find value for: " + pKey);
    		}

		// A missing key prints a line and returns readable placeholder text instead of null.
		if (value == null) {
      			value = "Could not find resource: " + pKey + "  ";
    		}
    		return value;
  	}

  public static char getMnemonic (String pKey) {
    // Takes the first character; for a missing key that is the 'C' of the placeholder.
    return (getString(pKey)).charAt(0);
  }
}
