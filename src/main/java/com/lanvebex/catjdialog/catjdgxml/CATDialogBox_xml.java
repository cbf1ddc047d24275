/*
 * Renders a dialog box and its children as XML, logs title, style and button-area changes as Event
 * nodes, and maps incoming button messages onto the box's internal click handlers. get renders
 * each child recursively and registers three callbacks with the renderer as data. process
 * dispatches on the node's Type attribute.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATDialogBox_xml extends CATXMLWidgetRenderer
{
  public CATDialogBox_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATXMLNode n = super.get (d, X);
    Enumeration e = d.getChildren ();
    while (e.hasMoreElements ())
    {
      CATDialog child = ((CATDialog) e.nextElement ());
      CATXMLNode childnode = CATXMLRenderer.render (child, X);
      n.addNode (childnode);
    }
    d.addCallback (CATPrivate._refreshStyle,    this, "onChanged", X);
    // Style and title refreshes share onChanged, so either change sends both values together.
    d.addCallback (CATPrivate._refreshTitle,    this, "onChanged", X);
    d.addCallback (CATPrivate._refreshButtonArea,    this, "onButtonAreaChanged", X);
    return (n);
  } //get

  public void onChanged (CATDialog d, CATNotification b, Object X)
  {
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", d.getPath ());
    n.setAttr ("Title", ((CATDialogBox)d).getTitle ());
    // Style is sent as a decimal integer string; for example, 3 becomes "3".
    n.setAttr ("Style", (new Integer (((CATDialogBox)d).getStyle ())).toString ());
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onChanged

  /**
   * Builds one Event with three Change children in the fixed order OK, Apply, Cancel, each holding
   * that button's title and its enable value turned into text by string concatenation.
   */
  public void onButtonAreaChanged (CATDialog d, CATNotification btn, Object X)
  {
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", d.getPath ());
    CATXMLNode ok = new CATXMLNode ("Change");
    ok.setAttr ("Name", "OK");
    ok.setAttr ("Title", ((CATDialogBox)d).getOKTitle ());
    ok.setAttr ("Enable", ""+((CATDialogBox)d).getOKEnable ());
    CATXMLNode apply = new CATXMLNode ("Change");
    apply.setAttr ("Name", "Apply");
    apply.setAttr ("Title", ((CATDialogBox)d).getAPPLYTitle ());
    apply.setAttr ("Enable", ""+((CATDialogBox)d).getAPPLYEnable ());
    CATXMLNode cancel = new CATXMLNode ("Change");
    cancel.setAttr ("Name", "Cancel");
    cancel.setAttr ("Title", ((CATDialogBox)d).getCANCELTitle ());
    cancel.setAttr ("Enable", ""+((CATDialogBox)d).getCANCELEnable ());
    n.addNode (ok);
    n.addNode (apply);
    n.addNode (cancel);
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } //onButtonAreaChanged

  public void process (CATNotificationList par, CATDialog d, CATXMLNode n, CATXMLRenderer X)
  {
    // A missing Type becomes the empty string, which matches no branch, so nothing happens; any
    // unrecognized Type likewise does nothing.
    String s = n.getAttr ("Type", "");
    CATDialogBox t = (CATDialogBox)d;
    if ( s.equals ("OK")        ) t._internalClickOK     (par);
    else
    if ( s.equals ("CANCEL")    )
    {
      // For CANCEL the close handler runs before the cancel handler; the CLOSE branch below runs
      // the same two in the opposite order.
      t._internalClickCLOSE  (par);
      t._internalClickCANCEL (par);
    }
    else
    if ( s.equals ("APPLY")     ) t._internalClickAPPLY  (par);
    else
    if ( s.equals ("CLOSE")     )
    {
      t._internalClickCANCEL  (par);
      t._internalClickCLOSE   (par);
    }
    else
    if ( s.equals ("InternalCLOSE")) 
    {
      // InternalCLOSE triggers no click handler and only requests destruction of the box.
      t.requestDestruction ();
    }
  }
} // class CATDialogBox_xml
