/*
 * Renders a live label as XML and reports each title refresh as an Event node with the label's
 * path and current title. The event is logged through the renderer that get passed as callback
 * data, which the handler casts back from Object.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLiveLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATLiveLabel_xml extends CATXMLWidgetRenderer
{
  public CATLiveLabel_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATLiveLabel b = (CATLiveLabel)d;
    CATXMLNode n = super.get (b, X);
    // Every title refresh after rendering produces one logged event.
    b.addCallback (CATPrivate._refreshTitle,    this, "onTitleChanged", X);
    return (n);
  } // get

  public void onTitleChanged (CATDialog d, CATNotification b, Object X)
  {
    CATLiveLabel bb = (CATLiveLabel)d;
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", bb.getPath ());
    n.setAttr ("Title", bb.getTitle ());
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onTitleChanged
  
} // class CATLiveLabel_xml
