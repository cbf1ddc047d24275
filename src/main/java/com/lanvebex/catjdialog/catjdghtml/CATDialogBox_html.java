package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;

/**
 * A dialog box adds the standard buttons of its "ButtonArea" child and can be packed inside a
 * centring table.
 */
public class CATDialogBox_html extends CATDialogFrame_html
{
  /**
   * Indique si la boite de dialogue est packed
   */
  protected boolean isPacked(CATDialogFrame frame)
  {
    return ((CATDialogBox)frame).getPacked();
  }

  /**
   * Retourne la taille des boutons standards.
   */
  protected CATSize getButtonsSize(CATDialogFrame frame)
  {
    // Unlike the base frame, this returns a real size, so the buttons cell is always emitted.
    return getSize(frame.getChild("ButtonArea"));
  }

  /**
   * Rendu des boutons standards.
   */
  protected void renderButtons(CATHTMLRenderer renderer, CATHTMLDocumentWriter w, CATDialogFrame frame, CATSize sz) throws IOException
  {
    // Rendu du layout des boutons
    renderer.render(w, frame.getChild("ButtonArea"), new CATRect(0, 0, sz.w, sz.h));
  }
}
