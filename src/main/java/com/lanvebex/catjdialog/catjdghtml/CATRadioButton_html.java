/*
 * Renders a radio button as an HTML input with a hidden companion field, turns an incoming on
 * message into a state change, and estimates the button's size from its title.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATRadioButton_html extends CATHTMLWidgetRenderer
{
    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog iDialog, CATRect iBounds) throws IOException
    {
        CATRadioButton boutton = (CATRadioButton)iDialog;
        String name = renderer.getName(iDialog);

        // The hidden field carries the widget name, while the radio is named RADIO@ plus that
        // name, so the two form values stay apart.
        writer.addHiddenInput(name, "");
        writer.write("<input type=radio");
        writer.write(" name='RADIO@");
        writer.write(name);
        writer.write("'");

        if (boutton.getState())
            writer.write(" checked");

        // A disabled button gets no click handler at all.
        if (!boutton.getEnable())
            writer.write(" DISABLED");
        else
        {
            writer.write(" onClick=\"updateCheck(this, '" + name + "', '" + writer.getFormName() + "');");
            // The form is sent on click only when a callback listens for the state-changed
            // notification or the button belongs to a group.
            if (((CATCallbackSource)boutton).hasCallback(boutton.getStateChangedNotification()) || boutton.getGroup() != null)
                writer.write("sendData('" + writer.getFormName() + "');");
            writer.write("\"");
        }

        writer.write(">");
        writer.writeln(((CATRadioButton)iDialog).getTitle());
    }

    public void translateMessage(CATNotificationList list, CATDialog source, String name, String value)
    {
        // Only an on message is handled, and it sets the state to true; any other name is ignored.
        if (name.equals("on"))
            ((CATRadioButton)source)._internalSetState(list, true);
    }

    public CATSize computeSize(CATDialog iDialog)
    {
        CATRadioButton boutton = (CATRadioButton)iDialog;
        CATTheme theme = CATHTMLTheme.getTheme(iDialog);
        CATSize size = theme.getFont("Font").getStringDimension(boutton.getTitle());

        // Adds 19 to the title width and 6 to its height, with a minimum height of 13; a 50x12
        // title gives 69x18.
        return new CATSize(size.w + 19, Math.max(size.h + 6, 13));
    }
}
