/*
 * Hosts an applet class, named at run time, inside an AWT embedded frame and acts as that applet's
 * stub. The constructor creates the class by reflection, initializes it, shows it in a 200x200
 * frame and calls start on a separate thread. Parameters come from the supplied table, and both
 * code base and document base resolve to the applet class's code-source location. dispose stops
 * that thread and closes the frame.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;

import sun.awt.windows.WEmbeddedFrame;

public class XMLDlgApplet implements AppletStub 
{
	  private Hashtable params;
	  private Frame awtFrame;
	  Applet dsarApplet;
	  private Thread thread = null;

	  public XMLDlgApplet( int winid, Hashtable params, String classname ) 
	  {
	    awtFrame = new WEmbeddedFrame();
	
	    this.params = params;
	    try 
	    {
	      // Any exception from loading, creating or initializing the applet is only printed, and
	      // thread then stays null.
	      dsarApplet = (Applet) Class.forName( classname ).newInstance();
	      dsarApplet.setStub( this );
	      dsarApplet.init();
	      awtFrame.add( "Center", dsarApplet );
	      awtFrame.setSize( 200, 200 );
	      dsarApplet.setSize( 200, 200 );
	      awtFrame.pack( );
	      awtFrame.setVisible( true );

	      thread = new Thread() 
	      {
	        public void run() 
	        {
	          dsarApplet.start();
	        }
	      };
	      thread.start();
	    } 
	    catch( Exception ex ) 
	    {
	      ex.printStackTrace();
	    }
	  }

	  public void appletResize( int width, int height ) 
	  {
	  }

	  public void resize( int width, int height ) 
	  {
	    final int minW = 200;
	    final int minH = 200;
	    // Each dimension is clamped to at least 200; for example, resize(150, 300) gives 200x300.
	    final int W = Math.max( width, minW );
	    final int H = Math.max( height, minH );
	    awtFrame.setSize( W, H );
	    dsarApplet.resize( W, H );
	  }

	  public void dispose() 
	  {
	    if( thread != null ) 
	    {
	      try 
	      {
	        // stop is looked up by reflection, and any exception from it is ignored.
	        Method stop = thread.getClass().getMethod( "stop", null );
	        stop.invoke( thread, null );
	      }
	      catch( Exception ignored ) 
	      {
	      }

	      awtFrame.dispose();
	    }
	  }

	  public boolean isActive() 
	  {
	    return false;
	  }

	  public URL getDocumentBase() 
	  {
	    try 
	    {
	      return getCodeBase();
	    }
	    catch( Exception ex ) 
	    {
	      ex.printStackTrace();
	    }

	    return null;
	  }

	  public URL getCodeBase() 
	  {
	    try 
	    {
	      return dsarApplet.getClass().getProtectionDomain().getCodeSource().getLocation();
	    }
	    catch( Exception ex )
	    {
	      ex.printStackTrace();
	    }

	    return null;
	  }

	  public String getParameter( String s ) 
	  {
	    return (String) params.get( s );
	  }

	  public AppletContext getAppletContext()
	  {
	    return null;
	  }
}
