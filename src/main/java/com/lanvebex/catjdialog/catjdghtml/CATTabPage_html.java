package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Renders CATTabPage as HTML.
 */
public class CATTabPage_html extends CATHTMLWidgetRenderer implements CATIImageGenerator {
  /**
   * Registering lets the servlet route image requests named "Tab" back to this renderer.
   */
  public CATTabPage_html() {
    CATDrawServlet.register(this);                             // for image streaming
  }

//////////////////////////////////////////////////////////////////
//   RENDER methods
/////////////////////////////////////////////////////////////////

  public void render(CATHTMLRenderer renderer,
                     CATHTMLDocumentWriter writer,
                     CATDialog dialog,
                     CATRect rect)
                     throws IOException {
    // Registering for selection refreshes lets a server-side selection change re-render the page.
    CATTabPage tb = (CATTabPage)dialog;

    // subscribe to selection refreshes
    ((CATCallbackSource)tb).
      addCallback(CATPrivate._refreshSelection,
                                              renderer, "onInternalChange", null);

    // locate the child of the tab based on its selection
    CATHTMLUtilities.DialogAndConstr dc = CATHTMLUtilities.simplifyChild(((CATDialog)tb).getChild(tb.getSelection()), new GC(0,0,rect.w, rect.h, 0, 3));

    // With no selected child nothing is written, not even the border or tabs.
    if (dc == null)
       return;  // no tab, no rendering of content

    // get a name for the component
    String comp = renderer.getName(dialog);

    // In some of the words below, we use transparent gifs to add blank
    // space to make it easier to manipulate cell size in DHTML 
    // (some browsers will impose cell width based on what they find
    // in just one cell of the whole column...)
    String tspacer = "<img src=\"" + renderer.getIconURI("blank.gif") +
                     "\" width=\"1\" height=\"1\" border=\"0\">";

    // The hidden field holds the selected tab id; clicking a tab submits a new id through it.
    writer.addHiddenInput(comp, tb.getSelection());

    // get the margins of the skin
    CATTheme theme = CATHTMLTheme.getTheme(dialog);
    CATSkin  bord = theme.getSkin("TabPage.Border");
    CATRect  margins = bord.getMargins();

    writer.write("<table cellpadding=0");
    if (CATHTMLUtilities.isHtmlDebugMode(dialog)) {
      writer.write(" cellspacing=2");
      CATHTMLUtilities.writeDebugTableBorderTags(renderer, writer, dialog);

    }
    else
      writer.write(" cellspacing=0");
    // Loose rectangles stretch to fill the parent; fixed ones force a reload on resize since their
    // pixel sizes were computed server-side.
    if (CATPosition.isLooseConstr(rect)) {
      // loose position
      if (CATPosition.isHJustOrUnk(rect))
        {writer.write(" width='100%'"); }
      if (CATPosition.isVJustOrUnk(rect))
        {writer.write(" height='100%'"); }
    }
    else {
      // fixed position
      writer.setReloadOnResize();
  }
    writer.writeln(">");

    // First table row: top corners and a tab for each child
    writer.write("<tr>");
    // -> LT tab
    
    // Allows for tabs to use all the dialog size
    CATRect tabRect = new CATRect(0,0, rect.w-margins.x-margins.w, margins.y);

    // when tab cannot fit in the space dialog, a scroll is neeeded
    boolean bNeedScrl = false; 

    // test if the scroller should be rendered when pages are visible
    if (tb.getTabVisibility()) {
      // The tab row is at least as tall as the top margin and at least as tall as the tallest tab.
      CATSize tabSz = getTabsSize(dialog);
      tabRect.h = Math.max(tabRect.h, tabSz.h);

      // if loose position we take for granted that a scroller
      // will be needed
      if (CATPosition.isLooseConstr(rect)) {
        // A loose width is unknown here, so the scroller is always set up and its script decides
        // on load.
        bNeedScrl = true;
      }
      else
      if (tabSz.w > tabRect.w) {
        // Arrow width is taken from the tab space, e.g. 300 available minus 24 of arrows leaves
        // 276 for tabs.
        bNeedScrl = true;
        // reserve space for the scroller
        CATSize scrlSz = _sr.getScrollerSize(theme, false);
        tabRect.w -= scrlSz.w;
      }
    }

    writer.write("<td nowrap align=right valign=bottom");
    writer.write(" width=");
      writer.write(String.valueOf(margins.x));
      writer.write(" height=");
      writer.write(String.valueOf(tabRect.h));
    writer.write("><img class=JdgDynImg src='");
    // Corner images are cut to exactly the margin size, matching the cases in drawImage.
    writer.write(getURI(dialog, margins.x, margins.y, "LT"));
    writer.write("'></td>");

    // -> Tabs
    writer.write("<td nowrap");
    writer.write(" class=JdgTopWPF");
    writer.write(" width='100%'"); // background extended to the right
    writer.write(" background='");
    // The top edge is a 10-pixel strip meant to tile as a cell background.
    writer.write(getURI(dialog, 10, margins.h, "T"));
    writer.write("'>");
    if (tb.getTabVisibility()) {
      // open the scrolling area when scrollers are needed
      if (bNeedScrl)
        _sr.renderOpenScrollArea(renderer, writer, dialog, tabRect, false);

      for (Enumeration e = tb.getTabs(); e.hasMoreElements(); ) {
        String tabId   = (String)e.nextElement();
        String label   = tb.getTabTitle(tabId);
        boolean bSel   = tabId.equals(tb.getSelection());
        // Each tab image is as wide as its label needs but as tall as the row, so all tabs align.
        CATSize tabSz  = getImageSize(theme, new String[] {bSel?"S":"N", label});
        if (bSel) {
          CATButton_html.renderClickImage(renderer, writer,
                                          getURI(dialog, tabSz.w, tabRect.h, "S", label),
                                          null,
                                          "TAB_"+tabId+"@"+comp, 
                                          null,
                                          true, label, false);
        }
        else {
          // Unselected tabs get a highlight image for hover and submit their id via the hidden
          // field; the selected tab has no action.
          String normal = getURI(dialog, tabSz.w, tabRect.h, "N", label);
          String hilight = getURI(dialog, tabSz.w, tabRect.h, "H", label);
          // write the js behavior match for component reloading
          String jscode = "return submitHidden('" + comp + "','"+ tabId + "','"+writer.getFormName()+"');";
          // create button to select new tab
          CATButton_html.renderClickImage(renderer, writer,
                                          normal, hilight,
                                          "TAB_"+tabId+"@"+comp,
                                          jscode,
                                          true, label, false);
        }
      }
      // add scrollbuttons
      if (bNeedScrl)
        _sr.renderCloseScrollArea(renderer, writer, dialog, tabRect, false);
    }
    writer.writeln("</td>");

    // -> RT tab
    writer.write("<td nowrap align=left valign=bottom");
    writer.write(" width=");
      writer.write(String.valueOf(margins.w));
    writer.write("><img class=JdgDynImg src='");
    writer.write(getURI(dialog, margins.w, margins.y, "TR"));
    writer.writeln("'></td>");

    writer.writeln("</tr>");

    // Second table row: left edge, child dialog, right edge

    writer.write("<tr>");
    // -> left edge
    int fitChildW = rect.w-margins.x-margins.w;
    // The child gets what remains after the tab row and bottom margin, e.g. 400 minus 24 minus 4
    // gives 372.
    int fitChildH = rect.h-tabRect.h-margins.h;

    writer.write("<td nowrap align=right");
    writer.write(" background='");
    writer.write(getURI(dialog, margins.x, FIXED_BORDER_LENGTH, "L"));
    writer.write("'>");
    // The spacer keeps the edge column from collapsing when it has no other content.
    writer.write(tspacer); // write spacer to ensure that column has good size
    writer.writeln("</td>");

    // -> child dialog
    writer.write("<td class=TabPageContent");
    if (CATPosition.isLooseConstr(rect)) {
      // loose position
      if (CATPosition.isHJustOrUnk(rect))
        writer.write(" width='100%'");
      if (CATPosition.isVJustOrUnk(rect))
        writer.write(" height='100%'");
    }
    else {
      // fixed position
      writer.write(" width=");
      writer.write(String.valueOf(fitChildW));
      writer.write(" height=");
      writer.write(String.valueOf(fitChildH));
    }
    writer.write(" valign=top"); // use TOP alignment when cell bigger than child
    writer.write(">");
    // The child is laid out from the origin with the fitted size and keeps its own justification.
    renderer.render(writer, dc._dialog, new CATPosition(0,0,fitChildW, fitChildH, dc._gc._justify));
    writer.write("</td>");

    // -> right edge
    writer.write("<td nowrap align=left");
    writer.write(" background='");
    writer.write(getURI(dialog, margins.w, FIXED_BORDER_LENGTH, "R"));
    writer.write("'>");
    writer.write(tspacer);
    writer.writeln("</td>");
    writer.write("</tr>");

    // Third table row: LB, B, RB corners
    writer.write("<tr>");
    // -> LB
    writer.write("<td nowrap align=right valign=top");
    writer.write(" height=");
    writer.write(String.valueOf(margins.h));
    writer.write("><img class=JdgDynImg src='");
    writer.write(getURI(dialog,margins.x, margins.h, "BL"));
    writer.writeln("' border=0></td>");


    // -> B
    writer.write("<td nowrap valign=top");
    writer.write(" background='");
    writer.write(getURI(dialog, FIXED_BORDER_LENGTH, margins.h, "B"));
    writer.write("'>");
    writer.write(tspacer);
    writer.writeln("</td>");
   
    // -> RB
    writer.write("<td nowrap align=right valign=top");
    writer.write("><img class=JdgDynImg src='");
    writer.write(getURI(dialog, margins.w, margins.h, "BR"));

    writer.writeln("'></td>");


    writer.writeln("</tr></table>");
  }

  public void translateMessage(CATNotificationList nl,
                               CATDialog dialog,
                               String method,
                               String parameters) {
    ((CATTabPage)dialog)._internalSetSelection(nl, method);
  }

  /**
   * Edge images are drawn this long and tiled by the browser along the stretched side.
   */
  protected static final int FIXED_BORDER_LENGTH = 10;  // length of the stretched border images

//////////////////////////////////////////////////////////////////////
//     size (preferred and maximal)
////////////////////////////////////////////////////////////////////

  public CATSize computeSize(CATDialog dialog) {
    CATTabPage tb = (CATTabPage) dialog;
    CATDialog child = ((CATDialog) tb).getChild(tb.getSelection());
    // A page with no selected child reports zero size, consistent with render writing nothing.
    if (child == null) {
      return new CATSize(0,0);
    }

    CATTheme theme = CATHTMLTheme.getTheme(dialog);
    CATSkin  bord = theme.getSkin("TabPage.Border");
    CATRect  margins = bord.getMargins();

    CATSize tabsSize = getTabsSize(dialog);
    CATSize childSize = getSize(child);

    int w = childSize.w + margins.x + margins.w;
    // Height uses the larger of tab row and top margin, as render does for the row.
    int h = Math.max(tabsSize.h, margins.y) + childSize.h + margins.h;

    return new CATSize(w, h);
  }

  public CATSize getTabsSize(CATDialog dialog) {
    CATTabPage tb = (CATTabPage) dialog;
    CATTheme theme = CATHTMLTheme.getTheme(dialog);
    Enumeration e = tb.getTabs();
    int w = 0;
    int h = 0;

    // Hidden tabs contribute zero size, so no scroller or row height is reserved.
    if (tb.getTabVisibility()) {
      while (e.hasMoreElements()) {
        String tabId = (String)e.nextElement();
        String label = tb.getTabTitle(tabId);
        boolean bSel = tabId.equals(tb.getSelection());
        // The selected tab is measured with its own style, which may differ in size from the
        // normal one.
        CATSize tabSz = getImageSize(theme, new String[] {bSel?"S":"N", label});
        w += tabSz.w;  
        h = Math.max(h, tabSz.h);
      }
    }

    return new CATSize(w, h);
  }

//////////////////////////////////////////////////////////////////
//  IMAGE management
/////////////////////////////////////////////////////////////////

  private final String getURI(CATDialog dialog, int w, int h, String cmd) {
    return CATDrawServlet.getImageURI(dialog, this, new CATSize(w,h), new String[] {cmd});
  }

  private final String getURI(CATDialog dialog, int w, int h, String cmd, String title) {
    return CATDrawServlet.getImageURI(dialog, this, new CATSize(w,h), new String[] {cmd, title});
  }


  public void drawImage(CATTheme            theme, 
                        CATIGraphicContext  cg,
                        CATSize             size,
                        String[]            args) {
     // Tab and arrow commands are handled first; anything else is treated as a border piece.
     if (args[0].equals("N")) {
      // draw not-selected tab with arg[1] title
      CATDrawServlet.drawText(cg, 
                              theme.getSkin("TabPage.Normal"),
                              theme.getFont("TabPage.Font"),
                              theme.getColor("TabPage.Text"),
                              args[1], 
                              size);
    }
    else if (args[0].equals("H")) {
      // draw highlighted tab with arg[1] title
      CATDrawServlet.drawText(cg, 
                              theme.getSkin("TabPage.Highlight"),
                              theme.getFont("TabPage.Highlight"),
                              theme.getColor("TabPage.Highlight"),
                              args[1], 
                              size);
    }
    else if (args[0].equals("S")) {
      // draw selected tab with arg[1] title
      CATDrawServlet.drawText(cg, 
                              theme.getSkin("TabPage.Selected"),
                              theme.getFont("TabPage.Selected"),
                              theme.getColor("TabPage.Selected"),
                              args[1], 
                              size);
    }
    else if (args[0].equals("Next")) {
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
    else {
      // draw a part of the border skin
      CATSkin bord = theme.getSkin("TabPage.Border");

      // paint an opaque background under the border part
      cg.fillRect(theme.getColor("Background"), 0,0,size.w, size.h);

      // get margins of the skin
      CATRect  margins = bord.getMargins();
      // Border pieces paint the whole skin at an offset so only the wanted part falls in the
      // image, e.g. "TR" shifts left by the left margin to show the right corner.
      if (args[0].equals("LT")) {
        bord.paint(cg, 0, 0, margins.x + margins.w, margins.y + margins.h);
      }
      else if (args[0].equals("TR")) {
        bord.paint(cg, -margins.x, 0, margins.x + margins.w, margins.y + margins.h);
      }
      else if (args[0].equals("BL")) {
        bord.paint(cg, 0, -margins.y, margins.x + margins.w, margins.y + margins.h);
      }
      else if (args[0].equals("BR")) {
        bord.paint(cg, -margins.x, -margins.y, margins.x + margins.w, margins.y + margins.h);
      }
      else if (args[0].equals("T")) {
        // draw the top edge of the border
        bord.paint(cg, -margins.x, size.h-margins.y, size.w+margins.x+margins.w, margins.y + margins.h);
      }
      else if (args[0].equals("B")) {
        // draw the bottom edge of the border
        bord.paint(cg, -margins.x, -margins.y, size.w+margins.x+margins.w, margins.y + margins.h);
      }
      else if (args[0].equals("L")) {
        // draw the left edge of the border
        bord.paint(cg,size.w-margins.x, -margins.y, margins.x + margins.w, size.h+margins.y+margins.h);
      }
      else if (args[0].equals("R")) {
        // draw the right edge of the border
        bord.paint(cg, -margins.x, -margins.y, margins.x + margins.w, size.h+margins.y+margins.h);
      }
   }
  }

  /**
   * Border pieces return null here; their sizes are always given by the caller through the URI.
   */
  public CATSize getImageSize(CATTheme theme, String[] args) {
    if (args[0].equals("N")) {
      return CATDrawServlet.getTextSize(theme.getSkin("TabPage.Normal"),
                                        theme.getFont("TabPage.Font"),
                                        args[1]);
    }
    else if (args[0].equals("H")) {
      return CATDrawServlet.getTextSize(theme.getSkin("TabPage.Highlight"),
                                        theme.getFont("TabPage.Highlight"),
                                        args[1]);
    }
    else if (args[0].equals("S")) {
      return CATDrawServlet.getTextSize(theme.getSkin("TabPage.Selected"),
                                        theme.getFont("TabPage.Selected"),
                                        args[1]);
    }
    else if (args[0].equals("Next")) {
      return theme.getSkin("TabPage.Next").getPreferredSize();
    }
    else if (args[0].equals("Previous")) {
      return theme.getSkin("TabPage.Previous").getPreferredSize();
    }
    return null;
  }

  /**
   * All tab pages share the one scroll renderer instance.
   */
  private CATScrollRenderer _sr = CATScrollRenderer.get();

  public String getName() { return "Tab"; }
}
