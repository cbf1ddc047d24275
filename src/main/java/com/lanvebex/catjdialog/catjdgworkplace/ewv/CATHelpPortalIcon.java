/*
 * Contributes one help entry to a dialog menu. The entry is offered only when a help URL can be
 * built from the session environment, and it is labelled through the command description server.
 * Selecting it opens that URL in an 800x600 window. The URL is rebuilt on every call from the
 * relative path given at construction.
 */
package com.lanvebex.catjdialog.catjdgworkplace.ewv;

import com.lanvebex.catjdialog.CATCommandDescriptionServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATIMenuManager;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjsystem.CATCodePageV5Map;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to implement the menu item related with the help portal icon.
 */
public class CATHelpPortalIcon implements CATIMenuManager
{
  /**
   * Relative URL where the help is accessible. */
  private String     _relUri;
  
  /**
   * Constructor.
   */    
  public CATHelpPortalIcon(String[] args)
  {
    // Only the first argument is used; with null or empty args _relUri stays null, so no help item
    // is ever offered.
    if(args!=null && args.length>=1)
      _relUri = args[0];    
  }
  
  /**
   * The invoker must be a CATDialog. Returns null, not an empty enumeration, when no help URL can
   * be built.
   */
  public Enumeration getItems(String menu,Object invoker)
  {
    // if relative URL to help not defined then no item
    if(getHelpURL(((CATDialog)invoker).getSession(),_relUri)==null)
      return null;
    Vector list = new Vector(1);
    list.addElement("HELP");
    return list.elements();
  }    
    
  public String getItemIcon(String item,Object invoker)
  {
    return "icons/small/I_CMD_JDGHelp.gif";
  }
    
  public String getItemLabel(String item,Object invoker)
  { 
    CATCommandDescriptionServer descServer = (CATCommandDescriptionServer)CATServerManager.getServer(
      ((CATDialog)invoker).getSession().getEnv(),"CATJdgCmdDesc");
    // Without the "CATJdgCmdDesc" server the item has no label.
    if(descServer==null)
      return null;           
     return descServer.getHelpLabel(((CATDialog)invoker).getSession());
  }
    
  public boolean isSubMenu(String item,Object invoker)
  {
    return false;
  }    

   public boolean isCheckBox(String item,Object invoker)
  {
    return false;
  }    
    
  public boolean isChecked(String item,Object invoker)
  {
    return false;
  }    
    
  public void onMenu(String item,CATDialog invoker)
  {
    // get the URL of help
    String url = getHelpURL(invoker.getSession(),_relUri);
    // onMenu builds the URL on its own, independently of getItems, so it checks again here.
    if(url==null)
      return;
    // open an URL window
    CATSessionManager sessionManager = CATSessionManager.getSessionManager(invoker.getSession());
    sessionManager.newURLWindow("HELP",url,new CATSize(800,600));
  } 
   
  /////////////////////////////////////////////////////////////////////////////
  //
  // Private part
  //
  /////////////////////////////////////////////////////////////////////////////
     
  private static String getHelpURL(CATSession session,String relUri)
  {
    // the relative URI needed
    if(relUri==null)
      return null;
    // get the path of help
    String path = session.getEnv().getValue("CATHelpURL",null);    
    if(path==null)
    {
      // Printed each time a URL is requested while CATHelpURL is unset, for example on every
      // getItems call.
      System.out.println("WARNING: CATHelpURL not set: online help is not available");
      return null;
    }
    // language-specific part of the path
    String suffix = CATCodePageV5Map.getLanguage(session.getLocale());   
    return path + (path.endsWith("/")?"":"/") + suffix + (relUri.startsWith("/")?"" : "/")+relUri;
  }   
}
