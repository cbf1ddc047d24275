/*
 * Renders a web link through the base widget renderer and subscribes to its title-refresh
 * notification. On each refresh, an Event with the link's path and title, and conditionally its
 * image, is queued on the XML renderer.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATWebLink;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATWebLink_xml extends CATXMLWidgetRenderer
{
   public CATXMLNode get(CATDialog dialog, CATXMLRenderer renderer)
   {
      CATWebLink obj = (CATWebLink)dialog;
      CATXMLNode node = super.get(dialog, renderer);
      obj.addCallback(CATPrivate._refreshTitle, this, "onTitleChanged", renderer);
      return node;
   }
   public void onTitleChanged(CATDialog dialog, CATNotification notify, Object renderer)
   {
      // The handler reads the title and image through CATLabel, so it relies on the notifying
      // dialog being a CATLabel.
      CATLabel obj = (CATLabel)dialog;
      CATXMLNode node = new CATXMLNode("Event"); 
      node.setAttr("Source", obj.getPath());
      node.setAttr("Title", obj.getTitle());
      if (obj.getImage() != "") node.setAttr("Image", obj.getImage());
      ((CATXMLRenderer)renderer).logMessage(node);
   }
}
