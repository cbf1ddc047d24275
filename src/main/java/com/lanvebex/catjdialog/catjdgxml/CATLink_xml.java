/*
 * Renders a link as XML, logs an Event with the new image whenever the image is refreshed, and
 * turns any incoming message into a navigation using the given notification list. The node's
 * attributes play no part in process.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATLink_xml extends CATXMLWidgetRenderer
{
  public CATLink_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATLink b = (CATLink)d;
    CATXMLNode n = super.get (b, X);
	// The renderer X is the callback data that onImageChanged casts back in order to log its
	// event.
	b.addCallback (CATPrivate._refreshImage,    this, "onImageChanged", X);
    return (n);
  } // get

  public void process (CATNotificationList par, CATDialog d, CATXMLNode n, CATXMLRenderer X)
  {
    CATLink b = (CATLink)d;
    b._internalNavigate (par);
  } // process

  public void onImageChanged (CATDialog d, CATNotification b, Object X)
  {
    CATLink bb = (CATLink)d;
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", bb.getPath ());
    n.setAttr ("Image", bb.getImage ());
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onImageChanged
  
} // class CATLink_xml
