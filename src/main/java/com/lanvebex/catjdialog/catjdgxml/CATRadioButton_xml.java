/*
 * Mirrors a radio button as XML: get records whether state-change listeners exist and hooks state
 * refreshes, onStateChanged logs the current state as an Event, and process sets the state from an
 * incoming node. State is exchanged as the strings "true" and "false".
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATRadioButton_xml extends CATXMLWidgetRenderer
{
  public CATRadioButton_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATRadioButton b = (CATRadioButton)d;
    CATXMLNode n = super.get (b, X);
    // Reflects the listeners present at render time only.
    n.setAttr ("HasListeners", b.hasCallback (b.getStateChangedNotification ())?"true":"false");
    b.addCallback (CATPrivate._refreshState,    this, "onStateChanged", X);
    return (n);
  } // get

  public void onStateChanged (CATDialog d, CATNotification b, Object X)
  {
    CATRadioButton bb = (CATRadioButton)d;
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", bb.getPath ());
    n.setAttr ("State", bb.getState ()?"true":"false");
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onStateChanged
  
  public void process (CATNotificationList par, CATDialog d, CATXMLNode n, CATXMLRenderer X)
  {
    CATRadioButton b = (CATRadioButton)d;
    // The button is set only when attrIs matches State to "true"; any other value or a missing
    // attribute clears it.
    b._internalSetState (par, n.attrIs ("State", "true")?true:false);
  } // process

} // class CATRadioButton_xml
