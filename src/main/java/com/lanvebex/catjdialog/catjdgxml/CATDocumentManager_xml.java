/*
 * Renders a document manager and its child views as XML, and passes incoming messages on to the
 * manager's activation together with their Command and Document attributes.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATDocumentManager_xml extends CATXMLWidgetRenderer
{
  public CATDocumentManager_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATDocumentManager b = (CATDocumentManager)d;
    CATXMLNode n = super.get (b, X);
    Enumeration e = b.getChildren ();
    // If getChildren returns null, the manager is rendered with no child nodes.
    while ((e!=null) && e.hasMoreElements ())
    {
      CATDialog child = (CATDialog) e.nextElement ();
      // The title is looked up as the child's Title NLS entry, with the child's name passed as the
      // default.
      n.setAttr ("Title", child.getNLS ("Title", child.getName ()));
      CATXMLNode childnode = CATXMLRenderer.render (child, X);
      n.addNode (childnode);
    }
    return (n);
  } // get

  public void process (CATNotificationList par, CATDialog d, CATXMLNode n, CATXMLRenderer X)
  {
    CATDocumentManager b = (CATDocumentManager)d;
    // Activation is always requested with true; absent Command or Document attributes are passed
    // as empty strings.
    b._internalDoActivate (true, n.getAttr ("Command", ""), n.getAttr ("Document", ""));
  } // process

} // class CATDocumentManager_xml
