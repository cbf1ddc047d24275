/*
 * Renders a toolbar's model items as XML and turns client clicks into activations. get adds one
 * Item node per model item with its id, label and icon, and process activates the item named by
 * the message's Item attribute.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATToolbar_xml extends CATXMLWidgetRenderer {
  public CATXMLNode get(CATDialog element, CATXMLRenderer engine) {
    CATXMLNode node = null;
    CATToolbar toolbar = (CATToolbar)element;
    CATXMLNode item;

    node = super.get(element, engine);

    // Items, labels and icons are queried with null arguments, so no context object is passed to
    // the model.
    Enumeration enumeration = toolbar.getModel().getItems(null, null);
    while (enumeration.hasMoreElements()) {
      String id = (String)enumeration.nextElement();
      item = new CATXMLNode("Item");
      item.setAttr("Item", id);
      item.setAttr("Label", toolbar.getModel().getItemLabel(id, null));
      item.setAttr("Image", toolbar.getModel().getItemIcon(id, null));
      node.addNode(item);
    }
    return node;
  }

  public void process(CATNotificationList nl, CATDialog element, CATXMLNode node, CATXMLRenderer data) {
    CATToolbar toolbar = (CATToolbar) element;
    toolbar._internalActivate(nl, node.getAttr("Item", ""));
  }
}
