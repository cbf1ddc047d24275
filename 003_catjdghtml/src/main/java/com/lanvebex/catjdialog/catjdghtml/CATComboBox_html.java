/*
 * Renders a combo box as HTML: a text input and an arrow image in a one-row table, plus, when the
 * combo is enabled, an onLoad call to initCombo that carries the items and the selection. render
 * writes the markup and calls computeSize for a minimum width under loose, horizontally justified
 * layout. computeSize sizes the box from the widest item text, translated when an item translator
 * is set. translateMessage writes a posted value back as the selection; with a translator, only
 * the value posted with the "Tag" argument is used.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.IOException;
import java.util.Enumeration;

public class CATComboBox_html extends CATHTMLWidgetRenderer
{
    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog object, CATRect rect) throws IOException
    {
        CATComboBox combo = (CATComboBox) object;

        String theme = CATTheme.getThemeName(combo);
        String imageDir = "Theme_" + theme;
        String selection = ((CATComboBox) object).getSelection();
        // A null selection becomes the empty string, so the hidden input and the encoded value
        // attribute always receive a string.
        if (selection == null)
        {
            selection = "";
        }
        String name = renderer.getName(object);
        // The minimum width keeps a 100%-wide field from shrinking below the width that
        // computeSize derives from the widest item.
        if (CATPosition.isLooseConstr(rect) && CATPosition.isHJust(rect))
        {
            CATHTMLUtilities.renderMinWidth(writer, computeSize(combo).w);
        }

        // The hidden "&Tag" input must be written before the selection is replaced by its
        // translation. It then carries the raw value while the visible field shows the translated
        // text.
        if (combo.getItemTranslator() != null)
        {
            writer.addHiddenInput(name + "&Tag", selection);
            selection = combo.getItemTranslator().translate(combo, selection);
        }

        writer.write("<table BORDER=0 CELLPADDING=0 CELLSPACING=0><tr><td");
        if (CATPosition.isLooseConstr(rect) && CATPosition.isHJust(rect))
        {
            writer.write(" width='" + "100%" + "'");
        }
        writer.write(">");

        writer.write("<input"); 
        writer.write(" type=text");
        writer.write(" name="); 
        writer.write(name);                 
        writer.write(" class=Combo");

        // A disabled field gets no event handlers at all. The editable check only applies to
        // enabled combos.
        if (combo.getEnable() == false)
        {
            writer.write(" DISABLED=true");
        }
        else 
        {
            if (combo.getEditable())
            {
                // Return activates the combo only when an activated callback is registered.
                if (((CATCallbackSource)combo).hasCallback(combo.getComboActivatedNotification()))
                {
                    writer.write(" onKeyPress='activateButtonOnReturn(event);'");
                }

                writer.write(" onMouseDown='hideCombo()'");
            }
            else
            {
                // A non-editable field cannot be typed in, so a mouse press opens the list through
                // touchCombo instead of focusing text.
                writer.write(" READONLY");
                writer.write(" UNSELECTABLE=on");
                writer.write(" onMouseDown='touchCombo(event);'");
            }
        }

        writer.write(" maxlength=10000");
        writer.write(" style='");
        if (CATPosition.isLooseConstr(rect))
        {
            if (CATPosition.isHJust(rect))
            {
                writer.write("width: 100%;");
            }
            else
            {
                // Subtracting 22 leaves room for the arrow cell. For example, rect.w of 150 gives
                // an input width of 128.
                writer.write("width: "); writer.write(String.valueOf(rect.w-22)); writer.write(";");
            }
        }
        else
        {
            writer.write("width: "); writer.write(String.valueOf(rect.w-22)); writer.write(";");
        }
        if (combo.getEnable()==false || combo.getEditable()==false)
        {
            writer.write("cursor:default;");
        }
        writer.write("'");
        writer.write(" value='");
        writer.write(CATHTMLUtilities.encodeAsHTMLValue(selection));
        writer.write("'");
        writer.write(">");
        writer.write("</td><td>");

        String imgName = null;
        String imgNameHover = null;
        // When the combo is disabled, click and imgNameHover stay null. The arrow then gets the
        // disabled image with no cursor, press or hover handlers.
        String click = null;
        if (combo.getEnable())
        {
            imgName = renderer.getIconURI(imageDir + "/ComboArrow.gif");
            imgNameHover = renderer.getIconURI(imageDir + "/ComboArrowH.gif");
            click = "touchCombo(event, '" + writer.getFormName() + "', '" + name + "');";
        }
        else
        {
            imgName = renderer.getIconURI(imageDir + "/ComboArrowD.gif");
        }

        writer.write("<img");
        // The "COMBO@" prefix gives the arrow image a name derived from the input's name.
        writer.write(" name='"); writer.write("COMBO@"); writer.write(name); writer.write("'");
        writer.write(" border=0 hspace=0 vspace=0"); 
        writer.write(" UNSELECTABLE=on");
        writer.write(" src='"); writer.write(imgName); writer.write("'"); 
        if (click!=null)
        {
            writer.write(" style='cursor:hand;'");
            writer.write(" onMouseDown=\""); writer.write(click); writer.write("\"");
        }
        if (imgNameHover != null)
        {
            writer.write(" onMouseOver=\""); writer.write("this.src='"+imgNameHover+"';"); writer.write("\"");
            writer.write(" onMouseOut=\""); writer.write("this.src='"+imgName+"';"); writer.write("\"");
        }
        writer.write(">");

        writer.write("</td></tr></table>");

        if (combo.getEnable())
        {
            writer.includeScript("PopupWindow.js");
            writer.includeScript("ComboBox.js");

            // Automatic processing is only requested for a non-editable combo that has an
            // activated callback.
            boolean autoProcess = false;
            if (!combo.getEditable() && ((CATCallbackSource) combo).hasCallback(combo.getComboActivatedNotification()))
            {
                autoProcess = true;
            }

            // Initialise script
            boolean firstItem = true;
            Enumeration items;
            StringBuffer scriptBuffer = new StringBuffer("initCombo(");
            scriptBuffer.append("'"); scriptBuffer.append(writer.getFormName()); scriptBuffer.append("', ");
            scriptBuffer.append("'"); scriptBuffer.append(name); scriptBuffer.append("', "); 
            scriptBuffer.append(String.valueOf(combo.getEditable())); scriptBuffer.append(", ");
            // This flag tells the script whether the item array holds single values or raw and
            // translated pairs.
            scriptBuffer.append(combo.getItemTranslator() != null); scriptBuffer.append(", ");

            scriptBuffer.append("[");

            firstItem = true;
            items = ((CATComboBox) object).getItems();
            while (items.hasMoreElements())
            {
                String item = (String) items.nextElement();
                if (firstItem)
                {
                    firstItem = false;
                }
                else
                {
                    scriptBuffer.append(", ");
                }
                scriptBuffer.append("'"); scriptBuffer.append(CATUtilities.encodeToJsString(item)); scriptBuffer.append("'");
                // With a translator each item adds two entries, raw then translated. For example,
                // items A and B yield 'A', tA, 'B', tB, so the array is twice the item count.
                if (combo.getItemTranslator() != null)
                {
                    scriptBuffer.append(", ");
                    scriptBuffer.append("'"); scriptBuffer.append(CATUtilities.encodeToJsString(combo.getItemTranslator().translate(combo, item))); scriptBuffer.append("'");
                }
            }
            scriptBuffer.append("], ");
            // The selection index is passed alongside the items so the script can mark the current
            // entry.
            scriptBuffer.append(combo.getSelectionIndex()); scriptBuffer.append(", ");
            scriptBuffer.append(String.valueOf(autoProcess)); scriptBuffer.append(");");

            // The script runs on body load, after the input and image named above exist in the
            // page.
            writer.addBodyEventHandler("onLoad", scriptBuffer.toString());
        }
    }

    public void translateMessage(CATNotificationList request, CATDialog object, String event, String argsString)
    {
        CATComboBox combo = (CATComboBox) object;

        if (combo.getItemTranslator() != null)
        {
            // With a translator, only the event posted with the "Tag" argument, the same suffix as
            // the hidden input, sets the selection. The translated text from the visible field is
            // ignored.
            if (argsString != null && argsString.equals("Tag"))
            {
                combo._internalSetSelection(request, event);
            }
        }
        else
        {
            // Without a translator, the visible field's value is the item itself and is used
            // directly.
            combo._internalSetSelection(request, event);
        }
    }

    public CATSize computeSize(CATDialog object)
    {
        CATComboBox button = (CATComboBox) object;

        CATHTMLTheme theme = CATHTMLTheme.getTheme(object);
        CATIFont font = (CATIFont) theme.getFont("Font");

        int w = 0;
        // Height is fixed at 22 whatever the font; only the width depends on the items.
        int h = 22;

        Enumeration items = ((CATComboBox) object).getItems();
        while (items.hasMoreElements())
        {
            String item = (String) items.nextElement();
            // Null items are skipped. A translation that returns null falls back to the raw item
            // for measuring.
            if (item != null)
            {
                if (button.getItemTranslator() != null)
                {
                    String trans = button.getItemTranslator().translate(button, item);
                    if (trans != null)
                    {
                        item = trans;
                    }
                }

                w = Math.max(w, font.getStringDimension(item).w);
            }
        }
        // A fixed 48 pixels is added for the arrow and padding. For example, a widest item of 80
        // pixels gives a width of 128.
        w += 16+10+4+12+6;

        return new CATSize(w, h);
    }
}
