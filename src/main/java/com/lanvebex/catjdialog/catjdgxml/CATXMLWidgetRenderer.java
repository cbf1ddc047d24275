package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

/**
 * The abstract class to implement the rendering of a Widget in a CATXMLRenderer.
 * To create a renderer for a Adaptor in charge of the rendering of an Adaptee, 
 * the method implementation must return an XMLNode that describe the Adaptor
 * using all Adaptor properties.
 */
public abstract class CATXMLWidgetRenderer {

  /**
   * Builds a node tagged with the dialog's class name; only String, Integer and Boolean properties
   * become attributes, and other types are left out.
   */
  public CATXMLNode get(CATDialog dialog, CATXMLRenderer renderer) {
    CATXMLNode node = new CATXMLNode(dialog.getClass().getName());

    // Apply properties
    node.setAttr("Name", dialog.getName());

    // Properties whose getter fails are skipped
    Object tab[][] = dialog.getProperties();
    for (int i=0; i<tab.length; i++) {
      String name = (String)tab[i][0];

      Object value = null;
      try { value = dialog.getProperty(name); }
      catch (Throwable t) { }

      if (value != null) {

        if (value instanceof String || value instanceof Integer)
          node.setAttr(name, value.toString());

        else if (value instanceof Boolean)
          node.setAttr(name, ((Boolean)value).booleanValue() ? "true" : "false");
      }
    }

    // Registering callbacks here makes later destroy, new-child and visibility changes flow into
    // the renderer log, and it happens on every render.
    dialog.addCallback(dialog.getDestroyNotification(), this, "onDestroy", renderer);
    dialog.addCallback(dialog.getNewChildNotification(), this, "onNewChild", renderer);

    dialog.addCallback(CATPrivate._refreshVisibility, this, "onVisibilityChanged", renderer);

    return node;
  }

  public void process(CATNotificationList notificationList, CATDialog dialog, CATXMLNode node, CATXMLRenderer renderer) {
  }

  public void onDestroy(CATDialog dialog, CATNotification nt, Object client) {
    CATXMLNode node = new CATXMLNode("DestroyComponent");
    node.setAttr("Source", dialog.getPath());
    ((CATXMLRenderer)client).logMessage(node);
  }

  public void onNewChild(CATDialog dialog, CATNotification nt, Object client) {
		// This relies on the new child being last in enumeration order.
		Enumeration e = dialog.getChildren();
		while (e.hasMoreElements()) {
			CATDialog child = (CATDialog)e.nextElement();
			// Only the last child (the new one) is logged for creation
			if (!e.hasMoreElements()) ((CATXMLRenderer)client).logCreation(child);

		}
  }

  public void onVisibilityChanged(CATDialog dialog, CATNotification nt, Object client) {
      CATXMLNode node = new CATXMLNode("Event");
      node.setAttr("Source", dialog.getPath());
      // Visibility is sent as the literal strings "true" or "false".
      node.setAttr("Visibility", dialog.getVisibility() ? "true" : "false");
      ((CATXMLRenderer)client).logMessage(node);
  }
}
