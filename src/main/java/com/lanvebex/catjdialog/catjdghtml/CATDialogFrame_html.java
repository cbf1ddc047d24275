/*
 * Renders a dialog frame as nested HTML tables. The first row holds the title with help/option
 * links, or the toolbar when there is no title, plus the standard buttons. A second row holds the
 * toolbar when a title is shown, and a last row holds the content widget. computeSize estimates
 * the same layout. The class is also an image generator: the constructor registers it with
 * CATDrawServlet, and drawImage/getImageSize draw the title as a banner image. The option link and
 * toolbar post "Option/…" and "Toolbar/…" tokens through a hidden input named after the frame, and
 * translateMessage decodes them. isPacked, getButtonsSize and renderButtons are hooks that
 * subclasses override.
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
                                 implements CATIImageGenerator
{

  protected CATSimpleImageGenerator _ig;

  public CATDialogFrame_html()
  {
    // The Button image generator is looked up once per renderer instance.
    _ig = CATSimpleImageGenerator.get("Button");
    // Registers this instance with CATDrawServlet; renderTitle passes the same instance to
    // getImageURI.
    CATDrawServlet.register(this);
  }

  /**
  * Cette methode doit etre definie par les renderer associe a un widget
  * qui accepte les messages.
  * @see CATDialog#translateMessage
  */
  public void translateMessage( CATNotificationList   notification, 
                                CATDialog           widget, 
                                String              messageToken, 
                                String              value )
  {
     // A null token is ignored, as is any token with neither recognized prefix.
     if (messageToken == null) 
        return;

     if (messageToken.startsWith("Option/")) {
        // "Option/" is 7 characters long, so "Option/Units" yields "Units". It is stacked under
        // "CATJadOptions" on the widget's document manager. The token is produced by the option
        // link in renderLinks.
        String optionName = messageToken.substring(7);
        CATDocumentManager dmngr = CATDocumentManager.getDocumentManager(widget);
        dmngr.stack("CATJadOptions", optionName);
     }
     else if (messageToken.startsWith("Toolbar/")) {
        // "Toolbar/" is 8 characters long; the rest is the item label produced by
        // ToolbarScriptRenderer.getScript. It is passed to the frame to activate that toolbar
        // item.
        String item = messageToken.substring(8);
        CATDialogFrame dialogFrm = (CATDialogFrame)widget;
        dialogFrm._internalActivateToolbar(notification, item);
     }
  }


  /**
   * Non-portal sessions always show a title. In a portal session a title is shown when the IFrame
   * mode is on, when the document manager has a parent, or when the renderer's frame has an
   * opener. renderer may be null, as computeSize passes it; then the opener test is skipped.
   */
  protected boolean isTitleNeeded(CATHTMLRenderer renderer, CATDialogFrame frame)
  {
    // Pour les sessions WPS
    CATHTMLSessionManager sessionManager;
    sessionManager = (CATHTMLSessionManager) CATSessionManager.getSessionManager(frame.getSession());  
    if (sessionManager.getSessionType() == CATSessionManager.PORTAL_SESSIONTYPE) {
      // Si IFRAME WPS
      if (sessionManager.getWPSIFrameEnable()) {
         return true;  
      }
      // sinon dialogue selon le cas
      else {
        // Dialogue fils -> titre
        if (CATDocumentManager.getDocumentManager(frame).getParent() != null) {
          return true;
        }
        // Dialogue ouvert par une autre fenetre -> titre
        if (renderer != null) {
           if (renderer.getFrame().getOpener() != null) {
             return true;
           }  
        }
        // Dialogue principal -> pas de titre
        return false;
      }
    }
    return true;
    
  }

  /**
   * Help and option labels are stacked vertically: each width gets +5, heights add up and the
   * width is the wider one. For example, 40x12 and 60x12 give 65x24. Returns null when neither
   * link exists.
   */
  protected CATSize getLinksSize(CATDialogFrame frame)
  {
    CATIFont font = CATHTMLTheme.getTheme(frame).getFont("Font");

    CATSize retSize = null, size = null;

    if (getHelp(frame) != null)
    {
      size = font.getStringDimension(getHelpLabel(frame));
      size.w += 5;

      retSize = size;
    }

    if (getOption(frame) != null)
    {
      size = font.getStringDimension(getOptionLabel(frame));
      size.w += 5;

      if (retSize != null)
      {
        retSize.h += size.h;
        if (retSize.w < size.w)
          retSize.w = size.w;
      }
      else
        retSize = size;
    }

    return retSize;
  }

  protected void renderLinks(CATHTMLRenderer renderer, CATHTMLDocumentWriter w, CATDialogFrame frame, CATSize sz) throws IOException
  {
    String url, label, option;

    // The help URL opens in the window named HELP.
    if ((url = getHelp(frame)) != null)
    {
      label = getHelpLabel(frame);
      w.write("<A class=Link TARGET=HELP HREF='");
      w.write(url);
      w.write("'>");
      w.write(label);
      w.write("</A>");
    }

    if ((option = getOption(frame)) != null)
    {
      label = getOptionLabel(frame);
      // The option link posts "Option/<option>" into a hidden input named after the frame, which
      // translateMessage then decodes. The BR is written even when there is no help link.
      w.write("<BR>");
      String name = renderer.getName(frame);
      w.addHiddenInput(name, "");
      // envoi du token Option/...
      w.write("<A class=Link");
      w.write(" HREF=#");
      w.write(" onClick=\"return submitHidden('");
      w.write(name);
      w.write("','Option/");
      w.write(option);
      w.write("','");
      w.write(w.getFormName());
      w.write("');\"");
      w.write(">");
      w.write(label);
      w.write("</A>");
    }
  }

  protected CATSize getTitleSize(CATDialogFrame frame)
  {
    // The title is measured with the banner skin and font, the same ones drawImage uses, so the
    // image fits its text.
    return getImageSize(CATHTMLTheme.getTheme(frame), new String[]
                        { frame.getTitle() });
  }

  protected void renderTitle(CATHTMLRenderer renderer, CATHTMLDocumentWriter w, CATDialogFrame frame, CATSize sz) throws IOException
  {
    // Essaye de placer le titre dans une image
    if (!CATPosition.isLooseConstr(null))
    {
      w.write("<IMG border=0 src='");
      w.write(CATDrawServlet.getImageURI(frame, this, sz, new String[]
                                         { frame.getTitle() }));
      w.write("'>");
    }
    else
      CATHTMLUtilities.renderTextSkin(renderer, w, frame, frame.getTitle(), "Banner");

  }

  protected CATSize getToolbarSize(CATDialogFrame frame)
  {
    // Returns null when there is no toolbar, so render subtracts no toolbar width. The display
    // policy is read from the session environment.
    if (frame.getToolbar() == null)
      return null;

    int disp = CATJDialogPrefs.getToolbarDisplayPolicy(new CATSetting(frame.getSession().getEnv(), false));

    return CATToolbar_html.getToolbarSize(frame, frame.getToolbar(), disp, false, "Toolbar");
  }

  protected void renderToolbar(CATHTMLRenderer renderer, CATHTMLDocumentWriter w, CATDialogFrame frame, CATSize sz) throws IOException
  {
    if (frame.getToolbar() == null)
      return;
    
    String name = renderer.getName(frame);
    // The hidden input carries the "Toolbar/<label>" token set by each item's script.
    w.addHiddenInput(name, "");
      
    int disp = CATJDialogPrefs.getToolbarDisplayPolicy(new CATSetting(frame.getSession().getEnv(), false));

    CATRect r = new CATRect(0, 0, sz.w, sz.h);

    CATToolbar_html.renderToolbar(renderer, w, frame, frame.getToolbar(), r, disp, false, true, new ToolbarScriptRenderer(name, w.getFormName()), "Toolbar");
  }
  
  protected CATSize getButtonsSize(CATDialogFrame frame)
  {
    // The default is a non-null zero size. With it, render always builds the table layout and
    // writes an empty buttons cell.
    return new CATSize(0, 0);
  }

  protected void renderButtons(CATHTMLRenderer renderer, CATHTMLDocumentWriter w, CATDialogFrame frame, CATSize sz) throws IOException
  {
  }
  

  /**
   * Indique si la boite de dialogue est packed. Si c'est le cas, cette
   * methode ajoute un TABLE imbrique autour de la boite de dialogue.
   */
  protected boolean isPacked(CATDialogFrame frame)
  {
    return false;
  }

  /**
   * Cette methode doit etre definie par les renderer associe a un widget
   * qui veut etre genere en HTML.
   * Un widget composite fait normalement appel au renderer de ses fils.
   * (CATHTMLRenderer.render)
   * @see CATHTMLRenderer#render
   */
  public void render( CATHTMLRenderer renderer, CATHTMLDocumentWriter w, CATDialog widget, CATRect r) throws IOException
  {
    CATDialogFrame  frame     = (CATDialogFrame) widget;
    CATSize         titleSize;
    CATSize         toolbarSize;
    CATSize         buttonsSize;
    int             w1;

    CATTheme theme = CATHTMLTheme.getTheme(widget);

    // The frame title also becomes the page title in the document header.
    w.writeInHeader("<title>");
    w.writeInHeader(frame.getTitle());
    w.writeInHeader("</title>\n");

    // When these checks on r hold, the outer table stretches to 100% in that direction.
    boolean widthSet  = CATPosition.isHJustOrUnk(r);
    boolean heightSet = CATPosition.isVJustOrUnk(r);

    //
    // si le frame est packed, on l'encadre d'un tableau 
    // de maniere a ce qu'il soit centre par le TD parent
    if (isPacked(frame))
    {
      w1          = 0;

      // A packed frame is wrapped in two tables that center it in its parent cell. The indent
      // added here is removed, and both tables are closed, at the end of render.
      w.writeln("<table class=PackedFrame border=0 cellpadding=0 cellspacing=0 width='100%' height='100%'><tr height='100%'><td width='100%' align=center valign=middle>");
      w.writeln("<table class=InsideFrame cellspacing=2 border=0 cellpadding=0><tr><td>");
      w.addIndent();
    }

    // Taille du toolbar
    toolbarSize = getToolbarSize(frame);

    // Taille des boutons standards
    buttonsSize = getButtonsSize(frame);

    boolean title;

    // Indique si un titre doit etre affiche
    title = isTitleNeeded(renderer, frame);

    // S'il n'y a ni titre, ni toolbar, ni boutons
    if (!title && (toolbarSize == null) && (buttonsSize == null))
    {
      // Rendu du layout dans une table externe
      renderer.render(w, frame.getContent(), new CATPosition(0, 0, r.w, r.h, 3));
    }
    else
    {
      w.write("<TABLE cellspacing=0 cellpadding=0");
      if (widthSet)
        w.write(" width='100%'");
      if (heightSet)
        w.write(" height='100%'");
      w.write(">");
      w.writeln("<TR><TD>");
      w.addIndent();

      w.write("<TABLE cellspacing=0 cellpadding=0 width='100%' height='100%'><TR>");


      // Titre
      if (title)
      {
        titleSize = getTitleSize(frame);
        CATSize linkSize = getLinksSize(frame);

        // The title cell gets the space left after the links and toolbar. For example, r.w=800
        // minus links 65 and toolbar 200 leaves 535, so a title measured at 300 is widened to 535.
        // Its height is the tallest of title, links and toolbar.
        w1 = r.w; 

          // Liens
        if (linkSize != null)
        {
          w1 -= linkSize.w;

          titleSize.h = Math.max(titleSize.h, linkSize.h);
        }

        // Toolbar
        if (toolbarSize != null)
        {
          w1 -= toolbarSize.w;
          titleSize.h = Math.max(titleSize.h, toolbarSize.h);
        }
   
        // Le titre occupe au moins la largeur restante
        titleSize.w = Math.max(titleSize.w, w1);
   
        if (linkSize != null)
        {
         w.write("<TD width='" + linkSize.w + "' align=left valign=top>");
         renderLinks(renderer, w, frame, linkSize);
         w.write("</TD>");
        }
      
         w.write("<TD valign=top width='100%'>");   

        renderTitle(renderer, w, frame, titleSize);

        w.write("</TD>");
      }
      else
        if (frame.getToolbar() != null)
        {
          w.writeln("<TD width='100%'>");
          w.addIndent();

          renderToolbar(renderer, w, frame, toolbarSize);

          w.removeIndent();
          w.writeln("</TD>");
        }

      // Boutons standards
      if (buttonsSize != null)
      {
        w.write("<TD align=right valign=top>");

        renderButtons(renderer, w, frame, buttonsSize);

        w.write("</TD>");
      }


      w.writeln("</TR></TABLE>");

      w.removeIndent();

      w.writeln("</TD></TR>");


      // S'il y a un toolbar et du texte
      if (title && (frame.getToolbar() != null))
      {
        w.writeln("<TR><TD width='100%'>");
        w.addIndent();

        renderToolbar(renderer, w, frame, toolbarSize);

        w.removeIndent();
        w.writeln("</TD></TR>");
      }
      if(frame.getContent()!= null)
      {
        w.writeln("<TR><TD width='100%' height='100%' valign=top>");
        // The content row is emitted only when there is content, and it is given the frame's full
        // rectangle.
        renderer.render(w, frame.getContent(), new CATPosition(0, 0, r.w, r.h, 3));
        w.writeln("</TD></TR>");
      }
      w.writeln("</TABLE>");
    }
    if (isPacked(frame))
    {
      w.removeIndent();
      w.writeln("</td></tr></table>");
      w.writeln("</td></tr></table>");
    }
  }

  /**
   A definir par les renderer associe a un widget
  */
  public CATSize computeSize(CATDialog widget)
  {
    CATDialogFrame frame = (CATDialogFrame) widget;
    CATTheme       theme = CATHTMLTheme.getTheme(frame);
    CATSize        size;

    size = new CATSize(0, 0);
  
    // isTitleNeeded is called with a null renderer here, so the opener test is skipped. The result
    // can differ from the one render computes.
    CATHTMLSessionManager sessionManager = (CATHTMLSessionManager) CATSessionManager.getSessionManager(widget.getSession());  
    if (isTitleNeeded(null, frame)) 
    {
      size = getImageSize(theme, new String[]
    	                                { frame.getTitle() });

      CATIFont font = theme.getFont("Font");

      // Unlike getLinksSize, this keeps only the wider link label (+5) and adds it to the title
      // width; the title height is unchanged. The buttons width is added too, then the content
      // widens the result to its own width and adds its height.
      int w1 = 0;

      if (getHelp(widget) != null)
      {
        CATSize s = font.getStringDimension(getHelpLabel(widget));
        s.w += 5;

        if (s.w > w1)
          w1 = s.w;
      }

      if (getOption(widget) != null)
      {
        CATSize s = font.getStringDimension(getOptionLabel(widget));
        s.w += 5;

        if (s.w > w1)
          w1 = s.w;
      }

      size.w += w1;
    
      size.w += getButtonsSize(frame).w;
          
    }

    if(frame.getContent() != null)
    {      
      CATSize childSz = getSize(frame.getContent());
      size.w = Math.max(size.w, childSz.w);
      size.h += childSz.h;
    }
    
    return size;
  }

  public void drawImage(CATTheme      theme, 
                        CATIGraphicContext    ig,
                        CATSize       pSize,
                        String[]      label)
  {
    // Only label[0] is drawn, in the banner skin, font and text color, to the requested size.
    CATDrawServlet.drawText(ig, 
                          theme.getSkin("Banner.Background"),
                          theme.getFont("Banner.Font"),
                          theme.getColor("Banner.Text"),
                          label[0],
                          pSize);
  }
                                         

  public CATSize getImageSize(CATTheme theme, String[] label)
  {
    return CATDrawServlet.getTextSize(theme.getSkin("Banner.Background"),
                                    theme.getFont("Banner.Font"),
                                    label[0]);
  }
  
  public String getName()
  {
    return "DF";
  }
  
  /**
   * All four helpers return null when the widget has no message catalog or the environment has no
   * "CATJdgCmdDesc" server. The help URL and option are keyed by the catalog, while the two labels
   * depend only on the session.
   */
  protected static String getHelp(CATDialog widget)
  {
    if (CATPrivate.getMessageCatalog(widget) == null)
      return null;
  
    CATCommandDescriptionServer srv;
    srv = (CATCommandDescriptionServer) CATServerManager.getServer(widget.getSession().getEnv(),
                                                               "CATJdgCmdDesc");
    if (srv == null)
      return null;
  
    return srv.getHelpURL(widget.getSession(), CATPrivate.getMessageCatalog(widget));
  }
  
  protected static String getOption(CATDialog widget)
  {
    if (CATPrivate.getMessageCatalog(widget) == null)
      return null;
  
    CATCommandDescriptionServer srv;
    srv = (CATCommandDescriptionServer) CATServerManager.getServer(widget.getSession().getEnv(),
                                                               "CATJdgCmdDesc");
    if (srv == null)
      return null;
  
    return srv.getOption(widget.getSession(), CATPrivate.getMessageCatalog(widget));
  }

  protected static String getHelpLabel(CATDialog widget)
  {
    if (CATPrivate.getMessageCatalog(widget) == null)
      return null;
  
    CATCommandDescriptionServer srv;
    srv = (CATCommandDescriptionServer) CATServerManager.getServer(widget.getSession().getEnv(),
                                                               "CATJdgCmdDesc");
    if (srv == null)
      return null;

    return srv.getHelpLabel(widget.getSession());
  }
  
  protected static String getOptionLabel(CATDialog widget)
  {
    if (CATPrivate.getMessageCatalog(widget) == null)
      return null;
  
    CATCommandDescriptionServer srv;
    srv = (CATCommandDescriptionServer) CATServerManager.getServer(widget.getSession().getEnv(),
                                                               "CATJdgCmdDesc");
    if (srv == null)
      return null;

    return srv.getOptionLabel(widget.getSession());
  }

  // Generateur de script pour le toolbar
  private static class ToolbarScriptRenderer 
    implements CATHTMLUtilities.ScriptRenderer
  {
    private String _inputName;
    private String _formName;
  
    public ToolbarScriptRenderer(String inputName, String formName)
    {
      _inputName = inputName;
      _formName  = formName;
    }

    /**
     * Builds the onclick script for one toolbar item. For example, input "F1", label "Save" and
     * form "main" give return submitHidden('F1','Toolbar/Save','main');.
     */
    public String getScript(String label)
    {
      return (new StringBuffer())
              .append("return submitHidden('")
              .append(_inputName)
              .append("','Toolbar/")
              .append(label)
              .append("','")
              .append(_formName)
              .append("');")
              .toString();
    }
  };  
  
}
