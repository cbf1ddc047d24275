/*
 * Renders a viewer through the base widget renderer and subscribes to its URL-refresh
 * notification. On each refresh, an Event node with the viewer's path and every current document
 * URL is queued on the XML renderer.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATViewer;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATViewer_xml extends CATXMLWidgetRenderer
{
   public CATXMLNode get(CATDialog dialog, CATXMLRenderer renderer)
   {
      CATViewer obj = (CATViewer)dialog;
      CATXMLNode node = super.get(dialog, renderer);
      obj.addCallback( CATPrivate._refreshUrl, this, "onURLChanged", renderer);
      return node;
   }
   public void onURLChanged(CATDialog dialog, CATNotification notify, Object renderer)
   {
      CATViewer obj = (CATViewer)dialog;
      CATXMLNode node = new CATXMLNode("Event"); 
      node.setAttr("Source", obj.getPath());
      // One Document child is made per URL; an empty array still logs an Event with no children,
      // delivered with the renderer's next response.
      String adrs[] = obj.getDocuments();
      for (int i = 0 ; i < adrs.length ; i ++)
      {
         CATXMLNode adr = new CATXMLNode("Document");
         adr.setAttr("URL", adrs[i]);
         node.addNode(adr);
      }
      ((CATXMLRenderer)renderer).logMessage(node);
   }
}
