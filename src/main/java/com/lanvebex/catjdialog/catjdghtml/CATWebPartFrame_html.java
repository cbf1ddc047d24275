/*
 * Renders a web-part frame dialog as HTML. With a border, it writes a three-row table: the corner
 * and edge cells use images that this class draws on request through the draw servlet, the title
 * image comes from a shared overlay generator, and the content child is rendered in the middle
 * cell. Without a border, only the content child is rendered, into the full rect. render and
 * computeSize both read the margins of the "WebPartFrame.Border" skin and the header size, so the
 * table layout and the reported size agree. drawImage is the servlet callback, and its first
 * parameter selects which border piece to paint.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATWebPartFrame_html extends CATHTMLWidgetRenderer
implements CATIImageGenerator {
    /**
     * Overlay generator looked up under the "WebPartFrame" key; it supplies both the title image
     * and the header size used in layout.
     */
    private CATOverlayImageGenerator _ig;

    public CATWebPartFrame_html() {
        // register to catdraw servlet
        this._ig = CATOverlayImageGenerator.get("WebPartFrame");
        // Registering lets the servlet call back into drawImage for the image URIs built by
        // getURI.
        CATDrawServlet.register(this);
    }

    /**
     * Builds an image URI for a w by h border piece; s names the piece and reaches drawImage as
     * parms[0].
     */
    private final String getURI(CATDialog dialog, int w, int h, String s) {
        return CATDrawServlet.getImageURI(dialog, this, new CATSize(w, h),
                                           new String[] {s});
    }

    /**
     * Same as the method above, but T is passed on as parms[1].
     */
    private final String getURI(CATDialog dialog, int w, int h, 
                        String s, String T) {
        return CATDrawServlet.getImageURI(dialog, this, new CATSize(w, h),
                                           new String[] {s, T});
    }

    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out,
                       CATDialog dialog, CATRect rect) throws IOException {
        // Adding or removing a child fires onInternalChange on the renderer, so the page is
        // refreshed when the content changes.
        CATWebPartFrame pfd = (CATWebPartFrame) dialog;
        ((CATCallbackSource) pfd).addCallback(pfd.getNewChildNotification(),
                renderer, "onInternalChange", null);
        ((CATCallbackSource) pfd).addCallback(pfd.getRemoveChildNotification(),
                renderer, "onInternalChange", null);

        if (pfd.getBorder()) {
            CATTheme theme = CATHTMLTheme.getTheme(pfd);

            CATSkin background = theme.getSkin("WebPartFrame.Border");
            String gif = renderer.getIconURI("blank.gif");
            String spacer = "<img src=\"" + gif +
                    "\" width=\"1\" height=\"1\" border=\"0\">";
            
            // Margins are used as left width (x), top height (y), right width (w) and bottom
            // height (h) of the border.
            CATRect border = background.getMargins();
            CATSize hsize = getHeaderSize(dialog);
            // The header row is at least as tall as the top margin, so the corner images fit. For
            // example, a top margin of 8 and a title 20 high give 20.
            hsize.h = Math.max(border.y, hsize.h);

            out.write("<table cellpadding=0");
            
            if (CATHTMLUtilities.isHtmlDebugMode(dialog)) {
                out.write(" cellspacing=2");
                CATHTMLUtilities.writeDebugTableBorderTags(renderer, out, dialog);
            } 
            else {
                out.write(" cellspacing=0");
            }

            // Loose constraints let the table stretch with percentages; a fixed layout uses pixel
            // sizes, so the page must reload on resize.
            if (CATPosition.isLooseConstr(rect)) {
                if (CATPosition.isHJust(rect)) {
                    out.write(" width='100%'");
                }
                if (CATPosition.isVJust(rect)) {
                    out.write(" height='100%'");
                }
            }
            else {
                out.setReloadOnResize(); 
            }    
            out.writeln(">");

            // top row of the table
            out.write("<tr>");
            {
                int space = rect.w - border.x - border.w;
                if (border.x > 0) {
                    out.write("<td nowrap align=right valign=bottom width=" + 
                               border.x);
                    out.write(" height=" + hsize.h);
                    out.write("><img class=JdgDynImg src='");
                    // The corner image is only border.y high while the row is hsize.h high;
                    // valign=bottom keeps it flush with the content below.
                    out.write(getURI(pfd, border.x, border.y, "LT"));
                    out.write("'></td>");
                }
                
                out.write("<td nowrap");
                out.write(" class=JdgTopWPF");
                out.write(" height=" + hsize.h) ;
                out.write(" background='");
                // The top edge is a 10-pixel-wide tile used as the cell background, so the browser
                // repeats it across any width.
                out.write(getURI(pfd, 10, border.y, "T") );
                out.write("'>");

                String title = pfd.getTitle();
                String st = pfd.getStyle();
                // A title image is written when the title is non-empty or a style is set, even if
                // the title is null.
                if ((title != null &&
                     title.length() > 0)
                     || st != null) {
                        
                    CATSize iconSz = _ig.getImageSize(pfd, "Title", st, title);
                    out.write("<img class=JdgDynImg");
                    out.write(" name='WPF@" + renderer.getName(pfd));
                    out.write("' src='"); 
                    out.write(_ig.getImageURI(pfd, iconSz, "Title", st, title));
                    out.write("'>");
                }
                out.writeln("</td>");
                
                if (border.w > 0) {
                    out.write("<td nowrap align=left valign=bottom width=" + 
                               border.w);
                    out.write(" height=" + border.y);
                    out.write("><img class=JdgDynImg src='");
                    out.write(getURI(pfd, border.w, border.y, "TR"));
                    out.write("'></td>");
                }
            }
            out.writeln("</tr>");
            
            // middle row of the table, holding the content
            out.write("<tr>");
            {
                // Inner content size. For example, rect 300x200 with side margins of 5, header 20
                // and bottom margin 5 gives 290x175.
                int tiW = rect.w - border.x - border.w;
                int tiH = rect.h - hsize.h - border.h;
                
                if (border.x > 0) {
                    out.write("<td nowrap align=right width=" + border.x);
                    out.write(" background='");
                    out.write(getURI(pfd, border.x, 10, "L") );
                    out.write("'>");
                    out.write(spacer);
                    out.writeln("</td>");
                }

                // The content is wrapped with a GC spanning the inner size; when no descriptor
                // comes back, the cell stays empty.
                CATHTMLUtilities.DialogAndConstr desc =
                CATHTMLUtilities.simplifyChild(pfd.getContent(),
                   new GC(0,0, tiW, tiH, 0, 3));  
                
                out.write("<td class=WebPartFrameContent");
                if (CATPosition.isLooseConstr(rect)) {
                    if (CATPosition.isHJust(rect)) {
                        out.write(" width='100%'");
                    }
                    if (CATPosition.isVJust(rect)) {
                        out.write(" height='100%'");
                    }
                }
                else {
                    out.write(" width="+tiW);
                    out.write(" height="+tiH);
                }
                out.write(" valign=top");
                out.write(">");
                if(desc!=null) {
                    renderer.render(
                        out,desc._dialog,
                        new CATPosition(0,0,
                                          tiW,tiH,
                                          desc._gc._justify));
                }                        
                out.writeln("</td>");

                if (border.w > 0) {
                    out.write("<td nowrap align=left width=" + border.w);
                    out.write(" background='");
                    out.write(getURI(pfd, border.w, 10, "R") );
                    out.write("'>");
                    out.write(spacer);
                    out.writeln("</td>");
                }
            }
            out.writeln("</tr>");

            // bottom row of the table
            if (border.h > 0) {
                out.write("<tr>");
                
                if (border.x > 0) {
                    out.write("<td nowrap align=right valign=top width=" +
                               border.x);
                    out.write(" height=" + border.h);
                    out.write("><img class=JdgDynImg src='");
                    out.write(getURI(pfd, border.x, border.h, "BL"));
                    out.writeln("' border=0></td>");
                }
                
                out.write("<td nowrap valign=top height=" + border.h);
                out.write(" background='");
                out.write(getURI(pfd, 10, border.h, "B") );
                out.write("'>");
                out.write(spacer);
                out.writeln("</td>");
                
                if (border.w > 0) {
                    out.write("<td nowrap align=right valign=top width=" +
                               border.w);
                    out.write(" height=" + border.h);
                    out.write("><img class=JdgDynImg src='");
                    out.write(getURI(pfd, border.w, border.h, "BR"));
                    out.writeln("'></td>");
                }
                out.writeln("</tr>");
            }
            out.writeln("</table>");
        }
        else {
            // Without a border, the child gets the whole rect and nothing is written when there is
            // no content.
            CATDialog child = pfd.getContent();
            if (child != null) {
                renderer.render(out, child, rect);
            }
        }
    }

    public void translateMessage(CATNotificationList list, CATDialog dialog,
            String s, String s1) {}

    public CATSize computeSize(CATDialog dialog) {
        // A hidden frame takes no space, whatever its content.
        if(!dialog.getVisibility()) {
            return new CATSize(0,0);
        }
        CATWebPartFrame pfd = (CATWebPartFrame) dialog;

        CATSize size;
        if(pfd.getContent()==null) {
            size = new CATSize(0,0);
        }
        else {
            // Takes the first enumerated child as the content, so a non-null content implies at
            // least one child.
            CATDialog child = (CATDialog) dialog.getChildren().nextElement();
            size = getSize(child);
        }
        
        if(!pfd.getBorder()) {
            return size;
        }

        // add top and bottom rows
        CATTheme theme = CATHTMLTheme.getTheme(dialog);
        CATSkin background = theme.getSkin("WebPartFrame.Border");
        CATRect border = background.getMargins();
        CATSize hsize = getHeaderSize(dialog);        
        // Worked example: header 80x20, child 200x100, margins left 5, top 8, right 5, bottom 6
        // give width max(80,200)+10=210 and height max(20,8)+100+6=126.
        int w = Math.max(hsize.w,size.w) + border.x + border.w; 
        int h = Math.max(hsize.h,border.y) + size.h + border.h;

        return new CATSize(w, h);
    }

    /**
     * The header size is the overlay image size for the title and style, the same call render uses
     * for the title image.
     */
    public CATSize getHeaderSize(CATDialog dialog) {
        CATWebPartFrame pfd = (CATWebPartFrame) dialog;

        String title = pfd.getTitle();
        String style = pfd.getStyle();
        return _ig.getImageSize(dialog, "Title", style, title);
    }

    public String getName() {
        return "WPF";
    }

    /**
     * Each piece is drawn by painting the whole skin at its preferred size, offset so only the
     * wanted part lands inside actualSize. For example, "TR" aligns the skin's right edge with the
     * image's right edge.
     */
    public void drawImage(CATTheme theme, CATIGraphicContext g,
    CATSize actualSize,
                          String[] parms) {
        CATSkin background = theme.getSkin("WebPartFrame.Border");
        // The background fill covers any area the offset skin does not reach.
        g.fillRect(theme.getColor("Background"), 0, 0, actualSize.w, actualSize.h);
        CATRect border = background.getMargins();
        CATSize prefSize = background.getPreferredSize();
        // parms[0] must be non-null; an unrecognised key leaves just the background fill.
        if(parms[0].equals("LT")) {
            // top left corner
            background.paint(g, 0, 0, prefSize.w, prefSize.h);
        }
        else if(parms[0].equals("TR")) {
            // top right
            background.paint(g, actualSize.w - prefSize.w, 
                                0, prefSize.w, prefSize.h);
        }
        else if(parms[0].equals("BL")) {
            // bottom left
            background.paint(g, 0,
                                actualSize.h - prefSize.h,
                                prefSize.w, prefSize.h);
        }
        else if(parms[0].equals("BR")) {
            // bottom right
            background.paint(g, actualSize.w - prefSize.w,
                                actualSize.h - prefSize.h,
                                prefSize.w, prefSize.h);
        }
        else if(parms[0].equals("T")) {
            // top 
            background.paint(g, -border.x,
                                actualSize.h - border.y, 
                                actualSize.w + prefSize.w,
                                prefSize.h);        	
        }
        else if(parms[0].equals("B")) {
            // bottom
            background.paint(g, -border.x,
                                actualSize.h - prefSize.h,
                                actualSize.w + prefSize.w,
                                prefSize.h);        	       
        }
        else if(parms[0].equals("L")) {
            // left
            background.paint(g, actualSize.w - border.x, -border.y,
                        prefSize.w, actualSize.h + prefSize.h);
        }
        else if(parms[0].equals("R")) {
            // right
            background.paint(g, actualSize.w - prefSize.w, -border.y,
                        prefSize.w, actualSize.h + prefSize.h);
        }
    }

    /**
     * Returns null for every piece.
     */
    public CATSize getImageSize(CATTheme theme, String[] parms) {
        return null;
    }
}
