/*
 * Renders a label as XML and reports each title refresh as an Event node holding the label's path
 * and new title. The event is logged through the renderer that get passed as callback data.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATLabel_xml extends CATXMLWidgetRenderer
{
  public CATLabel_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATLabel b = (CATLabel)d;
    CATXMLNode n = super.get (b, X);
    // X is returned to onTitleChanged as its Object parameter and cast back to reach logMessage.
    b.addCallback (CATPrivate._refreshTitle,    this, "onTitleChanged", X);
    return (n);
  } // get

  public void onTitleChanged (CATDialog d, CATNotification b, Object X)
  {
    CATLabel bb = (CATLabel)d;
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", bb.getPath ());
    n.setAttr ("Title", bb.getTitle ());
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onTitleChanged
  
} // class CATLabel_xml
