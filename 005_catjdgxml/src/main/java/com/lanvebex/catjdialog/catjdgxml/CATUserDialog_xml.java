/*
 * Builds the XML node for a user dialog, nesting one rendered node per child dialog, then
 * registers callbacks so the renderer's handlers on this object run later.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATUserDialog_xml extends CATXMLWidgetRenderer {
    public CATXMLNode get(CATDialog dialog, CATXMLRenderer renderer) {
        CATXMLNode result;

        // The tag is always CATUserDialog's full class name, whatever the dialog's actual class.
        result = new CATXMLNode(CATUserDialog.class.getName());
        result.setAttr("Name", dialog.getName());
        Enumeration<CATDialog> childEnum = dialog.getChildren();
        while (childEnum.hasMoreElements()) {
            // Each child goes back through the shared renderer in enumeration order.
            result.addNode(CATXMLRenderer.render(childEnum.nextElement(), renderer));
        }

        // Keep the XML tree in sync when the dialog is destroyed or gains children
        dialog.addCallback(dialog.getDestroyNotification(), this, "onDestroy", renderer);
        dialog.addCallback(dialog.getNewChildNotification(), this, "onNewChild", renderer);

        return result;
    }
}
