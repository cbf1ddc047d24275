/*
 * Renders a portal dialog as nested HTML framesets: a header row, a middle row and an optional
 * footer row. When starter areas exist, the middle row holds a left column of starter frames
 * beside the work area; otherwise the work area fills the row alone. Row heights and the column
 * width come from the measured sizes of header, footer and starters. Each frame gets a style
 * manager whose renderFrameRoot sets the frame's body class, adds collapse controls for the first
 * starter, or links an extra stylesheet.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPortal;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIFrameStyleManager;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServletManager;

import java.io.IOException;
import java.util.Hashtable;

public class CATPortal_html extends CATHTMLWidgetRenderer
{
    /**
     * Only sets the body class of the frame's document to the given name.
     */
    public static class BodyClassStyleManager implements CATIFrameStyleManager
    {
        public BodyClassStyleManager(String iClass)
        {
            _class = iClass;
        }

        public void renderFrameRoot(CATDialog iFrame, CATHTMLRenderer r, CATDocWriterImpl doc, String iBand, Hashtable iForm) throws IOException
        {
            doc.setBodyClass(_class);
        }

        private String _class;
    }

    /**
     * Sets the body class like BodyClassStyleManager and also supplies a background color from the
     * theme.
     */
    public static class TransparentStyleManager implements CATIFrameStyleManager
    {
        public TransparentStyleManager(String iClass)
        {
            _class = iClass;
        }

        public CATIColor getBgColor(CATTheme t)
        {
            // The key comes from the class name with underscores turned into dots, so
            // Portal_Starter_1 gives Portal.Starter.1.Background.
            return t.getColor(_class.replace('_', '.') + ".Background");
        }

        public void renderFrameRoot(CATDialog iFrame, CATHTMLRenderer r, CATDocWriterImpl doc, String iBand, Hashtable iForm) throws IOException
        {
            doc.setBodyClass(_class);
        }

        private String _class;
    }

    public static class CollapseStyleManager extends TransparentStyleManager
    {
        public CollapseStyleManager(String iClass)
        {
            super(iClass);
        }

        public void renderFrameRoot(CATDialog iFrame, CATHTMLRenderer r, CATDocWriterImpl doc, String iBand, Hashtable iForm) throws IOException
        {
            super.renderFrameRoot(iFrame, r, doc, iBand, iForm);
            // Adds FSCollapser.js for the JdgCollapse_collapse and JdgCollapse_expand handlers
            // used by the two divs below.
            doc.includeScript("FSCollapser.js");

            String leftUri = r.getIconURI("CollapseLeft.gif");
            String leftHUri = r.getIconURI("CollapseLeftH.gif");
            String rightUri = r.getIconURI("CollapseRight.gif");
            String rightHUri = r.getIconURI("CollapseRightH.gif");

            // A visible collapse button pinned to the top right; its icon swaps to the highlighted
            // variant while the mouse is over it.
            doc.write("<div id='CollapseDiv' style='position:absolute;width:15px;top:0;right:0;visibility:visible;z-index:100;'>");
            doc.write("<img style='margin-top: 5; margin-right: 2;' align=right border=0 ");
            doc.write(" src='");
            doc.write(leftUri);
            doc.write("' onClick='JdgCollapse_collapse(event);' onMouseOver=\"this.src='");
            doc.write(leftHUri);
            doc.write("';\" onMouseOut=\"this.src='");
            doc.write(leftUri);
            doc.write("';\">");
            doc.writeln("</div>");

            // The hidden expand strip takes the frame's theme background color.
            String bgColor = getBgColor(CATHTMLTheme.getTheme(iFrame)).getName();
            doc.write("<div id='ExpandDiv' style='background-color:");
            doc.write(bgColor);
            doc.write(";position:absolute;height:100%;visibility:hidden;z-index:100;'>");
            doc.write("<img style='margin-top: 5; margin-left: 2; margin-right: 2;' align=left border=0 ");
            doc.write(" src='");
            doc.write(rightUri);
            doc.write("' onClick='JdgCollapse_expand(event);' onMouseOver=\"this.src='");
            doc.write(rightHUri);
            doc.write("';\" onMouseOut=\"this.src='");
            doc.write(rightUri);
            doc.write("';\">");
            doc.writeln("</div>");
        }
    }

    /**
     * Sets the body class and, when a suffix is given, first links the theme stylesheet with that
     * suffix as a query parameter.
     */
    public static class OverloadStyleManager implements CATIFrameStyleManager
    {
        public OverloadStyleManager(String iClass, String iSuffix)
        {
            _class = iClass;
            _groupSuffix = iSuffix;
        }

        public void renderFrameRoot(CATDialog iFrame, CATHTMLRenderer r, CATDocWriterImpl doc, String iBand, Hashtable iForm) throws IOException
        {
            if (_groupSuffix != null)
            {
                String url = CATServletManager
                        .getURI(iFrame.getSession(), "css") + "/" + CATTheme.getThemeName(iFrame.getSession())
                                + "?Suffix=" + _groupSuffix;
                doc.writeScript("CSS_OL", "<link rel='stylesheet' type='text/css' href='" + url + "'>\n");
            }
            doc.setBodyClass(_class);
        }

        private String _class;

        private String _groupSuffix;
    }

    public void renderDocumentRoot(CATHTMLRenderer renderer, CATHTMLRootDef def, CATDialog dialog, CATRect bounds) throws IOException
    {
        // Root document is a frameset
        def.setType(1);
    }

    /**
     * Frames are written in the same order as the rows and columns they fill: header, starters,
     * work area, then footer.
     */
    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dialog, CATRect bounds) throws IOException
    {
        CATPortal portal = (CATPortal)dialog;
        CATTheme theme = CATHTMLTheme.getTheme(dialog);

        // Title
        writer.writeInHeader("<title>");
        writer.writeInHeader(portal.getTitle());
        writer.writeInHeader("</title>\n");

        // Starter areas
        int i, nbStarters = portal.countStarterAreas();
        CATSize[] starterSizes = new CATSize[nbStarters];
        int starterHeight = 0;
        // The starter column is never narrower than 200, even when every starter is smaller.
        int starterMaxWidth = MIN_STARTER_WIDTH;
        for (i = 0; i < nbStarters; i++)
        {
            starterSizes[i] = getSize(portal.getStarterArea(i));
            // Each starter's measured size is padded by HGAP in width and VGAP in height before
            // the heights are summed.
            starterSizes[i].w += HGAP;
            starterSizes[i].h += VGAP;
            starterHeight += starterSizes[i].h;
            if (starterSizes[i].w > starterMaxWidth)
                starterMaxWidth = starterSizes[i].w;
        }

        CATSize headerSize = getSize(portal.getHeader());

        CATDialog footerDlg = portal.getChild("Footer");
        CATSize footerSize = null;
        if (footerDlg != null)
            footerSize = getSize(footerDlg);

        // The header height is padded by HGAP (5); the footer height is used as measured.
        headerSize.h += HGAP;

        writer.write("<FRAMESET rows='");
        writer.write(String.valueOf(headerSize.h));
        writer.write(",*");
        // The third row is declared only when a Footer child exists, so the row count matches the
        // frames written.
        if (footerDlg != null)
        {
            writer.write(",");
            writer.write(String.valueOf(footerSize.h));
        }
        writer.writeln("' framespacing=0 border=0>");

        // Header
        CATJdgFrameImpl fr = CATJdgFrameImpl.renderFrameForWidget(renderer, writer, portal.getHeader(), "frameborder=0 noresize scrolling=no", "Banner");
        // Header and footer frames both get the Portal_Banner body class.
        fr.setStyleManager(new BodyClassStyleManager("Portal_Banner"));

        // Middle
        if (nbStarters > 0)
        {
            writer.write("  <FRAMESET id='FSCOLLAPSE' cols='");
            writer.write(String.valueOf(starterMaxWidth));
            writer.writeln(",*' framespacing=4 border=4 bordercolor='" + theme.getColor("Portal.Vertical.Sep").getName()
                    + "'>");

            if (nbStarters > 1)
            {
                writer.write("    <FRAMESET rows='");
                for (i = 0; i < nbStarters - 1; i++)
                {
                    // Each starter but the last gets its truncated share of the summed height, and
                    // the last takes the rest through *; heights 90 and 30 give 75%,*.
                    writer.write(String.valueOf((100 * starterSizes[i].h) / starterHeight));
                    writer.write("%,");
                }
                writer.writeln("*' framespacing=2 border=2 bordercolor='" + theme.getColor("Portal.Starters.Sep").getName() + "'>");
            }
            for (i = 0; i < nbStarters; i++)
            {
                fr = CATJdgFrameImpl.renderFrameForWidget(renderer, writer, portal.getStarterArea(i), "scrolling=no frameborder=0", "Starter" + i);
                // Only the first starter gets the collapse controls; the others use
                // TransparentStyleManager with a class that carries their index.
                if (i == 0)
                    fr.setStyleManager(new CollapseStyleManager("Portal_Starter_" + i));
                else
                    fr.setStyleManager(new TransparentStyleManager("Portal_Starter_" + i));
            }
            if (nbStarters > 1)
                writer.writeln("    </FRAMESET>");
        }

        // The work area becomes the second column of FSCOLLAPSE, or the middle row itself when
        // there are no starters.
        renderer.render(writer, portal.getWorkArea(), null);
        if (nbStarters > 0)
            writer.writeln("  </FRAMESET>");

        if (footerDlg != null)
        {
            CATJdgFrameImpl.renderFrameForWidget(renderer, writer, footerDlg, "frameborder=0 noresize scrolling=no", "Footer").setStyleManager(
                    new BodyClassStyleManager("Portal_Banner"));
        }

        writer.writeln("</FRAMESET>");
    }

    public void translateMessage(CATNotificationList list, CATDialog source, String name, String value)
    {
    }

    public CATSize computeSize(CATDialog dialog)
    {
        return new CATSize(0, 0);
    }

    private static final int HGAP = 5;
    private static final int VGAP = 10;

    private static final int MIN_STARTER_WIDTH = 200;
}
