/*
 * Recursively turns an XML menu description into a CATMenuDefaultImpl. Separator, Item and nested
 * Menu children are added in document order, and children with any other tag are ignored. Each
 * menu and item may carry an ID and an icon, which is loaded through the image collection from
 * "resources/graphic/" plus the Img attribute.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATIMenuItem;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATMenuDefaultImpl;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATMenuItemDefaultImpl;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtImage;
import com.lanvebex.catjdialog.theme.CATIImageCollection;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

/**
 * internal : helper to create menu from information send by server.
 */

public class CATXmlMenuHelper
{
  // builds a menu (and its sub-menus) from its XML description
  static public CATMenuDefaultImpl makeMenu(CATIImageCollection ctrl, CATXMLNode desc) {
    // A missing Label gives the menu a null label, while items fall back to the empty string.
    CATMenuDefaultImpl menu = new CATMenuDefaultImpl(desc.getAttr("Label", null)) ;
    menu.setID(desc.getAttr("ID", null));
    String shortcut = desc.getAttr("Img", null);
    if (shortcut != null) {
      // Any exception while loading or converting the icon, such as a null image or one that is
      // not a CATAwtImage, is swallowed, and the menu is kept without an icon.
      try {
        CATAwtImage icon = (CATAwtImage) ctrl.getImage("resources/graphic/" + shortcut);
        menu.setIcon(icon.getNative());
      } catch (Exception ue) {}
    }
    for (Enumeration e = desc.getChildren() ; e.hasMoreElements() ; ) {
      CATXMLNode child = (CATXMLNode) e.nextElement() ;
      if (child.tagIs("Separator")) menu.add(CATIMenuItem.SEPARATOR) ;
      else if (child.tagIs("Item")) {
        CATMenuItemDefaultImpl item = new CATMenuItemDefaultImpl(child.getAttr("Label", "")) ;
        item.setID(child.getAttr("ID", null));
        shortcut = child.getAttr("Img", null);
        if (shortcut != null) {
          try {
            CATAwtImage icon = (CATAwtImage) ctrl.getImage("resources/graphic/" + shortcut);
            item.setIcon(icon.getNative());
          } catch (Exception ue) {}
        }
        menu.add(item) ;
      } else if (child.tagIs("Menu")) menu.add(makeMenu(ctrl, child)) ;
    }
    return menu ;
  }
}
