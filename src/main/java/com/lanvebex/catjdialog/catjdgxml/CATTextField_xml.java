/*
 * Keeps a text field's text in step between the widget and the client. get registers onTextChanged
 * with the engine as data, so each text refresh logs a TextChanged event, and process writes the
 * client's Text attribute back into the field.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATTextField_xml extends CATXMLWidgetRenderer {
  public CATXMLNode get(CATDialog element, CATXMLRenderer engine) {
    CATXMLNode node = null;
    CATTextField textField = (CATTextField)element;

    node = super.get(element, engine);
    textField.addCallback(CATPrivate._refreshText, this, "onTextChanged", engine);
    return node;
  }

  public void onTextChanged(CATDialog element, CATNotification notif, Object data) {
    CATXMLNode node = new CATXMLNode("Event");
    node.setAttr("Source", element.getPath());
    node.setAttr("Type", "TextChanged");
    // Double quotes are replaced with ^ before the text goes into the attribute, so "a" becomes
    // ^a^.
    node.setAttr("Text", ((CATTextField)element).getText().replace('"', '^'));
    ((CATXMLRenderer)data).logMessage(node);
  }

  public void process(CATNotificationList nl, CATDialog element, CATXMLNode node, CATXMLRenderer data) {
    CATTextField textField = (CATTextField) element;
    // A message without a Text attribute sets the field to an empty string.
    textField._internalSetText(nl, node.getAttr("Text", ""));
  }
}
