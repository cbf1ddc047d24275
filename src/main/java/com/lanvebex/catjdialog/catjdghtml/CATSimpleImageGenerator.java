/*
 * Makes images of a text label painted over a theme skin, with one generator per group string kept
 * in a shared table. Callers get a generator from get(group), then ask it for an image size and an
 * image URI, through either a dialog or a session theme. Each args array holds the state and then
 * the title, and drawImage and getImageSize read it in that order. Theme keys are built from group
 * and state, for example group.state, group.state.Font and group.state.Text.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATSession;

import java.util.Hashtable;

// Generator class for images of simple text drawn in a skin with a font
public class CATSimpleImageGenerator implements CATIImageGenerator {
  public static CATSimpleImageGenerator get(String group) {
    // Lock the whole lookup-then-insert so two threads asking for a new group cannot both build
    // and register a generator.
    synchronized (_generators) {
      CATSimpleImageGenerator generator = (CATSimpleImageGenerator)
                                          _generators.get(group);
      if (generator == null) {
        generator = new CATSimpleImageGenerator(group);
        _generators.put(group, generator);
      }
      return generator;
    }    
  }

  public final CATSize getImageSize(CATDialog dialog, 
                                    String    state,
                                    String    title) {
    CATTheme theme = CATHTMLTheme.getTheme(dialog);
    return getImageSize(theme, new String[] {state, title});
  }

  /**
   * Session variant: resolves the theme from the session's current theme name instead of from a
   * dialog.
   */
  public final CATSize getImageSize(CATSession session, 
                                    String     state,
                                    String     title) {
    CATTheme theme = CATHTMLTheme.getTheme(session, CATTheme.getThemeName(session));
    return getImageSize(theme, new String[] {state, title});
  }

  public final String getImageURI(CATDialog dialog, 
                                  CATSize   size, 
                                  String    state,
                                  String    title) {
    return CATDrawServlet.getImageURI(dialog, this, size, new String[] {state, title});
  }

  public final String getImageURI(CATSession session, 
                                  CATSize    size, 
                                  String     state,
                                  String     title) {
    return CATDrawServlet.getImageURI(session, this, size, new String[] {state, title});
  }

  /**
   * Unlike getImageSize, this also reads the ".Text" color key for the label.
   */
  public void drawImage(CATTheme            theme, 
                        CATIGraphicContext    cg,
                        CATSize             size,
                        String[]            args) {
    CATDrawServlet.drawText(cg, 
                            theme.getSkin(_group+"."+args[0]),
                            theme.getFont(_group+"."+args[0]+".Font"),
                            theme.getColor(_group+"."+args[0]+".Text"),
                            args[1], 
                            size);
  }

  public CATSize getImageSize(CATTheme theme, String[] args) {
    return CATDrawServlet.getTextSize(theme.getSkin(_group+"."+args[0]),
                                      theme.getFont(_group+"."+args[0]+".Font"),
                                      args[1]);
  }

  /**
   * Gives each group a distinct registration name, e.g. group "Tab" yields "SITab".
   */
  public String getName() {
    return "SI"+_group;
  }

  /**
   * Private, so instances only come from get(), which caches them after this registration.
   */
  private CATSimpleImageGenerator(String group) {
    _group = group;
    CATDrawServlet.register(this);
  }

  private String                 _group;
  private static Hashtable       _generators = new Hashtable();
}
