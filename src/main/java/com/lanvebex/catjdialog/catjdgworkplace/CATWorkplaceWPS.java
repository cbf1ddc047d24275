/*
 * Builds two UTF-8 XML access files for a portal server from the workplace profiles. The builder
 * declares one portlet per application, plus one label node per visible workplace with a page node
 * for each of its pages. The eraser deletes those label nodes. Server name, bin path and admin
 * user are read from the settings repository when the object is built and written back by
 * setWPSConfig; CATConfigWPSServer defaults fill any gap. generateWPSWorkplaces reads _config for
 * directory prefixes and file names, so a configuration set beforehand shapes the next output.
 */
package com.lanvebex.catjdialog.catjdgworkplace;

import com.lanvebex.catjdialog.catjdghtml.CATHTMLUtilities;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Generates the portal server (WPS) configuration of the workplaces: the XML access file that
 * creates one page per workplace page and one portlet per application instance, and the file
 * that removes them. The WPS server settings are kept in the PortalConfig setting repository.
 */
public class CATWorkplaceWPS
{
  private CATSession _session;
  /**
   * Starts with the CATConfigWPSServer defaults; the constructor overwrites only the three stored
   * keys, so AppDir, ThemeDir and the file names keep these defaults unless setWPSConfig replaces
   * the whole object.
   */
  private CATConfigWPSServer _config = new CATConfigWPSServer();

  public CATWorkplaceWPS(CATSession session)
  {
    _session = session;
    // Any exception, such as a missing repository, is swallowed and leaves the defaults; a failure
    // part-way keeps the keys already read.
    try {
      CATSetting settings = new CATSetting(session.getEnv(), true);
      String repo = CATWorkplaceServices.getSettingsName();
      // Each lookup passes the current value as fallback, so a missing key leaves that field
      // unchanged.
      _config.Server   = settings.getString(repo, "WPSServer", _config.Server);
      // Goes through the accessor pair rather than a public field, unlike Server and UsrAdmin.
      _config.setBinPath(settings.getString(repo, "WPSBinPath", _config.getBinPath()));
      _config.UsrAdmin = settings.getString(repo, "WPSUsrAdmin", _config.UsrAdmin);
    } catch (Exception e) {
      // no stored configuration: the defaults stay
    }
  }

  public CATConfigWPSServer getWPSConfig()
  {
    return _config;
  }

  /** Keeps the configuration and saves it (the password is not stored). */
  public void setWPSConfig(CATConfigWPSServer config)
  {
    // The new object is kept before saving, so the next generation uses it even when saving fails
    // and only a stack trace is printed.
    _config = config;
    try {
      CATSetting settings = new CATSetting(_session.getEnv(), true);
      String repo = CATWorkplaceServices.getSettingsName();
      settings.setString(repo, "WPSServer", config.Server, 0);
      settings.setString(repo, "WPSBinPath", config.getBinPath(), 0);
      settings.setString(repo, "WPSUsrAdmin", config.UsrAdmin, 0);
      // The three values are persisted only by this saveRepo call.
      settings.saveRepo(repo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Escapes a value for XML attributes and element text; every profile value written below passes
   * through it.
   */
  private static String xml(String s)
  {
    return CATHTMLUtilities.encodeAsHTMLValue(s);
  }

  /**
   * Writes the builder and eraser XML access files into <TempRepPath>/WPS.
   * @return 0 when done, 1 on error
   */
  public int generateWPSWorkplaces(CATWorkplaceServices pUniverse, long stamp)
  {
    CATWorkplaceProfile[] liste = pUniverse.getWorkplaceProfile();
    // A null list is an error, while an empty list still produces both files holding only the
    // envelope.
    if (liste == null) { pUniverse.PWAR("No workplace to be processed!!!"); return 1; }

    // Output goes to a WPS subdirectory of the temporary repository; a non-zero createDirectory
    // result aborts before any file is opened.
    String path = pUniverse.getTempRepPath() + File.separator + "WPS";
    if (pUniverse.createDirectory(path) != 0) return 1;

    pUniverse.POUT(" ");
    pUniverse.POUT("Workplaces generation for the portal server " + _config.Server + ":");
    pUniverse.POUT("-----------------------------------");

    PrintWriter builder = null, eraser = null;
    try {
      // If opening the eraser fails, the builder already opened is closed before returning 1.
      builder = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path + File.separator + _config.ConfigBuilderXMLAccess), "UTF-8"));
      eraser = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path + File.separator + _config.ConfigEraserXMLAccess), "UTF-8"));
    } catch (IOException e) {
      pUniverse.PERR("ERROR while creating WPS output file:" + e);
      if (builder != null) builder.close();
      return 1;
    }
    // Both files share the header and the portal locate envelope; only the builder request carries
    // create-oids.
    String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    builder.println(head);
    builder.println("<request type=\"update\" create-oids=\"true\">");
    builder.println("  <portal action=\"locate\">");
    eraser.println(head);
    eraser.println("<request type=\"update\">");
    eraser.println("  <portal action=\"locate\">");

    // Portlet declarations are written before the content nodes that reference portlets through
    // portletinstance.
    CATAppProfile[] apps = pUniverse.getAppList(liste, 0);
    if (apps != null) {
      for (int i = 0; i < apps.length; i++) {
        // The uid joins AppDir and the application Id, e.g. AppDir "apps" and Id "Edit" give
        // "apps.Edit.webmod".
        builder.println("    <web-app action=\"update\" uid=\"" + xml(_config.AppDir + "." + apps[i].Id) + ".webmod\">");
        builder.println("      <portlet action=\"update\" name=\"" + xml(apps[i].Id) + "\" title=\"" + xml(apps[i].Title) + "\">");
        builder.println("        <parameter name=\"Command\" type=\"string\" update=\"set\">" + xml(apps[i].Command) + "</parameter>");
        builder.println("        <parameter name=\"Document\" type=\"string\" update=\"set\">" + xml(apps[i].Document) + "</parameter>");
        builder.println("        <parameter name=\"URL\" type=\"string\" update=\"set\">" + xml("http://" + apps[i].Server
                        + (apps[i].Port.length() > 0 ? ":" + apps[i].Port : "") + apps[i].URLRoot) + "</parameter>");
        builder.println("      </portlet>");
        builder.println("    </web-app>");
      }
    }

    for (int i = 0; i < liste.length; i++) {
      CATWorkplaceProfile wp = liste[i];
      // Hidden workplaces are skipped in both files, so the eraser names only nodes the builder
      // wrote.
      if (!wp.ShowFlg) continue;
      pUniverse.POUT("    Workplace " + wp.getName(0) + " generation...");
      // The id is escaped once and reused: id "W1" gives label "W1.page" and, by page index,
      // "W1.page.0", "W1.page.1".
      String wpUid = xml(wp.getId(0)) + ".page";
      // Theme and page skin are both resolved under ThemeDir.
      builder.println("    <content-node action=\"update\" uniquename=\"" + wpUid + "\" type=\"label\" theme=\""
                      + xml(_config.ThemeDir + "/" + wp.getThemeRef(null)) + "\">");
      builder.println("      <localedata locale=\"" + xml(pUniverse.getCurrentLanguage()) + "\"><title>" + xml(wp.getName(0)) + "</title></localedata>");
      CATPageProfile[] pages = wp.getPages();
      for (int p = 0; pages != null && p < pages.length; p++) {
        builder.println("      <content-node action=\"update\" uniquename=\"" + wpUid + "." + p + "\" type=\"page\" skin=\""
                        + xml(_config.ThemeDir + "/" + wp.getSkinRef(null)) + "\">");
        builder.println("        <localedata locale=\"" + xml(pUniverse.getCurrentLanguage()) + "\"><title>" + xml(pages[p].getName()) + "</title></localedata>");
        // Each instance becomes a portlet reference by RefAppId; a page with no instances is still
        // written, empty.
        CATAppInstanceProfile[] inst = pUniverse.getAppInstances(pages[p], CATPageProfile.WITHOUT_GENERATIVE_APP);
        for (int j = 0; inst != null && j < inst.length; j++)
          builder.println("        <portletinstance action=\"update\" portletref=\"" + xml(inst[j].RefAppId) + "\"/>");
        builder.println("      </content-node>");
      }
      builder.println("    </content-node>");
      // The eraser names only the label node; in the builder the page nodes exist only as its
      // children.
      eraser.println("    <content-node action=\"delete\" uniquename=\"" + wpUid + "\"/>");
    }
    builder.println("  </portal>");
    builder.println("</request>");
    eraser.println("  </portal>");
    eraser.println("</request>");
    // Both writers are closed, and so flushed, only after their closing tags are written.
    builder.close();
    eraser.close();
    pUniverse.POUT("  -> done: " + _config.ConfigBuilderXMLAccess + " and " + _config.ConfigEraserXMLAccess + " are available in " + path);
    return 0;
  }
}
