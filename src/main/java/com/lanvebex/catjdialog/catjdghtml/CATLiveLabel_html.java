/*
 * Renders a live label's title, delegating to a renderer class loaded by name when the label has a
 * key and a named services server reports itself up. Before delegating, it stores the title, key
 * and a true flag as session properties. Otherwise it writes the encoded title. Sizing measures
 * only the title with the base font.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLiveLabel;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATServerManager;

import java.io.IOException;

public class CATLiveLabel_html extends CATHTMLWidgetRenderer 
{   
    
    
    
    public void render(CATHTMLRenderer renderer,CATHTMLDocumentWriter out,CATDialog dialog,CATRect rect) throws IOException
    {
	CATLiveLabel data = (CATLiveLabel)dialog;
	data.addCallback(CATPrivate._refreshTitle,renderer,"onInternalChange",null);
	
	renderer.getName(data);
	
	String key = data.getKey();
	
	if(data.hasTitle()) {

	    // The server lookup uses the session environment. A null result or a status other than up
	    // leads to the plain-title branch.
	    CATServer _server = CATServerManager.getServer(dialog.getSession().getEnv(), "CMYServicesSAStarter");
    	    
	    // with a key and a running services server, delegate rendering to the collaboration cell renderer
    	    if ((key!=null)&&(_server != null)&&(_server.getServerStatus() == CATServer.CATSERVER_UP))  {
		CATHTMLWidgetRenderer p_renderer = null;
		try {
		    String rendererClassName = "com.lanvebex.enovcollaborationui.enovwdgcollaboration.html.ENOVTableCellRenderer";
		    // The renderer class is loaded and instantiated on every render, with no caching.
		    p_renderer=(CATHTMLWidgetRenderer)(Class.forName(rendererClassName).newInstance());
		
		    // These properties are set on the session just before the delegate's `render` call.
		    dialog.getSession().setProperty("ENOVCOLLABORATION.CURRENT_NAME_TO_RENDER",data.getTitle());
		    dialog.getSession().setProperty("ENOVCOLLABORATION.CURRENT_KEY",key);
		    dialog.getSession().setProperty("ENOVCOLLABORATION.ISALIVENAME",new Boolean(true));
		    p_renderer.render(renderer,out,dialog,rect);
		
		}
		catch (java.lang.ClassNotFoundException e)
		{
		    e.printStackTrace();
		}
		catch (java.lang.IllegalAccessException e1)
		{
		    e1.printStackTrace();
		}
		catch (java.lang.InstantiationException e2)
		{
		    e2.printStackTrace();
		}
		
	    }
	    else {
		// The plain branch encodes the title exactly as the label renderer does.
		out.write(CATHTMLDocumentWriter.encodeAsHTML(data.getTitle(),true));
		
	    }
	}
	
    }
    
    
    
    public void translateMessage(CATNotificationList list,CATDialog dialog,String msgcode,String strdata)
    {
    }
    
    public CATSize computeSize(CATDialog dialog)
    {
	CATLiveLabel label = (CATLiveLabel)dialog;
	CATSize size = new CATSize(0,0);
	CATTheme theme = CATHTMLTheme.getTheme(dialog);
	if (label.hasTitle())
	{
	    // No heading font, image or margin is counted here. A label without a title measures 0x0.
	    size = theme.getFont("Font").getStringDimension(label.getTitle());
	}
	return size;
	
    }
}
