/*
 * Renders a live label either through a table cell renderer loaded by reflection or as plain
 * escaped title text, and sizes it by its title in the default font. The reflective path is taken
 * only when the label has a key and the server found by name CMYServicesSAStarter in the session
 * environment reports CATSERVER_UP; the title, the key and a live flag are handed over through
 * session properties. Nothing is rendered when the label has no title.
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

// CATLiveLabel_html
public class CATLiveLabel_html extends CATHTMLWidgetRenderer
{
	public CATLiveLabel_html () {}
		
	// CATILayoutWidgetRenderer
	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter dw, CATDialog review, CATRect position) throws IOException
	{
		CATLiveLabel self = (CATLiveLabel)review;
		// Registers title refresh notifications with the renderer, as the plain label renderer
		// does.
		self.addCallback(CATPrivate._refreshTitle, renderer, "onInternalChange", null);
		
		renderer.getName (self);
    String sKey = self.getKey();

    
    if (self.hasTitle())
		{
      // check if service is available and table row renderer is configured
      CATServer server = CATServerManager.getServer( 
                  review.getSession().getEnv(), "CMYServicesSAStarter");
      // Any failed condition, whether a null key, no server, or a server that is not up, falls
      // back to the escaped title.
      if ( (sKey != null) && (server != null) &&
           (server.getServerStatus() == CATServer.CATSERVER_UP))
          {
          CATHTMLWidgetRenderer tdj = null;
          try
            {
            // The delegate class is loaded by name on every render and must be a
            // CATHTMLWidgetRenderer, or the cast throws.
            tdj=(CATHTMLWidgetRenderer)Class.forName("com.lanvebex.enovcollaborationui.enovwdgcollaboration.html.ENOVTableCellRenderer").newInstance();
            // pass the value to render and the row ID when rendering
            review.getSession().setProperty("ENOVCOLLABORATION.CURRENT_NAME_TO_RENDER",self.getTitle());
            // All three properties are set before tdj.render, so the delegate sees this label's
            // values.
            review.getSession().setProperty("ENOVCOLLABORATION.CURRENT_KEY",sKey);	
            review.getSession().setProperty("ENOVCOLLABORATION.ISALIVENAME",new Boolean(true));	
            tdj.render(renderer, dw, review, position);
            }
          catch (ClassNotFoundException ex1) 
            {
            // A reflection failure only prints a stack trace, so the title is not written at all;
            // an IOException from the delegate still propagates.
            ex1.printStackTrace();
            }
          catch (IllegalAccessException ex2) 
            {
            ex2.printStackTrace();
            }
          catch (InstantiationException ex3) 
            {
            ex3.printStackTrace();
            }
          }
      else
          dw.write(CATHTMLDocumentWriter.encodeAsHTML(self.getTitle(), true));
		}
	}

	public void translateMessage (CATNotificationList list, CATDialog review, String nkey, String value)
	{
		// Does nothing
	}

	// CATIDialogSizer
	public CATSize computeSize(CATDialog review)
	{
		CATLiveLabel self=(CATLiveLabel)review;

		CATSize   strDim = new CATSize(0, 0);
		CATTheme  theme=CATHTMLTheme.getTheme (review);

		if (self.hasTitle ()) 
		{ 
			// Always the default Font: the level is ignored, and no image or margin is added, even
			// when the reflective path renders it.
			strDim = theme.getFont ("Font").getStringDimension(self.getTitle()); 
		} 

		return strDim;
	}
	
  }
