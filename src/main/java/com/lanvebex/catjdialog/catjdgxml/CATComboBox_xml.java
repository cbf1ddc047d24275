/*
 * Renders a combo box as XML with one Item child per entry and keeps a remote view in step by
 * logging Event nodes for selection and content refreshes. The renderer X registered in get is
 * handed back to both handlers as callback data. process applies a selection text received in an
 * incoming node.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATComboBox_xml extends CATXMLWidgetRenderer
{
  public CATComboBox_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATComboBox b = (CATComboBox)d;
    CATXMLNode n = super.get (b, X);
    n.setAttr ("HasComboBoxListeners", b.hasCallback (b.getComboActivatedNotification ())?"true":"false");
    // Each entry becomes an Item whose Title is the entry's toString, in enumeration order.
    Enumeration e = b.getItems ();
    while (e.hasMoreElements ())
    {
      CATXMLNode item = new CATXMLNode ("Item");
      item.setAttr ("Title", e.nextElement ().toString ());
      n.addNode (item);
    }
    b.addCallback (CATPrivate._refreshSelection,    this, "onSelectionChanged", X);
    // The two hooks differ: a selection refresh sends only the selected text, while a content
    // refresh resends the whole item list.
    b.addCallback (CATPrivate._refreshContent,    this, "onContentChanged", X);
    return (n);
  } // get

  public void process (CATNotificationList par, CATDialog d, CATXMLNode n, CATXMLRenderer X)
  {
    CATComboBox b = (CATComboBox)d;
    // A node without a Selection attribute passes the empty string.
    b._internalSetSelection (par, n.getAttr ("Selection", ""));
  } // process

  public void onSelectionChanged (CATDialog d, CATNotification b, Object X)
  {
    CATComboBox bb = (CATComboBox)d;
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", bb.getPath ());
    n.setAttr ("Selection", bb.getSelection ());
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onSelectionChanged

  /**
   * The event is marked Modify="Items" and holds the complete current list, not only the entries
   * that changed.
   */
  public void onContentChanged (CATDialog d, CATNotification b, Object X)
  {
    CATComboBox bb = (CATComboBox)d;
    Enumeration e = bb.getItems ();
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", bb.getPath ());
    n.setAttr ("Modify", "Items");
    while (e.hasMoreElements ())
    {
      CATXMLNode childnode = new CATXMLNode ("Item");
      childnode.setAttr ("Title", e.nextElement ().toString ());
      n.addNode (childnode);
    }
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onContentChanged

} // class CATComboBox_xml
