package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

/**
 * Scrolling area implementation in HTML for JDialog    
 */
public class CATScrollRenderer implements CATIImageGenerator 
{
  /**
   * singleton identification
   */
  private static String _name = "SR";

  // Singleton basic support
  // ============================================

  /**
   * Singleton access 
   */
  public static CATScrollRenderer get() {
    // The servlet registry is consulted first, so the constructor, which registers itself, runs
    // only when no "SR" generator is registered yet; the check and the creation are not
    // synchronized.
    CATScrollRenderer generator = (CATScrollRenderer) CATDrawServlet.get(_name);
    if (generator == null)
      generator = new CATScrollRenderer();
    return generator;
  }

  /**
   * Singleton constructor
   */
  private CATScrollRenderer() {
    // registration to the CATDrawServlet
    CATDrawServlet.register(this);
  }

  // Scroller Basic support
  // ============================================

  /**
   * Computes the size of the scroller components.  
   */
  protected final CATSize getScrollerSize(CATTheme theme, boolean bVertical) {
    // Both arrow sizes come from the theme skins' preferred sizes, so a theme lacking either skin
    // breaks the sum below.
    CATSize sizePrevious = getImageSize(theme, new String[] {"Previous"});
    CATSize sizeNext     = getImageSize(theme, new String[] {"Next"}); 
  
    // Vertical stacks the arrows and keeps the width of the previous arrow; horizontal places them
    // side by side, e.g. 12x16 plus 12x16 gives 24x16.
    if (bVertical) {
      return new CATSize(sizePrevious.w, sizePrevious.h + sizeNext.h);
    }
    else {
      return new CATSize(sizePrevious.w + sizeNext.w, sizePrevious.h);
    }
  }
  
  /**
   * Writes the code to begin a scrolling area.
   */
  public final void renderOpenScrollArea(CATHTMLRenderer renderer, 
                                         CATHTMLDocumentWriter writer,
                                         CATDialog         dialog,
                                         CATRect           rect,
                                         boolean           bIsMenu)
                                                 throws IOException {
    // Menus get no scrolling area at all; the close method skips them too, so open and close stay
    // balanced.
    if (bIsMenu)
      return;

    // This id is shared with the arrow ids "P_" and "N_" and with the script calls, so both
    // methods must derive it the same way.
    String comp = "SCROLL@" + renderer.getName(dialog);
    boolean bIsLooseConstr = CATPosition.isLooseConstr(rect);
  
    // A loose rectangle gets a full-width wrapping table and is sized by script on load and
    // resize; a fixed one gets its size written inline below.
    if (bIsLooseConstr) {
      // The init script defines the arrow image URLs as global variables and must be emitted
      // before any handler that reads them.
      renderInitScript(renderer, writer, dialog, rect, bIsMenu);

      // open a table wrapping the scrolling area
      writer.write("<table cellspacing=0 cellpadding=0 width='100%'");
      // Debug mode only colours the wrapper so its bounds are visible.
      if (CATHTMLUtilities.isHtmlDebugMode(dialog))
        writer.write(" border=1 bgcolor=violet bordercolor=darkviolet");
      writer.write("><tr><td width='100%'>");
      // add the javascript support for scroller
      writer.includeScript("Scroller.js");
      // and run the init proc on load to
      // setup the bound of the scrolling div
      writer.addBodyEventHandler("onLoad", "Jdg_initScroller('"+comp+"')", true);
      // setup the resize handler
      writer.addBodyEventHandler("onLoad", "Jdg_resizeDivs()");
      // Resizing the window re-runs the same layout pass as on load, since the loose width depends
      // on the page width.
      writer.addBodyEventHandler("onResize", "Jdg_resizeDivs()");
    }
  
    // scroller component
    writer.write("<div");
    writer.write(" id='"); writer.write(comp); writer.write("'");
    writer.write(" style='");
    if (CATHTMLUtilities.isHtmlDebugMode(dialog))
      writer.write("background-color:tomato;border:1px dashed black;");
    // Hidden overflow is what clips the tabs so only part of the strip shows and the arrows can
    // shift it.
    writer.write("overflow:hidden;");
    writer.write("position:relative;"); // for position:absolute to take relative to us
    // Width 0 lets the loose div take its real width from the onLoad script instead of from its
    // content.
    if (bIsLooseConstr)
      writer.write("width:0;");
    else {
      // The fixed size is written without units, relying on the browser's pixel default.
      writer.write("width:"); writer.write(String.valueOf(rect.w)); writer.write(";");
      writer.write("height:"); writer.write(String.valueOf(rect.h)); writer.write(";");
    }
    writer.write("'");
    writer.write(">");
    // nobr keeps all tabs on one line so they overflow sideways rather than wrapping; the close
    // method ends it.
    if (bIsLooseConstr)
      writer.write("<nobr>");
  }

  /**
   * Writes the code to close a scrolling area.
   */
  public final void renderCloseScrollArea(CATHTMLRenderer renderer, 
                                          CATHTMLDocumentWriter writer,
                                          CATDialog         dialog,
                                          CATRect           rect,
                                          boolean           bIsMenu)
                                                 throws IOException {
    if (bIsMenu)
      return;

    // The same loose test as on open selects the matching closing tags; passing a different rect
    // would unbalance the markup.
    if (CATPosition.isLooseConstr(rect)) {
      writer.write("</nobr>");
   
      // Loose areas get no arrow buttons here; only the fixed branch renders them.
      writer.write("</div>");
   
      writer.write("</td></tr></table>");  // close the wrapping table
    }
    else {
      // we close the div elem
      writer.write("</div>");
      // and add the scroll buttons
      renderScrollArrows(renderer, writer, dialog, rect, bIsMenu);
    }
  }

  /**
   * Writes the scroller buttons. Called from renderCloseScrollArea
   */
  private final void renderScrollArrows(CATHTMLRenderer   renderer, 
                                        CATHTMLDocumentWriter writer,
                                        CATDialog         dialog,
                                        CATRect           rect,
                                        boolean           bIsMenu)
                                                 throws IOException {
    String comp = "SCROLL@" + renderer.getName(dialog);
    // get the size of the arrows
    CATTheme theme = CATHTMLTheme.getTheme(dialog);
    // Left Arrow
    CATSize size = getImageSize(theme, new String[] {"Previous"});
    // The event and the shared component id are passed to the page's scroll functions; the button
    // id is the same id prefixed by "P_".
    String jscode = "previousTab(event, '" +comp+ "');";

    // create a button to prevTab (left tabArrow)
    CATButton_html.renderClickImage(renderer, writer,
                                    getURI(dialog, size.w, size.h, "Previous"), 
                                    null,
                                    "P_"+comp, jscode,
                                    false, null, false);
  
    // Right Arrow
    size = getImageSize(theme, new String[] {"Next"});
    jscode = "nextTab(event, '" +comp+ "');";
  
    CATButton_html.renderClickImage(renderer, writer,
                                    getURI(dialog, size.w, size.h, "Next"),
                                    null,
                                    "N_"+comp, jscode,
                                    false, null, false);
    // Emits the arrow URL globals if not yet done, needed because fixed areas skip the call made
    // in the open method.
    renderInitScript(renderer, writer, dialog, rect, bIsMenu);
    // After load the arrows are enabled or disabled according to the current scroll position.
    writer.addBodyEventHandler("onLoad", 
                               "updateTabArrows('"+comp+"');\n",
                               false);
  }

  /**
   * Javascript init code generator for scroller.
   */
  private void renderInitScript(CATHTMLRenderer         renderer, 
                                CATHTMLDocumentWriter   writer,
                                CATDialog               dialog,
                                CATRect                 rect,
                                boolean                 bIsMenu) {
    // The globals are written once per document, however many scroll areas it holds.
    if (writer.isScriptWritten("ScrollerInit"))
      return;
  
    // get the urls for all tab arrows
    CATTheme theme = CATHTMLTheme.getTheme(dialog);
    // Disabled images reuse the enabled arrow sizes, since getImageSize only knows "Next" and
    // "Previous".
    CATSize  size  = getImageSize(theme, new String[] {"Previous"});
    String   urlLproc    = getURI(dialog, size.w, size.h, "Previous");
    String   urlLdisproc = getURI(dialog, size.w, size.h, "Previous.Disable");
  
    size = getImageSize(theme, new String[] {"Next"});
    String   urlRproc    = getURI(dialog, size.w, size.h, "Next");
    String   urlRdisproc = getURI(dialog, size.w, size.h, "Next.Disable");

    // setup the javascript var that must be globally accessible
    StringBuffer content = new StringBuffer();
    // The URLs are placed inside single-quoted JavaScript strings unescaped, so they must contain
    // no quote.
    content.append("<script language=javascript>\n");
    content.append("var nextArrowTab='");
    content.append(urlRproc);
    content.append("';\nvar previousArrowTab='");
    content.append(urlLproc);
    content.append("';");

    content.append("\nvar nextArrowDisableTab='");
    content.append(urlRdisproc);
    content.append("';\nvar previousArrowDisableTab='");
    content.append(urlLdisproc);
    content.append("';");

    content.append("\n</script>\n");
    writer.writeScript("ScrollerInit", content.toString());
  }

  /**
   * Scroller image URI. 
   */
  protected final String getURI(CATDialog dialog, int w, int h, String cmd) {
    // The command string travels in the URI and comes back as args[0] to drawImage.
    return CATDrawServlet.getImageURI(dialog, this, new CATSize(w,h), new String[] {cmd});
  }
 
  /**
   * Scroller Image generator 
   */
  public void drawImage(CATTheme          theme, 
                        CATIGraphicContext  cg,
                        CATSize           size,
                        String[]          args) {
    // Unknown commands draw nothing and leave the image blank.
    if (args[0].equals("Next")) {
      // draw a right tab-arrow
      theme.getSkin("TabPage.Next").paint(cg, 0, 0, size.w, size.h);
    }
    else if (args[0].equals("Previous")) {
      // draw a left tab-arrow
      theme.getSkin("TabPage.Previous").paint(cg, 0, 0, size.w, size.h);
    }
    else if (args[0].equals("Next.Disable")) {
      // draw a disabled right tab-arrow
      theme.getSkin("TabPage.Next.Disable").paint(cg, 0, 0, size.w, size.h);
    }
    else if (args[0].equals("Previous.Disable")) {
      // draw a disabled left tab-arrow
      theme.getSkin("TabPage.Previous.Disable").paint(cg, 0, 0, size.w, size.h);
    }
  }

  /**
   * Image size retrevial
   */
  public CATSize getImageSize(CATTheme theme, String[] args) {
    // Only the two enabled arrows have sizes; any other command returns null.
    if (args[0].equals("Next")) {
      return theme.getSkin("TabPage.Next").getPreferredSize();
    }
    else if (args[0].equals("Previous")) {
      return theme.getSkin("TabPage.Previous").getPreferredSize();
    }
    return null;
  }

  /**
   * Singleton registration
   */
  public String getName() {
    // This name must match the key used in get so the registry finds the singleton.
    return _name;
  }
}
