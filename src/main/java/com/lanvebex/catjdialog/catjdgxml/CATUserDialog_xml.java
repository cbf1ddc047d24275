/*
 * Serializes a user dialog into an XML node tagged with the CATUserDialog class name, carrying its
 * Name and the recursively rendered children. It then hooks the dialog's destroy and new-child
 * notifications to this renderer's onDestroy and onNewChild handlers, with the renderer as
 * callback data.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATUserDialog_xml extends CATXMLWidgetRenderer
{
   public CATXMLNode get(CATDialog dialog, CATXMLRenderer renderer)
   {
      // The class is resolved on first use and cached in userDialogClass; a failed lookup surfaces
      // as NoClassDefFoundError from classForName.
      CATXMLNode node = new CATXMLNode ( ((userDialogClass == null) ? (userDialogClass = classForName("com.lanvebex.catjdialog.CATUserDialog")) : userDialogClass).getName());
      node.setAttr("Name", dialog.getName());
      Enumeration it = dialog.getChildren();
      while (it.hasMoreElements() == true)
         node.addNode(CATXMLRenderer.render(((CATDialog)it.nextElement()), renderer));
      
      dialog.addCallback(dialog.getDestroyNotification(), this, "onDestroy", renderer);
      dialog.addCallback(dialog.getNewChildNotification(), this, "onNewChild", renderer);
      return node;
   }
   static Class userDialogClass;
   static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch(ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
