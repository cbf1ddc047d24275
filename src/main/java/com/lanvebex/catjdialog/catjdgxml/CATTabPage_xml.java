/*
 * Renders a tab page as XML and reports tab switches back to the client. get emits each child's
 * own rendering followed by a Title node that pairs the child's name with its tab title. It then
 * registers onSelectionChanged with the engine as callback data, so later selection refreshes are
 * logged as Event nodes carrying the page path and the selected tab.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATTabPage_xml extends CATXMLWidgetRenderer {
  public CATXMLNode get(CATDialog element, CATXMLRenderer engine) {
    CATXMLNode node = null;
    CATTabPage tabPage = (CATTabPage)element;
    String str;
    CATDialog root;
    CATXMLNode tabNode;

    node = super.get(element, engine);

    Enumeration enumeration = tabPage.getChildren();
    while (enumeration.hasMoreElements()) {
      root = (CATDialog)enumeration.nextElement();
      // Each child's rendering is added just before its Title node, so the output alternates
      // child, title, child, title in child order.
      node.addNode(CATXMLRenderer.render(root, engine));

      tabNode = new CATXMLNode("Title");
      tabNode.setAttr("Name", root.getName());
      str = tabPage.getTabTitle(root.getName());
      tabNode.setAttr("NLS", str);
      node.addNode(tabNode);
    }

    tabPage.addCallback(CATPrivate._refreshSelection, this, "onSelectionChanged", engine);

    return node;
  }

  public void onSelectionChanged(CATDialog element, CATNotification notif, Object data) {
    CATTabPage tabPage = (CATTabPage)element;
    CATXMLNode node = new CATXMLNode("Event");
    node.setAttr("Source", tabPage.getPath());
    node.setAttr("Selection", tabPage.getSelection());
    ((CATXMLRenderer)data).logMessage(node);
  }
}
