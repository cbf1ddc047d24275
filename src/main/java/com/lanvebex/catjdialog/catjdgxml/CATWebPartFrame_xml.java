/*
 * Renders a web part frame through the base widget renderer and appends the rendered form of its
 * first child only; a null or empty child enumeration adds nothing.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATWebPartFrame_xml extends CATXMLWidgetRenderer
{
   public CATXMLNode get(CATDialog dialog, CATXMLRenderer renderer)
   {
      CATXMLNode node = super.get(dialog, renderer);
      Enumeration it = dialog.getChildren();
      if (it != null && it.hasMoreElements() == true)
      node.addNode(CATXMLRenderer.render(((CATDialog)it.nextElement()), renderer));
      return node;
   }
}
