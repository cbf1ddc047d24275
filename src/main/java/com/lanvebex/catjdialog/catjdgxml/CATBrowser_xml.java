/*
 * Renders a browser widget as an XML node that carries either its URL or its command path, with
 * each child widget rendered through CATXMLRenderer.render and appended beneath it. After
 * rendering, a URL refresh calls onURLChanged, which logs an Event node through the renderer that
 * get registered as callback data.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATBrowser;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATBrowser_xml extends CATXMLWidgetRenderer
{
  public CATBrowser_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATBrowser b = (CATBrowser)d;
    CATXMLNode n = super.get (b, X);
    setURL (b, n);
    // Child nodes are appended in the order getChildren yields them.
    Enumeration e = b.getChildren ();
    while (e.hasMoreElements ())
    {
      CATDialog child = ((CATDialog) e.nextElement ());
      CATXMLNode childnode = CATXMLRenderer.render (child, X);
      n.addNode (childnode);
    }
    // X comes back as the Object X parameter of onURLChanged, which casts it to reach logMessage.
    b.addCallback (CATPrivate._refreshUrl,    this, "onURLChanged", X);
    return (n);
  } // get

   public void onURLChanged (CATDialog d, CATNotification b, Object X)
  {
    CATBrowser bb = (CATBrowser)d;
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", bb.getPath ());
    setURL (bb, n);
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onURLChanged

  /**
   * Shared by get and onURLChanged so the first render and later events use the same rule: URL
   * when one is set, otherwise Command with the command's path.
   */
  private void setURL (CATBrowser bb, CATXMLNode n)
  {
    if ( bb.getURL () != null )
    {
      n.setAttr ("URL", bb.getURL ());
    }
    else
    {
      n.setAttr ("Command", bb.getCommand ().getPath ());
    }
  }

} // class CATBrowser_xml
