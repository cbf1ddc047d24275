package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIJdgFrame;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATLogoutServlet;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Dialog session manager for HTML browser.
 * This class manages all commands of the application.
*/

public class CATHTMLSessionManager extends CATSessionManager 
{
  private static CATIMonitor _trace = CATMonitorManager.get("CATSessionManager");

  private static String WIDGET_PREFIX = "Jdg_";

  /** Mode for a single command for each session. */
  public final static int SINGLECMD_MODE = 1;
  /** Mode where several commands can be opened at the same time. */
  public final static int PORTAL_MODE = 2;
  
  protected String _resourceURI;

  private transient String _statusMsg;
  private Vector _frames;
  private StringBuffer _scriptBuffer = new StringBuffer();

  private boolean _isWpsIFrame = false;
  
  /**
   * Constructor.
   * @param iSession  current session
   * @param iFrame    JDG frame displaying the dialog.
   * @param iSettings browser properties
   * @param iMode     session mode
   */
  public CATHTMLSessionManager(CATSession iSession, CATIJdgFrame iFrame, CATBrowserProperties iSettings, int iMode){
	  this(iSession, iFrame, iSettings, iMode, false);
  }
  
  public CATHTMLSessionManager(CATSession iSession, CATIJdgFrame iFrame, CATBrowserProperties iSettings, int iMode, boolean isWpsIframe) 
  {
    super(iSettings, iSession, iMode);
    
    _isWpsIFrame = isWpsIframe;
    
    if(_frames == null)
    {
      _frames = new Vector();
    }
    _frames.addElement(iFrame);

    ((CATJdgFrameImpl)iFrame).setSessionManager(this);
     
    _resourceURI = super._session.getEnv().getValue("CATDialogResourceURI", "/file/");
  }
    
 
  /**
   * Gets current mode of the application.
   */ 
  public int getMode(){
	  return getSessionType();
  }

  /**
   * State of the WPS Iframe
   */
  public boolean getWPSIFrameEnable(){
	 return this._isWpsIFrame;
  }
  
  /**
   * Implements CATSessionManager.newCommandWindow.
   */
  public CATDocumentManager newCommandWindow(String iCommand, boolean iResetCommand)
  {
    CATDocumentManager root =  super.newCommandWindow(iCommand,iResetCommand);    
    CATHTMLFrame frame;
    
    // if there is an existing frame for this dialog document
    // close it, because the dialog document is connected to a
    // CATDialog, and cannot be displayed twice.
    
    if(null != (frame = getTopWindow(((CATDialog)root).getName())))
    {
      frame.destroy();
      _frames.removeElement(frame);
    }

    CATIJdgFrame jdgframe = CATJdgFrameImpl.newSecondaryWindow(getTopWindow(null),((CATDialog)root).getName());
    jdgframe.setRoot(root);
    _frames.addElement(jdgframe);
    
    return root;
  }  
  
  /**
   * Implements CATSessionManager.newURLWindow.
   */  
  public String newURLWindow(String iURL, String iName, CATSize iSize) 
  {
    String urlFrame = super.newURLWindow(iURL, iName , iSize);
    CATIJdgFrame frame = getTopWindow(urlFrame);
    if (null == frame) {
      frame = CATJdgFrameImpl.newSecondaryWindow(getTopWindow(null), urlFrame, iSize);
      _frames.addElement(frame);
    }
    frame.setURL(iName);
    return urlFrame;
  }
    /**
   * Set the bookmark from HTML interface
   * @param iBookmarkName The bookmark name
   * @param iBookmarkURL The bookmark value
   */  
  public void setBookmark(String iBookmarkName, String iBookmarkURL){
    _scriptBuffer.append("bookmark('"+CATUtilities.encodeToJsString(iBookmarkName)+"','"+CATUtilities.encodeToJsString(iBookmarkURL)+"');\n");
  }

  /**
   * Set the clipboard
   */
  public void setClipboard(String iClipboard)
  {
    super.setClipboard(iClipboard);
    _scriptBuffer.append("copyToClipboard('"+CATUtilities.encodeToJsString(iClipboard)+"');\n");
  
  }
 
  /**
   * This allows to create the command window object without XML nor render things
   */
  public CATDocumentManager newCommandWindowCreated(String iCommand, boolean iResetCommand){
  	return super.newCommandWindow(iCommand,iResetCommand);
  }
  


  /**
   * Prior client request detection is disabled: always returns false.
   */
  public static boolean hasPriorClientRequest(CATSession iSession, String iUrl, Hashtable iArgs, CATHTMLDocumentWriter iWriter)
  {
    return false;
  }


  public void translateMessage (CATIJdgFrame iFrame, String iSerializedForm, String iWidgetName, Hashtable iParameterTable, CATNotificationList ioNotifications){
		translateMessage(iFrame, iSerializedForm, iWidgetName, iParameterTable,ioNotifications,true);
  }
  
  /**
   * (create the JDG hierarchy consistent with the serialized dialog) and
   * translate a serialized (widget-oriented) message to a set of
   * (document manager - oriented) CATPlugs depending on the specified
   * top level dialog.
   * @param iFrame               top level parent JDG frame
   * @param iSerializedForm      the "Current URL" (e.g. http://..), also the serialized JDG form initially sent to Browser by a dialog servlet
   * @param iWidgetName          the name of the widget which generated the current message (is thus supposed to exist in current JDG form)
   * @param iParameterTable      the parameters of this JDG form
   */
  public void translateMessage (CATIJdgFrame iFrame, String iSerializedForm, String iWidgetName, Hashtable iParameterTable, CATNotificationList ioNotifications, boolean iEncoding)
  {
    _trace.traceText("translateMessage("+iParameterTable.size()+" params)");

    String lLook = (String)  iParameterTable.get("Look");

    if (null != lLook)
    { // if user changed theme in HTML form, synchronize the environment look
      super.getSession().getEnv().setValue("CATDialogLook", lLook);
    }

    String lFormMethod = (String)  iParameterTable.get("FormMethod");

    if (null != lFormMethod)
    { // synchronize the environment form method
      super.getSession().getEnv().setValue("CATDialogFormMethod", lFormMethod);
    }

    String lClipboard = (String)  iParameterTable.get("JdgClipboard");

    if (null != lClipboard)
    { // synchronize the clipboard with the HTML form
      super._clipboard = lClipboard;
      
    }

    if (null!=iParameterTable.get("htmldebug")){
      CATSession.getCurrentSession().setProperty("htmldebug", iParameterTable.get("htmldebug"));
    }

    if(iFrame.isShowingURL())
      iFrame.translateURL(iSerializedForm);

    CATHTMLUtilities.readDataCaching(this,iParameterTable);

    String lPrefix = (iWidgetName == null) ? WIDGET_PREFIX : WIDGET_PREFIX+iWidgetName;
    for (Enumeration e = iParameterTable.keys(); e.hasMoreElements() ;)
    {
      String lName = (String)e.nextElement();
      if(! lName.startsWith(lPrefix))
        continue;

      String lValue = (String)iParameterTable.get(lName);
      lName = lName.substring(WIDGET_PREFIX.length());

      String lEventType = null;
      // dispatch events to widgets       
      if(lName.endsWith(".x"))
        lName = lName.substring(0,lName.length()-2);
      
      int ind = lName.lastIndexOf("&");
      if(ind>=0){
        lEventType = lName.substring(ind+1, lName.length());
        lName = lName.substring(0,ind);
      }
        
      CATDialog lDialog = getDialog("/"+lName.replace('_','/'));

      if (null == lDialog)
        continue;

      /* Conversion du CATUNICODE lorsqu'on est en utf-8 (converti du mbcs par le browser) */
      if(iEncoding){
        byte[] aBytes = new byte[lValue.length()];

        for (int i=0; i<aBytes.length; i++) { 
        	 aBytes[i] = (byte)lValue.charAt(i); 
        } 

        try {
            lValue = new String(aBytes,"UTF8");  
        }catch (UnsupportedEncodingException ex) {
            ex.printStackTrace(); 
        }
      }
      CATHTMLWidgetRenderer lRenderer = ((CATHTMLWidgetRenderer)lDialog.getExtension("html"));
      lRenderer.translateMessage(ioNotifications, lDialog, lValue, lEventType);
    }
  }
  
  /**
   * Given its identifier in the hierarchy, gets corresponding component.
   * @param iHistoryId HTML name of the component, prefixed with WIDGET_PREFIX.
   * @return the component. null if component cannot be found.
   */  
  public CATDialog getComponent(String iHistoryId)
  {
    if(!iHistoryId.startsWith(WIDGET_PREFIX))
      return null;
      
    iHistoryId = iHistoryId.substring(WIDGET_PREFIX.length());

    return getDialog("/"+iHistoryId.replace('_','/'));
  }
 /**
   * Computes the HTML name associated to <code>iWidget</code>.
   * The name is prefixed with WIDGET_PREFIX, uses '_' instead of '/'.
   */   
  public static String getHTMLName(CATDialog iWidget)
  {
    return WIDGET_PREFIX + iWidget.getPath().substring(1).replace('/', '_');
  }
  
  /**
   * Renders the given frame to the writer, or the logout page if the session is no longer active.
   */
  public void render(CATIJdgFrame iFrame, CATDialog iDialog, CATDocWriterImpl iWriter, String statusMsg, Hashtable iSettings) throws IOException
  {
    _trace.traceText("render()");
    if(super._session.isActive() == false){
      Reader lReader = CATPrivate.getResource(super.getSession(),super.getSession().getEnv().getValue("CATLogOutPage", "resources/HTML/CATJDialogLogOut.html"));
  
      char[] lChar = new char[4096];
      int lCharRead;  
      while((lCharRead = lReader.read(lChar)) > 0){      
        iWriter.write(lChar, 0, lCharRead); 
      }
      lReader.close();
      return;
    }
    
    if(super.getSession().getEnv().getValue("CATDialogFormMethod", "POST").equals("GET"))
      iWriter.setFormMethod(CATDocWriterImpl.GET_METHOD);
    iWriter.writeInHeader("<!-- Generated by CATJDialog Copyright Dassault Systemes 2001 -->\n"); 

    if(CATHTMLUtilities.getCacheValidity() == 0)
    {
      iWriter.writeInHeader("<meta http-equiv=\"Pragma\" content=\"no-cache\">\n");
    }

    String cssURI = CATServletManager.getURI(super._session, "css") + '/' + CATTheme.getThemeName(super._session);
    iWriter.writeScript("StyleSheet","<link rel='stylesheet' type='text/css' href='"+cssURI+"'>\n");
    iWriter.includeScript("CATJDialog.js");
    
    printDefineTreeColorsScript(iWriter);
    printCtxServletScript(iWriter);
    
    if (isCloseRequested())
    {
      String lRestartURI = null;

      if (getRestartCommand() != null)
      { // request a server restart
        lRestartURI = CATServletManager.getURI(super._session, "html") + "/";
        lRestartURI += (null == getRestartDocument() || getRestartDocument().length()==0) ? getRestartCommand() : getRestartCommand()+"/"+getRestartDocument();
      }
      String lLogout = CATLogoutServlet.getUrlToLogoutServlet(super._session,false,null,lRestartURI);
      
      _trace.traceText("Terminate session requested. Redirect to :" + lLogout);
      iWriter.addBodyEventHandler("onLoad","Jdg_redirect('"+lLogout+"',top);",false);
      return;
    }
    else
    {
      CATHTMLFrame lFrameToRefresh = iFrame.getAncestorFrameToRefresh();
      if(null != lFrameToRefresh) {
    	  _trace.traceText("Current frame: " + iFrame + " has an ancestor to refresh: " + lFrameToRefresh + " - rendering skipped.");
      } else {
    	  iFrame.renderFrame(iDialog,iWriter, statusMsg, iSettings);
      }
      CATHTMLUtilities.writeDataCaching(this,iWriter);
      flushScripts(iFrame,iWriter);
    }
    _trace.traceText("render() done");
  }
  
  private void printDefineTreeColorsScript(CATHTMLDocumentWriter iWriter)
  {
    if( iWriter.isScriptWritten("DefineTreeColors"))
      return;
      
    CATTheme lTheme = CATHTMLTheme.getTheme(super._session, CATTheme.getThemeName(super._session));
    String lWaitingText = super._session.getMessageCatalog().get("JDialogMessages", "WaitText");
    if(null == lWaitingText)
      lWaitingText = "Please wait...";
    iWriter.writeScript("DefineTreeColors",
                              "<script language=Javascript>\n" +
                              "var treeNormalBackground='" + lTheme.getColor("Tree.Background").getName() + "';\n" +
                              "var treeSelectedBackground='" + lTheme.getColor("Highlight").getName() + "';\n" +
                              "var imagesRoot=\""+ _resourceURI + "resources/graphic/"+ "\";\n" +
                              "var treeIconRoot=\""+ _resourceURI + "resources/graphic/Theme_"+ CATTheme.getThemeName(super._session) + "/\";\n" +
                              "var waitingText = \"" + CATUtilities.encodeToJsString(lWaitingText) + "\";\n" +
                              "</script>\n"
                          );
  }
  
  private void printCtxServletScript(CATHTMLDocumentWriter iWriter)
  {
    if( iWriter.isScriptWritten("DefineCtxServlet"))
      return;
    iWriter.writeScript("DefineCtxServlet",
                              "<script language=Javascript>\n" +
                              "var ctxMenuServletURI='"+ CATServletManager.getURI(super._session, "htmlmenu") +"';\n" +
                              "</script>\n"
                          );
  }
  
  /**
   * Computes the URI of an image given its name or inlined URL.
   * @param iURI
   * @return the image URI
   */
  public String getIconURI (String iURI) 
  {
    if(null == iURI)
      return null;
      
    if (iURI.startsWith("http:") || iURI.startsWith("https:"))
    {
      return iURI;
    }
    
    if (iURI.indexOf('.') < 0)
      iURI = iURI+".jpg";

    String lThemePath = "resources/graphic/Theme_" + CATTheme.getThemeName(super._session)+ "/" + iURI;
    File lURIFile = CATUtilities.searchFile(super._session.getEnv().getValue("CATInstallPath", null), lThemePath);
    if (lURIFile != null) {
        return _resourceURI + lThemePath;
    }
    return _resourceURI + "resources/graphic/" + iURI;
  }
  
  /**
   * Given a jdialog resource URI, returns the corresponding server relative URL
   */
  public String getResourceURI(String iURI) {
    if (iURI.startsWith("http:")) {
      return iURI;
    }
    return _resourceURI + iURI;
  }
  
  /**
   * Flush pendings scripts. Render all JScript stored in object cache.
   */
  public synchronized void flushScripts(CATHTMLFrame iFrame, CATHTMLDocumentWriter iWriter)
  {
    _trace.traceText("flushScripts()");
    for(int i = 0; i < _frames.size(); ++i)
    {
      ((CATIJdgFrame)_frames.elementAt(i)).renderRefreshScripts(_scriptBuffer, (CATIJdgFrame)iFrame);
    }

    iWriter.addHiddenInput("ClipboardChecksum", getQuickChecksum(super._clipboard));
    
    _scriptBuffer.append("setWaitingCursor(false");

    if(_statusMsg != null)
    {
      _scriptBuffer.append(", '");
      _scriptBuffer.append(CATUtilities.encodeToJsString(_statusMsg));
      _scriptBuffer.append("'");
      _statusMsg = null;
    }
    _scriptBuffer.append(");\n");

    Vector lCommands;
    if(null != (lCommands = (Vector)super.getSession().getProperty("JDialog.QuickBarCommands") ))
    {
      super.getSession().removeProperty("JDialog.QuickBarCommands");
      for(int i=0; i<lCommands.size();i++)
      {
        String[] lCmd = (String[])lCommands.elementAt(i);
        _scriptBuffer.append("sendQuickBarMessage('"+lCmd[0]+"','"+lCmd[1]+"');\n");
      }
    }    
    if( _trace.isTracing(1)) {
      _trace.traceText("CATHTMLSessionManager: refresh script with stack: "+_scriptBuffer.toString());
    }

    iWriter.addBodyEventHandler("onLoad", _scriptBuffer.toString());
    _scriptBuffer.setLength(0);
    _trace.traceText("flushScripts() done");
  }

  /**
   * Gets top window by its name. If parameter is null, the initial window is returned.
   */  
  public CATIJdgFrame getTopWindow(String key) 
  {
    if(key==null) 
    {
        return (CATIJdgFrame)_frames.elementAt(0);
    } 
    else 
    {
        for (int i=0;i<_frames.size();i++) 
        {
            CATHTMLFrame f = (CATHTMLFrame)_frames.elementAt(i);
            if (f instanceof CATIJdgFrame && f.getName().equals(key))
                return (CATIJdgFrame)f;
        }
    }
    return null;
  }

  public CATIJdgFrame getJdgFrame(CATDialog iDialog) 
  {
    for (int i=0;i<_frames.size();i++)
    {
      CATIJdgFrame currentFrame = (CATIJdgFrame)_frames.elementAt(i);
      // we iterate on frame roots: is the dialog a descendant of this root?
      if(CATPrivate.isChildOf(iDialog,currentFrame.getRoot()))
      {
         return getJdgFrame(currentFrame,iDialog);
      }
    }
    // no frame matches: fall back to the initial window
    return getJdgFrame(getTopWindow(null),iDialog);
  }

  /**
   * Returns the deeper JdgFrame embedding a given root
   */
  private CATIJdgFrame getJdgFrame(CATIJdgFrame iFrame, CATDialog iDialog)
  {
    CATHTMLFrame [] lChildren;

    if(null == (lChildren = iFrame.getChildren()))
      return iFrame;

    // recurse into the first child JdgFrame whose root contains the dialog
    //        (we need the very last JdgFrame in the iFrame/JdgFrame hierarchy that matches)
    for(int i=0; i< lChildren.length; i++)
    {
      if(lChildren[i] instanceof CATIJdgFrame && CATPrivate.isChildOf(iDialog,((CATIJdgFrame)lChildren[i]).getRoot()))
      {
        return getJdgFrame((CATIJdgFrame)lChildren[i],iDialog);
      }
    }
    return iFrame;
}

  /**
   * Gets JDG frame tagged with dot separated frame names.
   * <p>e.g. getJdgFrame("MyTopWindowTitleId.MyChildFrameTitleId.etc") 
   * @param iFramePath 
   * @return a jdg frame, the most embedded in case of unresolvable path
   */
  protected CATIJdgFrame getJdgFrame(String iFramePath)
  {
    if(iFramePath == null)
    {
      return getTopWindow(null);
    }
    StringTokenizer tokenizer = new StringTokenizer(iFramePath, ".");
    if(! tokenizer.hasMoreTokens())
    {
      System.err.println("Warning: FramePath ["+iFramePath+"] is empty: ");
        return getTopWindow(null);
    }

    CATIJdgFrame res = getTopWindow(tokenizer.nextToken());
    if(null  == res)
    {
      System.err.println("Error: First FramePath ["+iFramePath+"] doesn't match any top window");
      return getTopWindow(null);
    }

    while(tokenizer.hasMoreTokens())
    {
      String f = tokenizer.nextToken();
      CATHTMLFrame child = res.getChild(f);
      if(null == child)
      {
        System.err.println("Error: Frame ["+f+"] not found in FramePath ["+iFramePath+"].");
        return res;
      }
      else if(!(child instanceof CATIJdgFrame))
      {
        System.err.println("Error: Frame ["+f+"] in FramePath ["+iFramePath+"] is not of type CATJdgFrame: "+child);
        return res;
      }
      else
      {
        res = (CATIJdgFrame)child;
      }
    }
    return res;
  }

  /**
   * Cheap checksum: length, then hex codes of the first, middle and last characters.
   */
  private static String getQuickChecksum(String iData)
  {
    if (iData == null) {
      return "0";
    }
    int len = iData.length();
    String r = ""+len;
    if(len >= 1) {
      r += "."+getHex((int) iData.charAt(0), 2);
      if(len >= 2) {
        r += getHex((int) iData.charAt(len/2), 2);
        if(len >= 3) {
          r += getHex((int) iData.charAt(len-1), 2);
        }
      }
    }
    return r;
  }

  private static String getHex(int val, int len)
  {
    String hexdigit = "0123456789ABCDEF";
    String res = "";
    int cnt = 0;
    while(val > 0) {
      res = hexdigit.charAt(val & 0xf) + res;
      val = val >> 4;
      cnt++;
    }
    while(cnt < len) {
      res = "0" + res;
      cnt++;
    }
    return res;
  }


}
