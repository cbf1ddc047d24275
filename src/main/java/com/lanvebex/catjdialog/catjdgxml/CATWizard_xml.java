/*
 * Connects a wizard to the XML protocol. get renders every child except the one named
 * PrivateButtonArea and subscribes to the wizard refresh notification, whose handler logs an Event
 * carrying the current position. process turns an incoming event's Button attribute into the
 * matching next, previous or cancel notification. That notification is queued on the execution
 * list that CATXMLRenderer.processMessage flushes after each event.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATWizard;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATWizard_xml extends CATXMLWidgetRenderer
{
   public CATXMLNode get(CATDialog dialog, CATXMLRenderer renderer)
   {
      CATWizard obj = (CATWizard)dialog;
      CATXMLNode node = super.get(dialog, renderer);
      Enumeration it = dialog.getChildren();
      while (it.hasMoreElements() == true)
      {
         CATDialog child = (CATDialog)it.nextElement();
         if (child.getName().equals("PrivateButtonArea") == false)
         {
            node.addNode(CATXMLRenderer.render(child, renderer));
         }
      }
      obj.addCallback(CATPrivate._refreshWizard, this, "onPositionChanged", renderer);
      return node;
   }
   public void onPositionChanged(CATDialog dialog, CATNotification notify, Object renderer)
   {
      CATXMLNode node = new CATXMLNode("Event"); 
      node.setAttr("Source", dialog.getPath());
      node.setAttr("Position", ((CATWizard)dialog).getPosition());
      ((CATXMLRenderer)renderer).logMessage(node);
   }
   public void process( CATNotificationList execution, CATDialog dialog, CATXMLNode node, CATXMLRenderer renderer)
   {
      CATWizard targetObj = (CATWizard)dialog;
      // A missing Button defaults to the empty string, which, like any unrecognized value, matches
      // no branch and queues nothing.
      String button = node.getAttr("Button", "");
      if (button.equals("Next")) execution.add(targetObj, targetObj.getNextNotification());
      else if (button.equals("Previous")) execution.add(targetObj, targetObj.getPreviousNotification());
      else if (button.equals("Cancel")) execution.add(targetObj, targetObj.getCancelNotification());
   }
}
