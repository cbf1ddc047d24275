package com.lanvebex.catjdialog.catjdghtml.impl;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLFrame;

import java.io.IOException;
import java.util.Hashtable;

/**
 * A frame (browser window, frame or hidden request frame) showing either a dialog root or an
 * URL.
 */
public interface CATIJdgFrame extends CATHTMLFrame
{
  /** Returns the dialog shown in the frame. **/
  public CATDialog getRoot();

  /** Shows the given dialog in the frame. **/
  public void setRoot(CATDialog root);

  /** Shows the given URL in the frame. **/
  public void setURL(String url);

  /** Tells whether the frame shows an URL rather than a dialog. **/
  public boolean isShowingURL();

  /** Takes the URL the frame was requested with, when it shows an URL. **/
  public void translateURL(String url);

  /** Returns the nearest ancestor frame that waits for a refresh, or null. **/
  public CATHTMLFrame getAncestorFrameToRefresh();

  /** Renders the frame document: its root dialog, or a redirection to its URL. **/
  public void renderFrame(CATDialog dialog, CATDocWriterImpl doc, String status, Hashtable settings) throws IOException;

  /**
   * Appends the scripts that refresh the frames of this frame tree that need it, and run
   * their pending local scripts, as seen from the document of the given frame.
   */
  public void renderRefreshScripts(StringBuffer sb, CATIJdgFrame from);
}
