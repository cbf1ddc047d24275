package com.lanvebex.catjdialog.catjdghtml.impl;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Styles the document of a frame (body class, extra style sheets, decorations) before the
 * frame's root dialog is rendered into it.
 */
public interface CATIFrameStyleManager
{
  /**
   * @param iFrame the root dialog of the frame
   * @param r the renderer of the frame
   * @param doc the document being written
   * @param iBand the request path of the frame
   * @param iForm the request parameters
   */
  public void renderFrameRoot(CATDialog iFrame, CATHTMLRenderer r, CATDocWriterImpl doc, String iBand, Hashtable iForm) throws IOException;
}
