/*
 * Converts a menu model into an XML tree and finds its first selectable item. renderMenu walks the
 * model recursively from the root, which has a null id, producing Menu nodes for menus and
 * submenus, Item nodes for leaves and Separator nodes for the separator sentinel id. findFirstItem
 * walks the same structure depth-first and returns the first leaf id, or null when there is none.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuModelDisabledEx;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATXMLMenuModelHelper
{
   public static CATXMLNode renderMenu(CATMenuModel model, String id, Object data)
   {
      CATXMLNode node = new CATXMLNode("Menu");
      // The root menu, with a null id, gets no ID, Label or Img attributes; only submenus carry
      // them.
      if (id != null)
      {
         node.setAttr("ID", id);
         node.setAttr("Label", model.getItemLabel(id, data));
         String icon = model.getItemIcon(id, data);
         if (icon != null) node.setAttr("Img", icon);
      }
      Enumeration it = model.getItems(id, data);
      if (it != null && it.hasMoreElements() == true)
      {
         while (it.hasMoreElements() == true)
         {
            String choiceId = (String)it.nextElement();
            if (choiceId.equals("$$$separator$$$"))
            {
               CATXMLNode sep = new CATXMLNode("Separator");
               sep.setAttr("b", "b");
               node.addNode(sep);
               continue;
            }
            CATXMLNode sub;
            if (model.isSubMenu(choiceId, data))
            {
               // A submenu whose items are null or empty renders to null and is omitted; for
               // example, items [a, separator, s] where s is empty yield Menu(Item a, Separator).
               if ((sub = renderMenu(model, choiceId, data)) != null)
                  node.addNode(sub);
            }
            else
            {
               CATXMLNode item = new CATXMLNode("Item");
               item.setAttr("ID", choiceId);
               item.setAttr("Label", model.getItemLabel(choiceId, data));
               String icn = model.getItemIcon(choiceId, data);
               if (icn != null) item.setAttr("Img", icn);
               if (model.isCheckBox(choiceId, data))
               {
                  item.setAttr("Check", 
                     (model.isChecked(choiceId, data) ? "true" : "false"));
               }
               // Enable=false is written only when the model also implements
               // CATMenuModelDisabledEx and reports the item disabled; otherwise the attribute is
               // absent.
               if (model instanceof CATMenuModelDisabledEx &&
                  ((CATMenuModelDisabledEx)model).isDisabled(choiceId, data))
               {
                  item.setAttr("Enable", "false");
               }
               node.addNode(item);
            }
         }
         return node;
      }
      return null;
   }
   public static String findFirstItem(CATMenuModel model, String id, Object data)
   {
      Enumeration it = model.getItems(id, data);
      while(it.hasMoreElements())
      {
         String choiceId = (String)it.nextElement();
         if (choiceId.equals("$$$separator$$$"))
            continue;
         // An empty submenu returns null from the recursion, so the search moves on to the next
         // sibling instead of stopping.
         if (model.isSubMenu(choiceId, data))
         {
            String tmpValue;
            if ((tmpValue = findFirstItem(model, choiceId, data)) != null)
               return tmpValue;
         }
         else return choiceId;
      }
      return null;
   }
}
