/*
 * Renders an option panel as an optional help link followed by its content component, and computes
 * a matching size. render takes the help label's height off the rectangle before rendering the
 * content, while computeSize adds that same height to the content size, so the two stay
 * consistent.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATOptionPanel_html extends CATHTMLWidgetRenderer
{
  protected CATSimpleImageGenerator _ig;

  public CATOptionPanel_html(){
    _ig = CATSimpleImageGenerator.get ("Button");
  }


  /**
   * Ignores every command, so the panel itself produces no notifications.
   */
  public void translateMessage (CATNotificationList notifList,
                                CATDialog       dialog,
                                String          command,
                                String          none) {
  }

  public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dialog, CATRect rect)
    throws IOException
  {
    CATOptionPanel option = (CATOptionPanel)dialog;
    CATTheme browserTheme = CATHTMLTheme.getTheme(option);
    // Display help
    //-------------
    String helpUrl = CATDialogFrame_html.getHelp(dialog);
    if (helpUrl != null) {
      String helpLabel = CATDialogFrame_html.getHelpLabel(dialog);
      CATIFont fnt = browserTheme.getFont("Font");
      CATSize helpSize = fnt.getStringDimension(helpLabel);
      // Reduces the caller's rectangle in place so that the content is rendered in the height left
      // below the help link.
      rect.h -= helpSize.h;
      writer.write("<A class=Link TARGET=HELP HREF='");
      writer.write(helpUrl);
      writer.write("'>");
      writer.write(helpLabel);
      writer.write("</A>");
      writer.write("<BR>");
    }

    // Generate content
    //-----------------
    if (option.getContent()!=null)
      renderer.render(writer, option.getContent(), new CATRect(0, 0, rect.w, rect.h));

  }

  public CATSize computeSize(CATDialog dialog)
  {
    CATOptionPanel option = (CATOptionPanel) dialog;
    CATTheme browserTheme = CATHTMLTheme.getTheme(option);

    // If we have a container, get its size
    //-------------------------------------
    CATSize size = new CATSize(0,0);
    // Without content, the size starts at 0 x 0.
    if (option.getContent()!=null)
      size = getSize(option.getContent());

    // Add height of help
    //-------------------
    CATIFont fnt = browserTheme.getFont("Font");
    if (CATDialogFrame_html.getHelp(dialog)!=null) {
      String helpLabel = CATDialogFrame_html.getHelpLabel(dialog);
      CATSize helpSize = fnt.getStringDimension(helpLabel);
      // Adds the help label's height, the same amount that render subtracts. A 200 x 100 content
      // with a 15-pixel label gives 200 x 115.
      size.h += helpSize.h;
    }

    // Return size
    //------------
    return size;
  }
}
