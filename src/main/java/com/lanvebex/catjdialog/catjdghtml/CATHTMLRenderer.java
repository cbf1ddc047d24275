package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjsystem.CATBrowserProperties;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Renders a dialog frame as HTML and serves the URIs and resources it refers to.
 */
public interface CATHTMLRenderer
{
  void needRefresh(CATDialog ws);
  
  CATHTMLFrame getFrame();
      
  CATHTMLSessionManager getSessionManager();
  
  CATDocumentManager getDocumentManager();
  
  CATBrowserProperties getBrowser();
  
  String getIconURI(String name);
  
  String getResourceURI(String name);
      
  String getName(CATDialog d);
  
  /**
   * Writes the HTML for dialog ws into w, limited to the given bounds.
   */
  void render(CATHTMLDocumentWriter w, CATDialog ws, CATRect bounds) throws IOException;
  
  CATSize getSize(Object ws);
  
  /**
   * Identifier of this renderer.
   */
  String getId();
  
  CATHTMLFrame getTopFrame();
	
  /**
   *  Writes the named binary data to the given OutputStream.
   *  @param o: output stream to write the binary data
   *  @param name: resource name
   *  @param parms: optional dynamic parameters 
   */
  void render(OutputStream o, String name, Hashtable parms) throws IOException;
}
