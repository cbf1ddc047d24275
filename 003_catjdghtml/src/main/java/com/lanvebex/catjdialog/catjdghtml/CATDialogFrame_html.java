/*
 * Renders a dialog frame as an HTML page: the title goes into the document header, then an
 * optional layout table holds a banner row (links column, title and buttons column), an optional
 * toolbar row, and finally the frame's content. The option link and the toolbar both write a
 * hidden input named after the frame and call submitHidden with an "Option/" or "Toolbar/" prefix,
 * which translateMessage later strips to stack the options document or activate a toolbar command.
 * The class is also an image generator registered with CATDrawServlet, and drawImage and
 * getImageSize draw the banner title using the theme's Banner entries. Protected hooks such as
 * isPacked, getButtonsSize, renderButtons and isTitleNeeded give the layout defaults that
 * subclasses can override, and the help and option data come from the CATJdgCmdDesc server.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCommandDescriptionServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATJDialogPrefs;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSetting;

import java.io.IOException;

public class CATDialogFrame_html extends CATHTMLWidgetRenderer 
                                 implements CATIImageGenerator {
 
    protected CATSimpleImageGenerator _ig;

    public CATDialogFrame_html() {
        _ig = CATSimpleImageGenerator.get("Button");

        // Registration lets the draw servlet call back drawImage for the banner URIs that
        // renderTitle builds with this generator.
        CATDrawServlet.register(this);
    }
 
    public void translateMessage(CATNotificationList nl, CATDialog dlg, 
                             String source, String args) {
        // A null source is ignored, as is any source without one of the two prefixes.
        if (source == null) return;
        // The prefixes match those written by renderLinks and ToolbarScriptRenderer; 7 and 8 are
        // the lengths of "Option/" and "Toolbar/", so "Option/Print" becomes "Print".
        if (source.startsWith("Option/")) {
            // Clique sur le lien Options
            source = source.substring(7);
            CATDocumentManager dm = 
            	  CATDocumentManager.getDocumentManager(dlg);
            dm.stack("CATJadOptions", source);
        } else if (source.startsWith("Toolbar/")) {
            // Clique sur une des cis de la toolbar
            source = source.substring(8);
            ((CATDialogFrame)dlg)
                ._internalActivateToolbar(nl, source);
        }
    }


    /**
     * Indique s'il faut un bandeau titre.
     */
    protected boolean isTitleNeeded(CATHTMLRenderer renderer, CATDialogFrame df) {
        // The cast requires the session manager to be a CATHTMLSessionManager. A banner is refused
        // only when all three hold: the session type is 2, the document has no parent, and there
        // is no opener frame.
        CATHTMLSessionManager hsm = 
            (CATHTMLSessionManager)CATSessionManager.getSessionManager(df.getSession());
        if (hsm.getSessionType() != 2) {
            // Hors du type de session 2, on autorise un bandeau
            return true;
        }
        CATDocumentManager dm = CATDocumentManager.getDocumentManager(df);
        if (dm.getParent() != null) {
            // Le document a un parent.
            return true;
       
        }
        // computeSize passes a null renderer, so the opener test is skipped there and a top-level
        // type-2 frame gets no banner width even if it has an opener.
        if (renderer != null && renderer.getFrame().getOpener() != null) {
            return true;
        }
        return false;
    }
 
    protected CATSize getLinksSize(CATDialogFrame df)
    {
        // Returns null when there is neither a help link nor an option link. Otherwise the labels
        // are stacked: heights add up and the width is the larger one, each label getting 5 px
        // extra, so 40 and 60 px labels of 12 px height give 65 x 24.
        CATSize s = null;

        CATIFont font = CATHTMLTheme.getTheme(df).getFont("Font");
        
        CATSize textsize;

        if (getHelp(df) != null) {
            textsize = font.getStringDimension(getHelpLabel(df));
            textsize.w += 5;
            s = textsize;
        }
        
        if (getOption(df) != null) {
            textsize = font.getStringDimension(getOptionLabel(df));
            textsize.w += 5;
            if ( s != null ) {
                s.h += textsize.h;
                if ( s.w < textsize.w )  {
                    s.w = textsize.w;
                }
            }
            else {
                s = textsize;
            }
        }
        
        return s;
    }
 
    protected void renderLinks(CATHTMLRenderer renderer, 
                               CATHTMLDocumentWriter w, 
                               CATDialogFrame df,
                               CATSize s)
        throws IOException 
    {
        String url = getHelp(df);
        String txt;

        // The help URL and its label are written without escaping, and the link opens in the
        // window named HELP.
        if (url != null) {
            // Le lien vers l'aide
            txt = getHelpLabel(df);

            w.write("<A class=Link TARGET=HELP HREF='");
            w.write(url);
            w.write("'>");
            w.write(txt);
            w.write("</A>");
        }

        url = getOption(df);
        if (url != null) {
            txt = getOptionLabel(df);
            // The line break is written even when no help link was output above it.
            w.write("<BR>");

            String iname = renderer.getName(df);

            // The hidden input carries the frame's name, which is the same name renderToolbar
            // uses, so both kinds of submission reach this renderer's translateMessage.
            w.addHiddenInput(iname, "");

            // Le clic soumet le champ caché
            w.write("<A class=Link");
            w.write(" HREF=#");
            // The onClick handler returns submitHidden's result, with the value "Option/" plus the
            // option URL, the prefix that translateMessage strips.
            w.write(" onClick=\"return submitHidden('");
            w.write(iname);
            w.write("','Option/");
            w.write(url);
            w.write("','");
            w.write(w.getFormName());
            w.write("');\"");
            w.write(">");
            w.write(txt);
            w.write("</A>");
        }
    }

    protected CATSize getTitleSize(CATDialogFrame df)
    {
        // On va dessiner l'image du bandeau
        String text[] = new String[] { df.getTitle() };

        // The title size is the size of the generated banner image for the title text, measured
        // with the Banner skin and font.
        return getImageSize(CATHTMLTheme.getTheme(df), text);
    }

    protected void renderTitle(CATHTMLRenderer renderer, CATHTMLDocumentWriter w, CATDialogFrame df,
                               CATSize s) 
        throws IOException
    {
        // Depending on isLooseConstr(null), the title is drawn either as skinned "Banner" text or
        // as an IMG whose URI encodes this generator, the size and the title as its single
        // parameter, which drawImage later reads as p[0].
        if (CATPosition.isLooseConstr(null)) {
            CATHTMLUtilities.renderTextSkin(renderer,w,df,df.getTitle(),"Banner");
        } else {
            w.write("<IMG border=0 src='");
            w.write(CATDrawServlet.getImageURI(df, this, s, new String[]{ df.getTitle() }));
            w.write("'>");
        }
    }

    protected CATSize getToolbarSize(CATDialogFrame df)
    {
        // Returns null when there is no toolbar; render uses that null to decide whether a toolbar
        // row is needed.
        if (df.getToolbar() == null) return null;

        // Taille de la toolbar
        int tbdp = CATJDialogPrefs.getToolbarDisplayPolicy(
                        new CATSetting(df.getSession().getEnv(),false));

        return CATToolbar_html.
                    getToolbarSize(df,
                                   df.getToolbar(),
                                   tbdp,
                                   false,
                                   "Toolbar");
    }

    protected void renderToolbar(CATHTMLRenderer renderer, 
                                 CATHTMLDocumentWriter w, 
                                 CATDialogFrame df,
                                 CATSize s) 
        throws IOException
    {
        if (df.getToolbar() == null) return;

        String iname = renderer.getName(df);

        w.addHiddenInput(iname, "");

        int tbdp = CATJDialogPrefs.getToolbarDisplayPolicy(
                        new CATSetting(df.getSession().getEnv(),false));

        // The toolbar is laid out in a box at the origin with the size computed by getToolbarSize,
        // so s must be that non-null result.
        CATRect br = new CATRect(0, 0, s.w, s.h);
        CATToolbar_html.
            renderToolbar(renderer, w,
                          df,
                          df.getToolbar(),
                          br,
                          tbdp,
                          false,
                          true,
                          new ToolbarScriptRenderer(iname,w.getFormName()),
                          "Toolbar");
    }

    protected CATSize getButtonsSize(CATDialogFrame df)
    {
        // This default always returns a non-null 0 x 0 size, so in render the outer table and an
        // empty right-hand buttons cell are always written.
        return new CATSize(0, 0);
    }

    /**
     * Builds each toolbar command's onClick script; for input F1, command Save and form main the
     * result is "return submitHidden('F1','Toolbar/Save','main');".
     */
    private static class ToolbarScriptRenderer
                                    implements CATHTMLUtilities.ScriptRenderer {

        private String _inputName;
        private String _formName;

        public ToolbarScriptRenderer(String inputname, String formname)
        {
            _inputName = inputname;
            _formName  = formname;
        }

        public String getScript(String command)
        {
            StringBuffer buf = new StringBuffer();

            buf.append("return submitHidden('");
            buf.append(_inputName);
            buf.append("','Toolbar/");
            buf.append(command);
            buf.append("','");
            buf.append(_formName);
            buf.append("');");

            return buf.toString();
        }
    }

    protected void renderButtons(CATHTMLRenderer renderer, 
                                 CATHTMLDocumentWriter w, 
                                 CATDialogFrame df,
                                 CATSize s) 
        throws IOException
    {
    }

    /**
     * When true, the frame is wrapped in two tables that fill the browser window and centre the
     * content; the closing tags are written at the end of render.
     */
    protected boolean isPacked(CATDialogFrame df) {

        return false;
    }

    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter w, 
                       CATDialog dlg, CATRect po) throws IOException {

        CATDialogFrame df = (CATDialogFrame)dlg;
        CATHTMLTheme.getTheme(df);

        // The title is written into the header without escaping.
        w.writeInHeader("<title>");
        w.writeInHeader(df.getTitle());
        w.writeInHeader("</title>\n");

        // On effectue un alignement selon po
        boolean hjusdf = CATPosition.isHJustOrUnk(po);
        boolean vjusdf = CATPosition.isVJustOrUnk(po);

        if (isPacked(df)) {
            // Pour avoir les fenetres de dimension fixe qui
            // restent centrees dans le navigateur.
            int hselect = 100;
            int vselect = 100;
            w.writeln("<table class=PackedFrame border=0 cellpadding=0 cellspacing=0 width='" + 
                      hselect + 
                      "%' height='" + 
                      vselect + 
                      "%'><tr height='" +
                      vselect + 
                      "%'><td width='" +
                      hselect + 
                      "%' align=center valign=middle>");

            w.writeln("<table class=InsideFrame cellspacing=2 border=0 cellpadding=0><tr><td>");
            w.addIndent();
        }

        // Les boutons a droite du bandeau
        CATSize tbsz = getToolbarSize(df);
        CATSize bsz  = getButtonsSize(df);
        CATSize tsz  = null;

        boolean b = isTitleNeeded(renderer, df);
        // Because getButtonsSize never returns null here, this branch is always taken in this
        // class, and the else branch is reached only through an override.
        if (b || tbsz != null || bsz != null) {
            // On cree une table avec 2 colonnes et 2 lignes.
            w.write("<TABLE cellspacing=0 cellpadding=0");
            if (hjusdf) {
                w.write(" width='100%'");
            }
            if (vjusdf) {
                w.write(" height='100%'");
            }
            w.write(">");

            // On cree une ligne
            w.writeln("<TR><TD>");
            w.addIndent();

            // Une table contenant le titre + les boutons
            w.write("<TABLE cellspacing=0 cellpadding=0 width='100%' height='100%'><TR>");

            CATSize linkssz = null;

            if (b) {
                // Titre autorise
                tsz = getTitleSize(df);
                linkssz = getLinksSize(df);

                // Ajuste les tailles.
                int dx = po.w;
                if (linkssz != null) {
                    dx -= linkssz.w;
                    tsz.h = Math.max(tsz.h, linkssz.h);
                }
                if (tbsz != null) {
                    dx -= tbsz.w;
                    tsz.h = Math.max(tsz.h, tbsz.h);
                }
                tsz.w = Math.max(tsz.w, dx);

                // Le premier colonne est pour les liens
                if (linkssz != null) {
                    w.write("<TD width='" + linkssz.w + "' align=left valign=top>");
                    renderLinks(renderer, w, df,linkssz);
                    w.write("</TD>");
                }

                // Le titre
                w.write("<TD valign=top width='100%'>");
                renderTitle(renderer,w,df,tsz);
                w.write("</TD>");

            } else if (df.getToolbar() != null) {
               
                w.writeln("<TD width='100%'>");
                w.addIndent();
                renderToolbar(renderer,w,df,tbsz);
                w.removeIndent();
                w.writeln("</TD>");
            }

            // Le deuxieme colonne contient les boutons
            if (bsz != null) {
                w.write("<TD align=right valign=top>");
                renderButtons(renderer,w,df,bsz);
                w.write("</TD>");
            }
            w.writeln("</TR></TABLE>");

            w.removeIndent();
            w.writeln("</TD></TR>");

            // With a banner, the toolbar gets its own row below it, while its width has already
            // been taken out of the title's width above.
            if (b && df.getToolbar() != null) {
                w.writeln("<TR><TD width='100%'>");
                w.addIndent();
                renderToolbar(renderer,w,df,tbsz);
                w.removeIndent();
                w.writeln("</TD></TR>");
            }

            // On cree une deuxieme ligne contenant la vue principale.
            if (df.getContent() != null) {
                // The content is rendered over the full po area with position mode 3.
                w.writeln("<TR><TD width='100%' height='100%' valign=top>");
                renderer.render(w, df.getContent(), 
                                new CATPosition(0, 0, po.w, po.h, 3));
                w.writeln("</TD></TR>");
            }

            // On ferme la table
            w.writeln("</TABLE>");

        } else {

            renderer.render(w, df.getContent(), new CATPosition(0, 0, po.w, po.h, 3));

        }
        // Closes the two packed wrapper tables opened at the start of render.
        if (isPacked(df)) {
            w.removeIndent();
            w.writeln("</td></tr></table>");
            w.writeln("</td></tr></table>");
        }
    }


    public CATSize computeSize(CATDialog dlg) {

        CATDialogFrame df = (CATDialogFrame)dlg;

        CATTheme t = CATHTMLTheme.getTheme(df);
        CATSize s = new CATSize(0, 0);
 
        CATHTMLSessionManager hsm = 
            (CATHTMLSessionManager)CATSessionManager.getSessionManager(dlg.getSession());
        // The banner width is the title image width plus the widest link label (5 px extra each)
        // plus the buttons width, and only the title image counts toward height. For example, a
        // 300 x 30 title, a 45 px help label and 500 x 400 content give max(345, 500) = 500 wide
        // and 430 high.
        if (isTitleNeeded(null, df)) {
            // On ajoute l'image du bandeau
            s = getImageSize(t, new String[] { df.getTitle() });
            CATIFont font = t.getFont("Font");
            CATSize textsize;
            
            textsize = new CATSize(0, 0);
            if (getHelp(dlg) != null) {
                CATSize cs1 = font.getStringDimension(getHelpLabel(dlg));
                cs1.w += 5;
                if ( cs1.w > textsize.w ) {
                    textsize = cs1;
                }
            }
            if (getOption(dlg) != null) {
                CATSize cs1 = font.getStringDimension(getOptionLabel(dlg));
                cs1.w += 5;
                if ( cs1.w > textsize.w ) {
                    textsize = cs1;
                }
            }

            s.w += textsize.w;            
            s.w += getButtonsSize(df).w;
        }
        if (df.getContent() != null) {
            // On prend en compte la taille du contenu.
            CATSize cssize = getSize(df.getContent());
            s.w =  ((s.w > cssize.w) ? s.w : cssize.w);
            s.h += cssize.h;
        }
        return s;
    }

    public void drawImage(CATTheme theme,
                          CATIGraphicContext g,
                          CATSize s,
                          String[] p)
    {
        // Draws p[0], the title text, at size s on the Banner.Background skin with the Banner font
        // and text colour, the same inputs that getImageSize measures.
        CATDrawServlet.drawText(
            g, 
            theme.getSkin("Banner.Background"),
            theme.getFont("Banner.Font"),
            theme.getColor("Banner.Text"),
            p[0],
            s);
    }

    public CATSize getImageSize(CATTheme theme, String[] p) {
        return CATDrawServlet.getTextSize(
            theme.getSkin("Banner.Background"),
            theme.getFont("Banner.Font"),
            p[0]);
    }

    public String getName() {
        return "DF";
    }

    /**
     * Retourne l'URL d'aide si elle est définie pour le style.
     */
    protected static String getHelp(CATDialog dlg)
    {
        // All four lookups return null when the dialog has no message catalog or when no
        // CATJdgCmdDesc server exists; the URLs depend on the catalog, while the labels depend
        // only on the session.
        if (CATPrivate.getMessageCatalog(dlg) == null) {
            return null;
        }

        CATCommandDescriptionServer cdesc =
            (CATCommandDescriptionServer) (Object) CATServerManager.getServer(
                                                        dlg.getSession().getEnv(), 
                                                        "CATJdgCmdDesc");
        if (cdesc == null) return null;
        return cdesc.getHelpURL(dlg.getSession(), 
                                CATPrivate.getMessageCatalog(dlg));
    }


    protected static String getOption(CATDialog dlg)
    {
        if (CATPrivate.getMessageCatalog(dlg) == null) {
            return null;
        }

        CATCommandDescriptionServer cdesc =
            (CATCommandDescriptionServer) (Object) CATServerManager.getServer(
                                                        dlg.getSession().getEnv(), 
                                                        "CATJdgCmdDesc");
        if (cdesc == null) return null;

        return cdesc.getOption(dlg.getSession(), 
                               CATPrivate.getMessageCatalog(dlg));
    }

    protected static String getHelpLabel(CATDialog dlg)
    {
        if (CATPrivate.getMessageCatalog(dlg) == null) {
            return null;
        }

        CATCommandDescriptionServer cdesc =
            (CATCommandDescriptionServer) (Object) CATServerManager.getServer(
                                                        dlg.getSession().getEnv(), 
                                                        "CATJdgCmdDesc");
        if (cdesc == null) return null;
        
        return cdesc.getHelpLabel(dlg.getSession());
    }


    protected static String getOptionLabel(CATDialog dlg)
    {
        if (CATPrivate.getMessageCatalog(dlg) == null) {
            return null;
        }

        CATCommandDescriptionServer cdesc =
            (CATCommandDescriptionServer) (Object) CATServerManager.getServer(
                                                        dlg.getSession().getEnv(), 
                                                        "CATJdgCmdDesc");
        if (cdesc == null) return null;

        return cdesc.getOptionLabel(dlg.getSession());
    }

}
