package com.lanvebex.catjdialog.catjdgworkplace;

import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;

import java.net.URL;

/**
 * Retrieves the eAppServer configuration parameters<br>
 */
public class CATConfigEAppServer {
  /** eAppServer server name (WPS side) used for iframes connections */
  public String Server;
  /** eAppServer Port used for iframe connections */
  public int Port;
  /** eAppServer URLRoot  used for iframes redirections */
  public String URLRoot;

	/**
	 * Constructor
	 */
  public CATConfigEAppServer(CATSession I_Session, String I_handler){
    // With a null argument every field keeps its default: null Server, 0 Port, null URLRoot.
    if (I_Session==null || I_handler==null) return;
		/*
		 * Retrieve host, port and URL root of the eAppServer
		 */
		String uri = CATServletManager.getURI(I_Session, I_handler);
		
		try {
			if (uri.toLowerCase().indexOf("https")!=-1) {
				// https is replaced by http before parsing
				uri="http" + uri.substring(5);
			}
			URL  geturl = new URL(uri);

			Port = geturl.getPort();
			// getPort returns -1 when the URI has no explicit port; 0 is stored in that case.
			if (Port==-1) Port=0;
			String fileURI = geturl.getFile();
			// Keeps only the first path segment, e.g. "/root/app/x" becomes "/root"; the search
			// starts at 1 to skip the leading slash.
			int idx = fileURI.indexOf("/", 1);
			if (idx != -1) fileURI = fileURI.substring(0, idx);
			URLRoot=fileURI;

			Server=geturl.getHost();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// default values
			Port=8080;
			URLRoot="/DefaultURLRoot";
			Server="localhost";
		}
  }
}
