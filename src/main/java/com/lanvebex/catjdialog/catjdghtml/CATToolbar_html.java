/*
 * Renders a toolbar dialog as HTML in one of two forms. The first is a strip of generated button
 * images driven by the toolbar's menu model. The second, used when the parent is a CATBrowser, is
 * a row or column of fixed-size buttons followed by a filler cell. For the first form,
 * getToolbarSize adds up per-item sizes measured by the ToolbarDrawer, and renderToolbar then
 * walks the same items again. It stretches each item to the toolbar's cross size and tracks its
 * offset, so the drawer can paint the matching slice of one shared background. Each image is
 * addressed by a URI whose string key holds style, orientation, offsets, state, icon and label,
 * and the drawer reads that key back when painting. Click scripts call submitHidden with the
 * dialog's HTML name, and translateMessage hands the posted key back to the toolbar for
 * activation.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATBrowser;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATJDialogPrefs;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuModelDisabledEx;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjdialog.theme.CATColorFactory;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageFilter;
import com.lanvebex.catjdialog.theme.CATImageFactory;
import com.lanvebex.catjdialog.theme.CATMaskFilter;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATSkinDefault;
import com.lanvebex.catjdialog.theme.CATSkinImage;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stateless apart from the shared static drawer and scroll renderer, plus one browser-toolbar
 * image generator per instance.
 */
public class CATToolbar_html extends CATHTMLWidgetRenderer {
    /**
     * Builds the click script for plain tool items. It is also passed to
     * CATMenuServlet.renderMenuAsJSArray for submenu entries, so every entry ends up calling
     * submitHidden with the same HTML name and form.
     */
    private static class ToolbarScriptRenderer implements  CATHTMLUtilities.ScriptRenderer {
        private String _htmlName;
        private String _formName;
        public ToolbarScriptRenderer(String htmlName, String formName) {
            _htmlName = htmlName;
            _formName = formName;
        }
        /**
         * With htmlName "tb1", itemName "Save" and form "f", this yields return
         * submitHidden('tb1','Save','f'); and the leading return lets the handler's result decide
         * whether the click continues.
         */
        public String getScript(String itemName) {
            return "return submitHidden('"+_htmlName+"','"+itemName+"','"+_formName+"');";
        }
    }
    // Scroll support
    private static CATScrollRenderer _sr = CATScrollRenderer.get();
    /**
     * Picks the browser layout when the parent is a CATBrowser and otherwise renders the generic
     * image strip. A toolbar with no menu model writes nothing at all, not even its hidden input.
     */
    public void render(CATHTMLRenderer renderer,
                       CATHTMLDocumentWriter writer,
                       CATDialog dialog,
                       CATRect reqRect) throws IOException {
        if (dialog.getParent() instanceof CATBrowser) {
            renderBrowserToolbar(renderer, writer, dialog, reqRect);
        } else {
            CATToolbar toolbar = (CATToolbar)dialog;
            // Layout 0 is the vertical layout
            boolean isVertical = (toolbar.getLayout() == 0);

            CATMenuModel model = toolbar.getModel();
            if (model == null)
                return;

            // The display policy comes from the session environment. computeSize reads it the same
            // way, so the reserved size and the drawn images are based on the same text/icon
            // choice.
            int displayPolicy =
               CATJDialogPrefs.getToolbarDisplayPolicy(new CATSetting(dialog.getSession().getEnv(), false));

            String htmlName = renderer.getName(dialog);
            // Hidden field named after the dialog, starting empty. The click scripts pass this
            // same name to submitHidden.
            writer.addHiddenInput(htmlName,"");

            // The form name is captured once here, so every item script and submenu entry targets
            // the same form.
            CATHTMLUtilities.ScriptRenderer scriptRenderer = new ToolbarScriptRenderer(htmlName, writer.getFormName());

            // Set and display policy to Toolbar
            renderToolbar(renderer, writer, dialog, model, reqRect, displayPolicy, isVertical,
                          false,  // no scrolling
                          scriptRenderer,
                          "Toolbar");
        }
    }

    /**
     * Translate post parameters to logical format.
     */
    public void translateMessage(CATNotificationList destination,
                                 CATDialog            dialog,
                                 String               key,
                                 String               msg) {
        // Null and empty keys are ignored, so a post that carries no item name activates nothing.
        // Any other key goes unchanged to _internalActivate, which decides what it means.
        if (key == null)
            return;
        if (key.length() == 0)
            return;
        CATToolbar toolbar = (CATToolbar)dialog;
        toolbar._internalActivate(destination, key);
    }
    /**
     * Substituted whenever an item has no icon or the theme has no image under that name.
     * renderToolbar and getToolbarSize apply the same substitution, so the measured size and the
     * drawn image agree.
     */
    private static String DEFAULT_TOOLBAR_ICON = "DefaultToolbarIcon";



    /**
     * An invisible dialog takes no space. A browser toolbar reserves a fixed size, and any other
     * toolbar is measured from its items.
     */
    public CATSize computeSize(CATDialog dialog) {
        if (!dialog.getVisibility())
            return new CATSize(0,0);

        if (dialog.getParent() instanceof CATBrowser) {
            // Same 60x42 that BrowserToolbarImageGen.getImageSize returns for every key.
            return new CATSize(60, 42);
        } else {
            CATToolbar toolbar = (CATToolbar)dialog;
            CATMenuModel model = toolbar.getModel();
            if (model == null)
                return new CATSize(0,0);

            // Orientation and policy are derived exactly as in render, so the size reported here
            // matches what renderToolbar draws.
            boolean isVertical = (toolbar.getLayout() == 0);

            int displayPolicy =
               CATJDialogPrefs.getToolbarDisplayPolicy(new CATSetting(dialog.getSession().getEnv(), false));
            return getToolbarSize(dialog, model, displayPolicy, isVertical, "Toolbar");

        }
    }

    /**
     * public toolbar renderer
     */
    public static void renderToolbar(CATHTMLRenderer renderer, 
                                     CATHTMLDocumentWriter writer,
                                     CATDialog       dialog,
                                     CATMenuModel    model,
                                     CATRect         reqRect,
                                     int             displayPolicy,
                                     boolean         isVertical,
                                     boolean         scroll,
                                     CATHTMLUtilities.ScriptRenderer  scriptRenderer,
                                     String          styleName) throws IOException {

        // The null filter argument asks the model for all top-level items. If the model returns no
        // enumeration, nothing is written, including the scroll area.
        Enumeration items = model.getItems(null,dialog);
        if (items == null)
            return;

        String htmlName = renderer.getName(dialog);

        // Get image enumeration
        Vector vitems = new Vector();
        // Items are copied into a Vector because each step needs the total count and the item's
        // index, both for sizing and to skip the space after the last item.
        while (items.hasMoreElements())
            vitems.addElement(items.nextElement());
        CATTheme theme = CATHTMLTheme.getTheme(dialog);

        // Compute dialog size
        CATSize theSize = getToolbarSize(dialog, model, displayPolicy, isVertical, styleName);

        // Compute effective requested size
        CATRect effReqRect;
        // The requested rectangle only matters for the scroll area; without one, the toolbar's own
        // computed size is used.
        if (reqRect != null)
            effReqRect = reqRect;
        else
            effReqRect = new CATRect(0, 0, theSize.w, theSize.h);

        // Open scroll area
        if (scroll)
            _sr.renderOpenScrollArea(renderer, writer, dialog, effReqRect, isVertical);

        // Open table
        if (isVertical)
            writer.writeln("<table cellspacing=0 cellpadding=0>");
        else if (!scroll)
            writer.writeln("<nobr>");

        // May not support disabled state
        CATMenuModelDisabledEx dmodel = null;
        // Models without the disabled extension leave dmodel null, so all their items render as
        // enabled.
        if (model instanceof CATMenuModelDisabledEx)
            dmodel = (CATMenuModelDisabledEx)model;

        // compute space size
        CATSize spaceSize = _tbd.getSpaceSize(dialog, styleName, isVertical);
        // Space images span the full cross axis of the toolbar: a vertical toolbar's spacer is as
        // wide as the toolbar, and a horizontal one is as tall.
        if (isVertical)
            spaceSize.w = theSize.w;
        else
            spaceSize.h = theSize.h;
        // Built lazily on the first space that is actually written. All later spaces reuse this
        // URI, which keeps the offsets of that first space.
        String spaceURI = null;

        // compute separator size, but do not do this now: do it only when needed !
        CATSize separatorSize = null;
        // A null URI means no separator has been seen yet. separatorSize is set in the same step,
        // so it is never read while still null.
        String separatorURI = null;

        // Offset of component on composite
        int offx = 0;
        // Running position of the current item inside the whole toolbar, passed into each image
        // key so the drawer can paint the right slice of the toolbar background.
        int offy = 0;

        // Each item writes one image. For a vertical toolbar that image sits in its own table row;
        // for a horizontal one images simply follow each other inline.
        for (int i=0; i<vitems.size(); i++) {
            String item = (String)vitems.elementAt(i);
            // Entries equal to this sentinel string are drawn as separators instead of being
            // looked up as items in the model.
            if ("$$$separator$$$".equals(item)) {
                // Size and URI are computed once, using the offsets of the first separator, and
                // reused for every later separator.
                if (separatorURI == null) {
                    separatorSize = _tbd.getSeparatorSize(dialog, styleName, isVertical);
                    if (isVertical)
                        separatorSize.w = theSize.w;
                    else
                        separatorSize.h = theSize.h;
                    separatorURI = _tbd.getSeparatorURI(dialog, separatorSize, styleName, isVertical, offx, offy, theSize);
                }

                if (isVertical)
                    writer.writeln("<tr><td>");
                // A separator is a plain image with no name, highlight, title or click script, so
                // it cannot be activated.
                CATButton_html.renderClickImage(renderer, writer, separatorURI,
                                                null,   // highlight
                                                null,   // name
                                                null,   // click script
                                                false,  // not a button
                                                null,   // no title
                                                false); // not disabled
                if (isVertical)
                    writer.writeln("</td></tr>");

                // Moves the running offset along the main axis by the separator's length;
                // separators are not followed by a space.
                if (isVertical)
                    offy += separatorSize.h;
                else
                    offx += separatorSize.w;
            } else {
                String icon = null;
                // Text-only mode leaves icon null. Every other mode always ends up with some icon
                // name, falling back to the default icon.
                if (displayPolicy != CATJDialogPrefs.TOOLBAR_TEXT_ONLY) {
                    icon = model.getItemIcon(item, dialog);
                    if ((icon == null) || (theme.getImage(icon) == null))
                        icon = DEFAULT_TOOLBAR_ICON;
                }
                // An item without a label shows its own item name, both as text and as the image
                // title.
                String label = model.getItemLabel(item, dialog);
                if (label == null)
                    label = item;
                String texticon = null;
                // Icon-only mode leaves texticon null, so the drawer and sizer skip the text
                // entirely.
                if (displayPolicy != CATJDialogPrefs.TOOLBAR_ICON_ONLY)
                    texticon = label;

                // Only the text-bottom policy puts the label under the icon; every other policy
                // puts it to the right.
                char labelPos = (displayPolicy == CATJDialogPrefs.TOOLBAR_ICON_TEXTBOTTOM ? 'B' : 'R');

                // Index and count are passed so the sizer can add background margins only to the
                // first and last items. The cross axis is then forced to the toolbar size so all
                // cells line up.
                CATSize itemSize = _tbd.getImageSize(dialog, styleName, isVertical, "Normal", icon, texticon, labelPos, i, vitems.size());
                if (isVertical)
                    itemSize.w = theSize.w;
                else
                    itemSize.h = theSize.h;
                String normalURI = null;
                String hilightURI = null;
                String script = null;
                
                boolean isSubMenu = model.isSubMenu(item, dialog);

                // A disabled item gets only a "Disabled" image. It has no highlight image and no
                // script, so clicking it does nothing.
                boolean disabled = (dmodel != null) && (dmodel.isDisabled(item, null));

                if (disabled) {
                    normalURI = _tbd.getImageURI(dialog, itemSize, styleName, isVertical, "Disabled", icon, texticon, isSubMenu, offx, offy, theSize, labelPos);
                } else {
                    normalURI = _tbd.getImageURI(dialog, itemSize, styleName, isVertical, "Normal", icon, texticon, isSubMenu, offx, offy, theSize, labelPos);
                    hilightURI = _tbd.getImageURI(dialog, itemSize, styleName, isVertical, "Highlight", icon, texticon, isSubMenu, offx, offy, theSize, labelPos);
                    if (isSubMenu) {
                        // The session manager supplies icon URIs and is passed to the submenu
                        // array renderer.
                        CATHTMLSessionManager manager =
                            (CATHTMLSessionManager)CATHTMLSessionManager.getSessionManager(dialog.getSession());
                        
                        // The Menu.js include and the popupExpandIcon variable are written at most
                        // once per document, however many submenu items or toolbars share the
                        // page.
                        if (!writer.isScriptWritten("InitMenu")) {
                            writer.includeScript("Menu.js");
                            writer.writeScript("InitMenu",
                                               "<script>\n"+
                                               "popupExpandIcon = '"+manager.getIconURI("Theme_"+CATTheme.getThemeName(dialog)+"/PopupExpand.gif")+"';\n"+
                                               "</script>");
                        }

                        // For a submenu item, the click opens a popup. The script becomes
                        // JdgToolbar_raisePopup(event, <array>), where the array comes from
                        // renderMenuAsJSArray and its leaf entries use the same scriptRenderer as
                        // plain items.
                        StringBuffer scriptBuf = new StringBuffer("JdgToolbar_raisePopup(event, ");
                        scriptBuf.append(CATMenuServlet.renderMenuAsJSArray(model, item, dialog, manager, scriptRenderer));
                        scriptBuf.append(')');
                        script = scriptBuf.toString();
                    } else {
                        // Plain items submit their item name directly through the script renderer.
                        script = scriptRenderer.getScript(item);
                    }
                }
            
                if (isVertical)
                    writer.writeln("<tr><td>");
                // The element name is "TOOL_" plus the normalized item name plus "@" plus the
                // dialog's HTML name; normalize keeps quotes and markup characters out of it.
                CATButton_html.renderClickImage(renderer, writer, normalURI, hilightURI,
                                                "TOOL_"+normalize(item)+"@"+htmlName,
                                                script,   // click script
                                                true,     // button
                                                label,
                                                false);   // not disabled
                if (isVertical)
                    writer.writeln("</td></tr>");

                // The offset moves past the item before the space is drawn, so the space's key
                // records where the space begins.
                if (isVertical)
                    offy += itemSize.h;
                else 
                    offx += itemSize.w;

                // Write space if needed
                if ((spaceSize.w > 0) && (spaceSize.h > 0)) {
                    // A space is written only between items, never after the last one. It is
                    // skipped entirely when the theme's space is zero on the main axis.
                    if (i< (vitems.size()-1)) {
                        // Built once and shared by every space, keeping the offsets of the first
                        // space.
                        if (spaceURI == null)
                            spaceURI = _tbd.getSpaceURI(dialog, spaceSize, styleName, isVertical, offx, offy, theSize);
                        if (isVertical)
                            writer.writeln("<tr><td>");
                        CATButton_html.renderClickImage(renderer, writer, spaceURI,
                                                        null,  // highlight
                                                        null,  // name
                                                        null,  // click script
                                                        false, // not a button
                                                        null,  // plain text
                                                        false); // active
                        if (isVertical)
                            writer.writeln("</td></tr>");

                        if (isVertical)
                            offy += spaceSize.h;
                        else
                            offx += spaceSize.w;
                    }
                }
            }
        }
        // Closes whichever wrapper was opened: a table for vertical, nobr for horizontal without
        // scrolling, and nothing for horizontal with scrolling.
        if (isVertical)
            writer.writeln("</table>");
        else if (!scroll)
            writer.writeln("</nobr>");
        
        // Close scroll area
        if (scroll)
            _sr.renderCloseScrollArea(renderer, writer, dialog, effReqRect, isVertical);
    }



    /**
     * Measures the toolbar. Along the main axis it sums item lengths plus one space between each
     * pair of entries (separators included); across it, it takes the largest item. For example, a
     * horizontal strip of widths 24, 30 and 24 with a space of 2 gives 24+2+30+2+24 = 82 wide.
     */
    public static CATSize getToolbarSize(CATDialog dialog,
                                         CATMenuModel  model,
                                         int displayPolicy,
                                         boolean isVertical,
                                         String          styleName) {
        CATSize size = new CATSize(0,0);
        // An empty result stays 0x0, which renderToolbar then uses for the cross size of every
        // image.
        Enumeration items = model.getItems(null,dialog);
        if (items == null)
            return size;

        // Get image enumeration
        Vector vitems = new Vector();
        while (items.hasMoreElements())
            vitems.addElement(items.nextElement());
        CATTheme theme = CATHTMLTheme.getTheme(dialog);

        int imgW;
        int imgH;

        // compute space size
        CATSize spaceSize = _tbd.getSpaceSize(dialog, styleName, isVertical);

        // compute separator size, but do not do this now: do it only when needed !
        CATSize separatorSize = null;
        // Each entry is measured with the same key values renderToolbar uses, except that here the
        // cross axis is not stretched.
        for (int i=0; i<vitems.size(); i++) {
            String item = (String)vitems.elementAt(i);
            CATSize itemSize = null;

            if ("$$$separator$$$".equals(item)) {
                // Separators share one measured size, fetched the first time one appears.
                if (separatorSize == null)
                    separatorSize = _tbd.getSeparatorSize(dialog, styleName, isVertical);
                itemSize = separatorSize;
            } else {
                // The icon, label and label-position choices mirror renderToolbar; if they differ,
                // the reserved size no longer matches the drawn images.
                String icon = null;
                if (displayPolicy != CATJDialogPrefs.TOOLBAR_TEXT_ONLY) {
                    icon = model.getItemIcon(item, dialog);
                    if ((icon == null) || (theme.getImage(icon) == null))
                        icon = DEFAULT_TOOLBAR_ICON;
                }
                String label = model.getItemLabel(item, dialog);
                if (label == null)
                    label = item;
                String texticon = null;
                if (displayPolicy != CATJDialogPrefs.TOOLBAR_ICON_ONLY)
                    texticon = label;

                char labelPos = (displayPolicy == CATJDialogPrefs.TOOLBAR_ICON_TEXTBOTTOM ? 'B' : 'R');
                itemSize = _tbd.getImageSize(dialog, styleName, isVertical, "Normal", icon, texticon, labelPos, i, vitems.size());
            }

            // Vertical: heights add up and the widest item sets the width. Horizontal is the same
            // with the axes swapped.
            if (isVertical) {
                imgW = itemSize.w;
                imgH = itemSize.h;
                size.h += imgH;
                size.w = Math.max(size.w, imgW);
                // Nothing is added after the last entry, matching renderToolbar, which writes no
                // trailing space.
                if (i< (vitems.size()-1)) {
                    size.h += spaceSize.h;
                }
            } else {
                imgW = itemSize.w;
                imgH = itemSize.h;
                size.w += imgW;
                size.h = Math.max(size.h, imgH);
                if (i< (vitems.size()-1)) {
                    size.w += spaceSize.w;
                }
            }
        }
        return size;
    }

    /**
     * Generates every image of the generic toolbar from string keys. The number of key entries
     * tells the kind of image: 2, 3 or 8 entries for sizing a space, a separator or a button, and
     * 6, 7 or 11 entries for drawing a background space, a separator or a button.
     */
    protected static class ToolbarDrawer implements CATIImageGenerator {
        /**
         * Constructing the drawer registers it with CATDrawServlet, so the single static instance
         * below is the one registered for the generic toolbar.
         */
        public ToolbarDrawer() {
            CATDrawServlet.register(this);
        }
        /**
         * Draw image into a graphic context.
         * Called when a URI is requested by the HTTP server.
         *
         * @param theme the theme for the image.
         * @param gc the graphic context to be used for drawing the content image.
         * @param size the size of the image to be generated.
         * @param key the key that uniquely identify the image.
         *
         * @see CATDrawServlet
         */
        public void drawImage(CATTheme theme, CATIGraphicContext gc, CATSize size, String[] key) {
            // Every drawing key starts with style, orientation flag, the image's offset inside the
            // toolbar, and the whole toolbar's width and height.
            int i = 0;
            String styleName = key[i++];
            boolean isVertical = ('V' == key[i++].charAt(0));
            int offx = Integer.parseInt(key[i++]);
            int offy = Integer.parseInt(key[i++]);
            int cmpw = Integer.parseInt(key[i++]);
            int cmph = Integer.parseInt(key[i++]);

            // A 6-entry key is a space. It is filled only with the toolbar background, falling
            // back to the normal button skin when the style defines no background.
            if (i>=key.length) { // background
                CATSkin bkg = theme.getSkin(styleName+".ToolbarBg");
                if (bkg instanceof CATSkinDefault) {
                    bkg = theme.getSkin("Button.Normal");
                }
                // Painting the whole toolbar-sized skin at the negative offset draws just the
                // slice under this image, so adjacent images join into one continuous background.
                bkg.paint(gc, -offx, -offy, cmpw, cmph);
            } else if (key.length == 7) { // separator
                CATSkin bkg = theme.getSkin(styleName+".ToolbarBg");
                if (bkg instanceof CATSkinDefault) {
                    bkg = theme.getSkin("Button.Normal");
                }
                bkg.paint(gc, -offx, -offy, cmpw, cmph);
                CATSkin sep = theme.getSkin(styleName+(isVertical?".ToolbarSepV":".ToolbarSepH"));
                if (sep instanceof CATSkinDefault) {
                    // Without a separator skin, a black rectangle is drawn inset by 2 pixels; a
                    // 6x40 separator gets a 2x36 bar at (2,2).
                    gc.fillRect(CATColorFactory.getColor(0,0,0), 2, 2, size.w-4, size.h-4);
                } else {
                    // A separator skin is drawn at its preferred size, centred inside the image.
                    CATSize is = sep.getPreferredSize();
                    sep.paint(gc, (size.w-is.w)/2, (size.h-is.h)/2, is.w, is.h);
                }
            } else { // button
                // A button key carries state, icon name, label text and label position after the
                // common prefix, with an optional submenu flag.
                String state = key[i++];
                String icon = key[i++];
                String texticon = key[i++];
                char labelPos = key[i++].charAt(0);
                boolean isSubMenu = false;
                // Only an 11-entry key carries the submenu flag; a 10-entry key is treated as a
                // plain button.
                if (key.length == 11)
                    isSubMenu = ("true".equals(key[i++]));

                // Starts as the whole image and shrinks by the skin margins to leave the area for
                // the icon and text.
                CATRect iconBounds = new CATRect(0, 0, size.w, size.h);

                // Load skins
                CATSkin bkg = theme.getSkin(styleName+".ToolbarBg");
                // Default-skin placeholders are turned into null, so "not defined by the theme"
                // can be tested directly.
                CATSkin but = theme.getSkin(styleName+"."+state+".ToolbarBut");
                if (bkg instanceof CATSkinDefault)
                    bkg = null;
                if (but instanceof CATSkinDefault)
                    but = null;

                // Load font/color
                CATIFont font = theme.getFont(styleName+"."+state+".Font");
                CATIColor color = theme.getColor(styleName+"."+state+".Text");

                // Skins neet to default to something --> Button in Toolbar, Table.Toolbar in Table
                if ((bkg == null) && (but == null)) {
                    // If the style defines neither skin, the "Toolbar" style borrows the Button
                    // skin, font and colour for this state as its background. Other styles borrow
                    // the Table.Toolbar skin as the button face.
                    if (styleName.equals("Toolbar")) {
                        bkg = theme.getSkin("Button."+state);
                        font = theme.getFont("Button."+state+".Font");
                        color = theme.getColor("Button."+state+".Text");
                    } else {
                        but = theme.getSkin("Table.Toolbar."+state+".Background");
                        font = theme.getFont("Table.Toolbar."+state+".Font");
                        color = theme.getColor("Table.Toolbar."+state+".Text");
                    }
                }

                // ...paint but background and compute offsets
                if (bkg != null) {
                    // Margins are trimmed only on sides that touch the toolbar's outer edge: the
                    // left margin for the first image, the right margin when offset plus width
                    // reaches the toolbar width, and likewise vertically.
                    bkg.paint(gc, -offx, -offy, cmpw, cmph);
                    CATRect m = bkg.getMargins();
                    if (offx == 0) {
                        iconBounds.x += m.x;
                        iconBounds.w -= m.x;
                    }
                    if ((offx+size.w) == cmpw) {
                        iconBounds.w -= m.w;
                    }
                    if (offy == 0) {
                        iconBounds.y += m.y;
                        iconBounds.h -= m.y;
                    }
                    if ((offy+size.h) == cmph) {
                        iconBounds.h -= m.h;
                    }
                }   
                // The button skin is painted inside whatever area is left after the background
                // margins, and its own four margins then shrink the content area further.
                if (but != null) {
                    but.paint(gc, iconBounds.x, iconBounds.y, iconBounds.w, iconBounds.h);
                    CATRect m = but.getMargins();
                    iconBounds.x += m.x;
                    iconBounds.y += m.y;
                    iconBounds.w -= (m.x + m.w);
                    iconBounds.h -= (m.y + m.h);
                }   
                
                // Load and tint image
                CATIImage image = null;
                // The icon is passed through the theme's "Overlay" filter, or a default mask
                // filter when the theme has none, before it is drawn.
                if ((icon != null) && (icon.length() > 0)) {
                    CATIImage iconImage = theme.getImage(icon);
                    CATIImageFilter filter = theme.getFilter("Overlay");
                    if (filter == null)
                        filter = new CATMaskFilter();
                    image = CATImageFactory.getFilteredImage(iconImage, filter);
                }

                // Compute string dimension
                CATSize iconSize = null;
                // Text is measured only when there is a label and a font for this state; otherwise
                // iconSize stays null.
                if ((texticon != null) && (texticon.length() > 0) && (font != null))
                    iconSize = font.getStringDimension(texticon);

                // Icon/String bounding boxes
                if (image == null) {
                    // Text-only case: the label is centred both ways inside the content area.
                    gc.drawString(font, color, texticon, iconBounds.x+(iconBounds.w-iconSize.w)/2, iconBounds.y+(iconBounds.h-iconSize.h)/2);
                } else if (iconSize == null) {
                    // Icon-only case: the image is centred at its natural size.
                    gc.drawImage(image, iconBounds.x+(iconBounds.w-image.getWidth())/2, iconBounds.y+(iconBounds.h-image.getHeight())/2,image.getWidth(),image.getHeight());
                } else {
                    // With both icon and text, 'L' and 'R' split the spare width into three equal
                    // gaps and 'T' and 'B' split the spare height. Any other position draws
                    // neither.
                    switch (labelPos) {
                    case 'L': {
                        // Text first, then the icon. With a content width of 60, text 30 and icon
                        // 16, gap = (60-30-16)/3 = 4: the text starts at x+4 and the icon at x+38.
                        int gap = (iconBounds.w-iconSize.w-image.getWidth())/3;
                        int y = iconBounds.y+(iconBounds.h-iconSize.h)/2;
                        gc.drawString(font, color, texticon, iconBounds.x+gap, y);
                        y = iconBounds.y+(iconBounds.h-image.getHeight())/2;
                        gc.drawImage(image, iconBounds.x+gap+iconSize.w+gap, y,image.getWidth(),image.getHeight());
                        break;
                    }
                    case 'R': {
                        // Icon first, then the text. With a content width of 60, icon 16 and text
                        // 30, gap = 4: the icon is at x+4 and the text at x+24, which leaves 6
                        // pixels on the right after integer rounding.
                        int gap = (iconBounds.w-iconSize.w-image.getWidth())/3;
                        int y = iconBounds.y+(iconBounds.h-image.getHeight())/2;
                        gc.drawImage(image, iconBounds.x+gap, y,image.getWidth(),image.getHeight());
                        y = iconBounds.y+(iconBounds.h-iconSize.h)/2;
                        gc.drawString(font, color, texticon, iconBounds.x+gap+image.getWidth()+gap, y);
                        break;
                    }
                    case 'T': {
                        // Text above the icon, each centred horizontally, with equal vertical gaps
                        // above, between and below.
                        int gap = (iconBounds.h-iconSize.h-image.getHeight())/3;
                        gc.drawString(font, color, texticon, iconBounds.x+(iconBounds.w-iconSize.w)/2, iconBounds.y+gap);
                        gc.drawImage(image, iconBounds.x+(iconBounds.w-image.getWidth())/2, iconBounds.y+gap+iconSize.h+gap,image.getWidth(),image.getHeight());
                        break;
                    }
                    case 'B': {
                        // Icon above the text, which is the layout the text-bottom display policy
                        // produces.
                        int gap = (iconBounds.h-iconSize.h-image.getHeight())/3;
                        gc.drawImage(image, iconBounds.x+(iconBounds.w-image.getWidth())/2, iconBounds.y+gap,image.getWidth(),image.getHeight());
                        gc.drawString(font, color, texticon, iconBounds.x+(iconBounds.w-iconSize.w)/2, iconBounds.y+gap+image.getHeight()+gap);
                        break;
                    }
                    default:
                    }
                }

                // Submenu items get an arrow in the bottom-right corner of the content area, using
                // a skin chosen by state and orientation.
                if (isSubMenu) {
                    CATSkin arrow = theme.getSkin(styleName+"."+state+(isVertical?".ToolbarArrowV":".ToolbarArrowH"));
                    if (arrow instanceof CATSkinDefault) {
                        // Without an arrow skin, the theme's SortedAsc.gif is drawn 3 pixels in
                        // from the bottom-right corner, if that image exists. The theme name is
                        // taken from the current session, not from a dialog.
                        CATIImage popupExpandIcon =
                            theme.getImage("Theme_"+CATTheme.getThemeName(CATSession.getCurrentSession())+"/SortedAsc.gif");
                        if (popupExpandIcon != null)
                            gc.drawImage(popupExpandIcon, iconBounds.x+iconBounds.w-3-popupExpandIcon.getWidth(), iconBounds.y+iconBounds.h-3-popupExpandIcon.getHeight());
                    
                    } else {
                        // An arrow skin is drawn at its preferred size, pulled in from the corner
                        // by its right and bottom margins.
                        CATRect m = arrow.getMargins();
                        CATSize is = arrow.getPreferredSize();
                        arrow.paint(gc, iconBounds.x+iconBounds.w-m.w-is.w, iconBounds.y+iconBounds.h-m.h-is.h, is.w, is.h);
                    }
                }
            }
        }

        /**
         * Compute the expected dimension of a given image.
         *
         * Compute the dimension of the image to be generated.
         * This is called from HTML renderers to determine the env of the rendered text.
         *
         * The width and height of the returned dimension are used by the HTML server
         * to determine the value of the env that identify the image.
         * It means that two image which return the same dimension for a given identifier
         * must always have the same image.
         *
         * @param theme the theme for the image.
         * @param key the key that uniquely identify the image.
         *
         * @return the dimension of the image to be generated.
         */
        public CATSize getImageSize(CATTheme theme, String[] key) {
            // Sizing keys have no offsets: style and orientation, then the marker "Sep" for
            // separators, or the button fields plus item index and count.
            int i=0;
            String styleName = key[i++];
            boolean isVertical = ('V' == key[i++].charAt(0));

            // Space
            if (key.length == 2) {
                // A space's length along the main axis comes from the theme integer <style>.Space;
                // the cross axis is 0 and renderToolbar replaces it with the toolbar's size.
                int space = theme.getInteger(styleName+".Space");
                if (isVertical)
                    return new CATSize(0,space);
                else
                    return new CATSize(space,0);
            }

            // Separator
            if (key.length == 3) {
                // Separator size is the skin's preferred size, or 6x6 when the style defines no
                // separator skin.
                CATSkin sep = theme.getSkin(styleName+(isVertical?".ToolbarSepV":".ToolbarSepH"));
                if (sep instanceof CATSkinDefault) {
                    return new CATSize(6, 6);
                } else {
                    return sep.getPreferredSize();
                }
            }

            // Button sizing keys have 8 entries; index and count decide which items get the outer
            // background margins.
            String state = key[i++];
            String icon = key[i++];
            String texticon = key[i++];
            char labelPos = key[i++].charAt(0);
            int index = Integer.parseInt(key[i++]);
            int count = Integer.parseInt(key[i++]);

            CATSize size = new CATSize(0, 0);

            // Set only when the "Toolbar" style falls back to the Button skin; that case uses a
            // separate, earlier return.
            boolean compositeBackground = false;

            // Load skins
            CATSkin bkg = theme.getSkin(styleName+".ToolbarBg");
            CATSkin but = theme.getSkin(styleName+"."+state+".ToolbarBut");
            if (bkg instanceof CATSkinDefault)
                bkg = null;
            if (but instanceof CATSkinDefault)
                but = null;

            // Load font
            CATIFont font = theme.getFont(styleName+"."+state+".Font");

            // Skins neet to default to something --> Button in Toolbar, Table.Toolbar in Table
            if ((bkg == null) && (but == null)) {
                // This fallback must match the one in drawImage, or the measured size and the
                // painted skins would come from different theme entries.
                if (styleName.equals("Toolbar")) {
                    compositeBackground = true;
                    bkg = theme.getSkin("Button."+state);
                    font = theme.getFont("Button."+state+".Font");
                } else {
                    but = theme.getSkin("Table.Toolbar."+state+".Background");
                    font = theme.getFont("Table.Toolbar."+state+".Font");
                }
            }

            // Compute icon dimension
            if ((icon != null) && (icon.length() > 0)) {
                // An icon name the theme cannot resolve contributes no size at all.
                CATIImage image = theme.getImage(icon);
                if (image != null) {
                    size.w = image.getWidth();
                    size.h = image.getHeight();
                }
            }

            // Compute string dimension
            if ((texticon != null) && (texticon.length() > 0) && (font != null)) {
                // For side labels, widths add and heights take the maximum; for 'T' or 'B',
                // heights add and widths take the maximum. A 16x16 icon with 30x12 text placed on
                // the right gives 46x16.
                CATSize iconSize = font.getStringDimension(texticon);

                if ((labelPos == 'R') || (labelPos == 'L')) {
                    size.w += iconSize.w;
                    size.h = Math.max(size.h, iconSize.h);
                } else {
                    size.h += iconSize.h;
                    size.w = Math.max(size.w, iconSize.w);
                }
            }

            // Composite background
            if (compositeBackground) {
                // With the borrowed Button skin, every item gets all four margins, whatever its
                // position in the toolbar.
                CATRect m = bkg.getMargins();
                size.w += (m.x+m.w);
                size.h += (m.y+m.h);
                return size;
            }
                
            // ...add button margins
            if (but != null) {
                // Button margins are added on all sides, and the result is then raised to at least
                // the skin's preferred size.
                CATRect m = but.getMargins();
                size.w += (m.w+m.x);
                size.h += (m.h+m.y);
                CATSize isize = but.getPreferredSize();
                size.w = Math.max(size.w, isize.w);
                size.h = Math.max(size.h, isize.h);
            }   

            // ...add background margins
            if (bkg != null) {
                // On the main axis, only the first item adds the leading background margin and
                // only the last adds the trailing one. With margins of 3 and 4 and three items,
                // item 0 gains 3 and item 2 gains 4, while all three gain the full cross-axis
                // margins.
                CATRect m = bkg.getMargins();
                if (isVertical) {
                    size.w += (m.w+m.x);
                    if (index == 0)
                        size.h += m.y;
                    if (index == (count-1))
                        size.h += m.h;
                } else {
                    size.h += (m.h+m.y);
                    if (index == 0)
                        size.w += m.x;
                    if (index == (count-1))
                        size.w += m.w;
                }
            }

            return size;
        }

        /**
         * Get the name of the generator.
         *
         * Get the name of the generator.
         * This name is used to generated unique names when images are
         * registered.
         *
         * @return the name of the generator.
         */
        public String getName() {
            // Must stay distinct from other generators' names, such as "BTB" below.
            return "TB";
        }

        /**
         * Builds an 8-entry sizing key. The order must match the decoding in
         * getImageSize(CATTheme, String[]), and the icon or text may be null entries.
         */
        public final CATSize getImageSize(CATDialog dialog,
                                          String    styleName,
                                          boolean   isVertical,
                                          String    state,
                                          String    icon,
                                          String    texticon,
                                          char      labelPos,
                                          int       index,
                                          int       count) {
            return getImageSize(CATHTMLTheme.getTheme(dialog),
                                new String[] {styleName,
                                              isVertical?"V":"H",
                                              state,
                                              icon,
                                              texticon,
                                              String.valueOf(labelPos),
                                              String.valueOf(index),
                                              String.valueOf(count)});
        }

        /**
         * Builds an 11-entry drawing key that puts the offsets and toolbar size before the state,
         * so drawImage's decoding order has to follow this layout rather than the sizing key's.
         * The image size is passed in separately and is not recomputed here.
         */
        public final String getImageURI(CATDialog dialog,
                                        CATSize   imageSize,
                                        String    styleName,
                                        boolean   isVertical,
                                        String    state,
                                        String    icon,
                                        String    texticon,
                                        boolean   isSubMenu,
                                        int       offx,
                                        int       offy,
                                        CATSize   theSize,
                                        char      labelPos) {
            return CATDrawServlet.getImageURI(dialog, this, imageSize,
                                              new String[] {styleName,
                                                            isVertical?"V":"H",
                                                            String.valueOf(offx),
                                                            String.valueOf(offy),
                                                            String.valueOf(theSize.w),
                                                            String.valueOf(theSize.h),
                                                            state,
                                                            icon,
                                                            texticon,
                                                            String.valueOf(labelPos),
                                                            String.valueOf(isSubMenu)});
        }


        /**
         * A 2-entry key, which selects the space branch of getImageSize.
         */
        public final CATSize getSpaceSize(CATDialog dialog,
                                          String    styleName,
                                          boolean   isVertical) {
            return getImageSize(CATHTMLTheme.getTheme(dialog),
                                new String[] {styleName,
                                              isVertical?"V":"H"});
        }
        /**
         * A 6-entry key, which drawImage paints as a plain background slice.
         */
        public final String getSpaceURI(CATDialog dialog,
                                        CATSize   imageSize,
                                        String    styleName,
                                        boolean   isVertical,
                                        int       offx,
                                        int       offy,
                                        CATSize   theSize) {
            return CATDrawServlet.getImageURI(dialog, this, imageSize,
                                              new String[] {styleName,
                                                            isVertical?"V":"H",
                                                            String.valueOf(offx),
                                                            String.valueOf(offy),
                                                            String.valueOf(theSize.w),
                                                            String.valueOf(theSize.h)});
        }


        /**
         * A 3-entry key ending in "Sep", which selects the separator branch of getImageSize.
         */
        public final CATSize getSeparatorSize(CATDialog dialog,
                                               String    styleName,
                                               boolean   isVertical) {
            return getImageSize(CATHTMLTheme.getTheme(dialog),
                                new String[] {styleName,
                                              isVertical?"V":"H",
                                              "Sep"});
        }
        /**
         * A 7-entry key, which drawImage recognises as a separator by its length alone.
         */
        public final String getSeparatorURI(CATDialog dialog,
                                            CATSize   imageSize,
                                            String    styleName,
                                            boolean   isVertical,
                                            int       offx,
                                            int       offy,
                                            CATSize   theSize) {
            return CATDrawServlet.getImageURI(dialog, this, imageSize,
                                              new String[] {styleName,
                                                            isVertical?"V":"H",
                                                            String.valueOf(offx),
                                                            String.valueOf(offy),
                                                            String.valueOf(theSize.w),
                                                            String.valueOf(theSize.h),
                                                            "Sep"});
        }
    }
    /**
     * One static drawer for every generic toolbar; it is created and registered when the class is
     * initialised.
     */
    private static ToolbarDrawer _tbd = new ToolbarDrawer();

    /**
     * Lays out the toolbar of a CATBrowser: each item is a button image at the theme's button
     * size, and a filler cell stretches to fill the rest of the requested rectangle.
     */
    public void renderBrowserToolbar(CATHTMLRenderer renderer, 
                                     CATHTMLDocumentWriter writer, 
                                     CATDialog dialog,
                                     CATRect reqRect) throws IOException {

        CATToolbar toolbar = (CATToolbar)dialog;
        String htmlName = renderer.getName(dialog);
        CATTheme theme = CATHTMLTheme.getTheme(dialog);
        CATMenuModel model = toolbar.getModel();
        if (model == null)
            return;

        CATSize buttonSize = new CATSize(0,0);
        // Layout 0 uses the vertical button skin; the skin's preferred size is the size of every
        // button and is also used to size the filler.
        if (toolbar.getLayout() == 0) {
            CATSkin buttonSkin = theme.getSkin("Toolbar.ButtonV");
            buttonSize = buttonSkin.getPreferredSize();
        } else {
            CATSkin buttonSkin = theme.getSkin("Toolbar.Button");
            buttonSize = buttonSkin.getPreferredSize();
        }
        
        if (model == null)
            return;

        // The same hidden-field mechanism as the generic toolbar, so translateMessage handles
        // clicks from both layouts.
        writer.addHiddenInput(htmlName,"");

        // The table takes the full height. A horizontal toolbar shares a single row, while a
        // vertical one opens a new row for each item.
        writer.write("<TABLE HEIGHT=100% cellspacing=0 cellpading=0>\n");

        if (toolbar.getLayout() != 0)
            writer.write("<TR>");

        int count = 0;
        // Items and their icons are requested with a null dialog here, unlike the generic
        // renderer, which passes the toolbar.
        Enumeration items = model.getItems(null, null);
        while (items.hasMoreElements()) {
            if (toolbar.getLayout() == 0)
                writer.write("<TR>");

            String item = (String)items.nextElement();
            String icon = model.getItemIcon(item, null);
            count++;

            // Netscape versions below 6 get the raw icon resource through renderClickImage instead
            // of a generated, skinned button image.
            if ( renderer.getBrowser().getType() == CATBrowserProperties.BROWSERTYPE_NETSCAPE && renderer.getBrowser().getVersion() < 6.0f) {
                String script = "return submitHidden('"+htmlName+"','"+item+"','"+writer.getFormName()+"');";
                CATButton_html.renderClickImage(renderer, writer, renderer.getResourceURI(icon), 
                                                null,
                                                "TOOL_"+normalize(item)+"@"+htmlName,
                                                script, // click script
                                                false,  // button
                                                model.getItemLabel(item, null),
                                                false);   // not disabled
            } else if (model.isChecked(item, null)) {
                // A checked item is drawn with the highlight skin, so it shows as pressed.
                writer.write("<TD class=Toolbar><img onClick=\"return submitHidden('"+htmlName+"','"+item+"','"+writer.getFormName()+"');\" src='");
                if (toolbar.getLayout() == 0)
                    writer.write(_btig.getURI(dialog, buttonSize.w, buttonSize.h, "Toolbar.HighlightV", icon));
                else
                    writer.write(_btig.getURI(dialog, buttonSize.w, buttonSize.h, "Toolbar.Highlight", icon));
                writer.writeln("'></td>");
            } else {
                // An unchecked item uses the plain button skin, with the icon centred on it by
                // BrowserToolbarImageGen.
                writer.write("<TD class=Toolbar><img onClick=\"return submitHidden('"+htmlName+"','"+item+"','"+writer.getFormName()+"');\" src='");
                if (toolbar.getLayout() == 0)
                    writer.write(_btig.getURI(dialog, buttonSize.w, buttonSize.h, "Toolbar.ButtonV", icon));
                else
                    writer.write(_btig.getURI(dialog, buttonSize.w, buttonSize.h, "Toolbar.Button", icon));
                writer.writeln("'></TD>");
            }

            if (toolbar.getLayout() == 0)
                writer.writeln("</TR>");
        }

        // The filler uses the theme image directly, stretched to 100%, when the background skin is
        // a plain image; otherwise a matching image is generated at the exact remaining size.
        if (toolbar.getLayout() != 0) {
            CATSkin bkg = theme.getSkin("Toolbar.Background2");
            if (bkg instanceof CATSkinImage) {
                writer.write("<TD WIDTH=100% HEIGHT=100%><img src='");
                writer.write(renderer.getIconURI(((CATSkinImage)bkg).getImageName()));
                writer.writeln("' WIDTH=100% HEIGHT=100% BORDER=0></td>");
            } else {
                writer.write("<TD><img src='");
                // The remaining width is the requested width minus all buttons: 400 wide with 5
                // buttons of 60 leaves 100.
                writer.write(_btig.getURI(dialog, reqRect.w-count*buttonSize.w, buttonSize.h, "Toolbar.Background2"));
                writer.writeln("'></td>");
                // A generated filler has a fixed pixel size taken from reqRect, so the page is
                // marked to reload when resized.
                writer.setReloadOnResize();
            }
        } else {
            // Closes the last item row and adds a full-height row for the filler under a vertical
            // toolbar.
            writer.write("</TR><TR HEIGHT=100%>");
            CATSkin bkgv = theme.getSkin("Toolbar.BackgroundV");
            if (bkgv instanceof CATSkinImage) {
                writer.write("<TD HEIGHT=100%><img src='");
                writer.write(renderer.getIconURI(((CATSkinImage)bkgv).getImageName()));
                writer.writeln("' HEIGHT=100% WIDTH=100% BORDER=0></TD>");
            } else {
                writer.write("<TD><img src='");
                // The remaining height is the requested height minus one button height per item.
                writer.write(_btig.getURI(dialog, buttonSize.w, reqRect.h-count*buttonSize.h, "Toolbar.BackgroundV"));
                writer.writeln("'></td>");
                writer.setReloadOnResize();
            }
        }

        writer.write("</TR></TABLE>\n");

        // When the parent browser's toolbar is not expanded, the page collapses the tree zone once
        // it has loaded.
        if ((toolbar.getParent() instanceof CATBrowser) && !((CATBrowser)toolbar.getParent()).getToolbarExpanded()) {
            writer.addBodyEventHandler("onLoad", "collapseTreeZone();");
        }
    }

    /**
     * Replaces quotes, angle brackets, slashes, tab and the two characters given by numeric code
     * with underscores, one for one, so the result keeps the input's length. Null gives null.
     */
    private static String normalize(String string) {
        if (string == null)
            return null;

        StringBuffer newStr = new StringBuffer(string.length());
        for (int i=0;i<string.length();++i) {
            switch(string.charAt(i)) {
            case '\'':
            case '<':
            case '>':
            case '"':
            case '/':
            case 10:
            case '\t':
            case 92:
                newStr.append('_');
                break;
            default:
                newStr.append(string.charAt(i));
                break;
            }
        }
        return newStr.toString();
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Code for toolbar image generation
    ///////////////////////////////////////////////////////////////////////////////////

    protected static class BrowserToolbarImageGen implements CATIImageGenerator {
        /**
         * Each construction registers a new generator with CATDrawServlet.
         */
        public BrowserToolbarImageGen() {
            CATDrawServlet.register(this);
        }
        /**
         * One-entry key: only the skin named by style is painted, as with the filler cell.
         */
        public final String getURI(CATDialog dialog, int width, int height, String style) {
            return CATDrawServlet.getImageURI(dialog, this, new CATSize(width, height), new String[] {style});
        }
        /**
         * Two-entry key: the skin, plus the icon named by label centred on it.
         */
        public final String getURI(CATDialog dialog, int width, int height, String style, String label) {
            return CATDrawServlet.getImageURI(dialog, this, new CATSize(width, height), new String[] {style, label});
        }
            
        /**
         * Draw image into a graphic context.
         * Called when a URI is requested by the HTTP server.
         *
         * @param theme the theme for the image.
         * @param gc the graphic context to be used for drawing the content image.
         * @param size the size of the image to be generated.
         * @param key the key that uniquely identify the image.
         *
         * @see CATDrawServlet
         */
        public void drawImage(CATTheme theme, CATIGraphicContext gc, CATSize size, String[] key) {
            // The skin fills the whole requested size; an icon name the theme cannot resolve
            // leaves just the skin.
            theme.getSkin(key[0]).paint(gc, 0, 0, size.w, size.h);
            if (key.length>1) {
                CATIImage icon = theme.getImage(key[1]);
                if (icon != null) {
                    // The icon is passed through a mask filter built from three 128 values before
                    // it is drawn.
                    CATMaskFilter filter = new CATMaskFilter(128,128,128);
                    icon = CATImageFactory.getFilteredImage(icon, filter);
                    // Centres the icon: a 16x16 icon on a 60x42 button lands at (22, 13).
                    int x = size.w/2-icon.getWidth()/2;
                    int y = size.h/2-icon.getHeight()/2;
                    gc.drawImage(icon, x, y,icon.getWidth(),icon.getHeight());
                }
            }
        }

        /**
         * Compute the expected dimension of a given image.
         *
         * Compute the dimension of the image to be generated.
         * This is called from HTML renderers to determine the env of the rendered text.
         *
         * The width and height of the returned dimension are used by the HTML server
         * to determine the value of the env that identify the image.
         * It means that two image which return the same dimension for a given identifier
         * must always have the same image.
         *
         * @param theme the theme for the image.
         * @param key the key that uniquely identify the image.
         *
         * @return the dimension of the image to be generated.
         */
        public CATSize getImageSize(CATTheme theme, String[] key) {
            // Every key gets 60x42, whatever its style or label; this is the same size computeSize
            // reserves for a browser toolbar.
            return new CATSize(60,42);
        }

        /**
         * Get the name of the generator.
         *
         * Get the name of the generator.
         * This name is used to generated unique names when images are
         * registered.
         *
         * @return the name of the generator.
         */
        public String getName() {
            return "BTB";
        }
    }
    /**
     * Created per renderer instance, unlike the static drawer, so every new CATToolbar_html
     * registers one more generator.
     */
    private BrowserToolbarImageGen _btig = new BrowserToolbarImageGen();
}
