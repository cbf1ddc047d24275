/*
 * Renders a button as an XML node, logs its title changes as Event nodes, and turns an incoming
 * XML message into a button activation. get registers onTitleChanged with the renderer as callback
 * data. process ignores the node's attributes and activates with the given notification list.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATButton_xml extends CATXMLWidgetRenderer
{
  public CATButton_xml ()
  {
  }
  
  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATButton b = (CATButton)d;
    CATXMLNode n = super.get (b, X);
    	// Records whether anything listens for activation at the moment of rendering; nothing in
    	// this class refreshes the attribute afterwards.
    	n.setAttr ("HasButtonListeners", b.hasCallback (b.getButtonActivatedNotification ())?"true":"false");
    	b.addCallback (CATPrivate._refreshTitle,    this, "onTitleChanged", X);
    return (n);
  } // get

  public void process (CATNotificationList par, CATDialog d, CATXMLNode n, CATXMLRenderer X)
  {
    CATButton b = (CATButton)d;
    b._internalActivate (par);
  } // process

  public void onTitleChanged (CATDialog d, CATNotification b, Object X)
  {
    CATButton bb = (CATButton)d;
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", bb.getPath ());
    n.setAttr ("Title", bb.getTitle ());
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onTitleChanged
  
} // class CATButton_xml
