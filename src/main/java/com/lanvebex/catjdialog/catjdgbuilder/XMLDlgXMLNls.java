/*
 * Holds a single static message catalog that translates dialog strings. init must run first and
 * builds the catalog from the project's workspace and prerequisite install paths plus the server
 * installation path. get then looks keys up in it. Until init succeeds, get returns an empty
 * string for every key.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catvbtjbase.CATVBTPluginUtilities;

import java.io.File;
import java.util.Locale;

import org.eclipse.core.resources.IProject;

public class XMLDlgXMLNls {
  private static CATEnvironment _env;
  private static CATMessageCatalog _messageCatalog;

  private XMLDlgXMLNls() {
  }

  public static void init(IProject prj) {
    // Each entry gets File.separator and "intel_a" appended, and entries are joined with ";". For
    // example, entries A and B give "A/intel_a;B/intel_a" followed by ";" and the server path. A
    // null or empty array leaves only ";" and the server path.
    String[] wspAndPrerequisites = CATVBTPluginUtilities.getWspAndPrerequisites(prj, "intel_a");
    String prerequisites = "";
    for (int i = 0; wspAndPrerequisites != null && i < wspAndPrerequisites.length; i++) {
      if (i > 0)
        prerequisites += ";";
      prerequisites += wspAndPrerequisites[i] + File.separator + "intel_a";
    }
    try {
      prerequisites += ";";
      prerequisites += CATVBTPluginUtilities.getServerInstallationPath().getFile();
      CATPersistencyManager.createInstance("JSystem", null);
      _env = new CATEnvironment(null);
      _env.setValue("CATInstallPath", prerequisites);
      String language = Locale.getDefault().getLanguage();
      // The catalog is opened with the English name of the default locale's language, such as
      // "German", not its code.
      language = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
      _messageCatalog = new CATMessageCatalog(_env, language);
    } catch (Exception e) {
      // Failures are only printed, so the catalog may stay null and get then returns "".
      e.printStackTrace();
    }
  }

  /**
   * Returns "" when no catalog is loaded, not defaultValue. A null result from the catalog also
   * becomes "".
   */
  public static String get(String key, String defaultValue) {
    String returnValue = "";

    if (_messageCatalog != null) {
      returnValue = _messageCatalog.get(key, defaultValue);
      if (returnValue == null)
        returnValue = "";
    }

    return returnValue;
  }
}
