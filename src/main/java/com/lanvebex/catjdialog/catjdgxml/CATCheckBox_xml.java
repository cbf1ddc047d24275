/*
 * Mirrors a check box as XML: get records whether state-change listeners exist and hooks state
 * refreshes, onStateChanged logs the new state as an Event, and process sets the state from an
 * incoming node. State travels as the strings "true" and "false" in both directions.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATCheckBox_xml extends CATXMLWidgetRenderer
{
  public CATCheckBox_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATCheckBox b = (CATCheckBox)d;
    CATXMLNode n = super.get (b, X);
    n.setAttr ("HasListeners", b.hasCallback (b.getStateChangedNotification ())?"true":"false");
    b.addCallback (CATPrivate._refreshState,    this, "onStateChanged", X);
    return (n);
  } // get

  public void process (CATNotificationList par, CATDialog d, CATXMLNode n, CATXMLRenderer X)
  {
    CATCheckBox b = (CATCheckBox)d;
    // The box is set only when attrIs matches State to "true"; any other value or a missing
    // attribute clears it.
    b._internalSetState (par, n.attrIs ("State", "true")?true:false);
  } // process

  public void onStateChanged (CATDialog d, CATNotification b, Object X)
  {
    CATCheckBox bb = (CATCheckBox)d;
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", bb.getPath ());
    n.setAttr ("State", bb.getState ()?"true":"false");
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onStateChanged

} // class CATCheckBox_xml
