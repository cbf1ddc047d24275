/*
 * Renders a dialog frame and all its children recursively as XML, without registering any change
 * callbacks. Any incoming message for the frame, whatever its attributes, requests the frame's
 * destruction.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATDialogFrame_xml extends CATXMLWidgetRenderer
{
  public CATDialogFrame_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATXMLNode n = super.get (d, X);
    Enumeration e = d.getChildren ();
    while (e.hasMoreElements ())
    {
      CATDialog child = ((CATDialog) e.nextElement ());
      // Child nodes keep the order that getChildren yields.
      CATXMLNode childnode = CATXMLRenderer.render (child, X);
      n.addNode (childnode);
    }
    return (n);
  } // get

  public void process (CATNotificationList par, CATDialog d, CATXMLNode n, CATXMLRenderer X)
  {
    CATDialogFrame b = (CATDialogFrame)d;
    b.requestDestruction ();
  } // proces

} // class CATDialogFrame_xml
