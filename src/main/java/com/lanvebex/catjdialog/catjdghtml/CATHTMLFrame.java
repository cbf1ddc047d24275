package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;

public interface CATHTMLFrame 
{
  /** Js marker, used instead of "this" in patern method / local script. **/
  public static final String THIS_JS_MARKER    = "^this^";
  /** Param name of the div for this frame. **/
  public static final String PATH_PARAMNAME    = "JdgFrame";
  
  
  /** Returns the name of the frame. **/
  public String getName();
  
  /** Returns the full path for this frame. **/
  public String getPath();
  
  /** Returns the parent frame of this frame. **/
  public CATHTMLFrame getParent();
  
  /** Returns the opener frame (the window in witch this window is created from). **/
  public CATHTMLFrame getOpener();
  
  /** Returns the top frame for this frame. **/
  public CATHTMLFrame getTop();
  
  /** Returns the child frame with the specified name. **/
  public CATHTMLFrame getChild(String s1);
  
  /** Returns all the children frames. **/
  public CATHTMLFrame[] getChildren();
  
  /** Destroys this frame. **/
  public void destroy();
  
  /** Tells that this frame is in need of refresh. **/
  public void needRefresh();
  
  /** Tells that the to be refreshed state is cancelled. **/
  public void setRefreshed();
  
  /** Refreshes the frame, when a specific dialog changes. **/
  public void refreshOn(CATDialog dlg, CATNotification msg);
  
  /** Adds the following script to run in the frame. **/
  public void addLocalScript(String script);
  
  /** Returns the full URL for this frame. **/
  public String getFullURL();
  
  /**
   * Returns a frame found from the given dialog.
   */
  public CATHTMLFrame getFrameByChild(CATDialog dlg);
}
