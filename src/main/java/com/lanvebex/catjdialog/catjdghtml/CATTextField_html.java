/*
 * Renders a text field widget as HTML. Depending on the browser and the field, the output is a
 * one-line input, a multi-line textarea, or, when the field is disabled on Netscape below version
 * 6, a bordered table that shows the text in gray. When the field has an expected format, render
 * also writes a one-time script holding the status icon URIs, adds an onLoad handler that fills
 * the field through fillFormattedField, checks the format on keyup, and places a status image
 * after the field. The form width is narrowed by statusIconWidth, and computeSize adds the same
 * width so layout and output agree. translateMessage writes submitted text back into the widget.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATIDefaultButton;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.IOException;

public class CATTextField_html extends CATHTMLWidgetRenderer
{
    /**
     * Pixels reserved for the format status icon: render subtracts them from the form width and
     * computeSize adds them to the measured width.
     */
    private int statusIconWidth = 15;

    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter hdw,  CATDialog it, CATRect pr) throws IOException
    {
        // On these old browsers, no title or inline width style is written, and a disabled field
        // is drawn as plain text instead of a form control.
        boolean obsoleteBrowser =
            (renderer.getBrowser().getType() == CATBrowserProperties.BROWSERTYPE_NETSCAPE
	     && renderer.getBrowser().getVersion() < 6F);
	CATTextField cf = (CATTextField) it;
        renderer.getFrame().refreshOn(cf, CATPrivate._refreshText);
        String fn = renderer.getName(it);
        String coname = null;
        // A non-null coname, the JavaScript-escaped expected format, turns on formatted mode and
        // every formatted-only branch below.
        if (cf.getExpectedFormat() != null)
            coname = CATUtilities.encodeToJsString(cf.getExpectedFormat());
	int formSize = pr.w;
        // A loose constraint with horizontal justification stretches the field, so computeSize's
        // width is written first as a minimum the field cannot shrink below.
        if (CATPosition.isLooseConstr(pr) && CATPosition.isHJust(pr))
	    CATHTMLUtilities.renderMinWidth(hdw,computeSize(cf).w);
        if (coname != null)
        {
            // This leaves room for the status icon written after the field; for example, pr.w 200
            // gives formSize 185.
            formSize -= statusIconWidth;
            writeFormatInitScript(hdw, it.getSession(), renderer);
            // In formatted mode no value attribute is written: the text is escaped for a
            // JavaScript literal and filled in by the onLoad call. Null text stays null.
            String encText = privateEncodeToJsString(cf.getText());
            hdw.addBodyEventHandler("onLoad", 
					  "fillFormattedField(\"" + hdw.getFormName() + "\", \""
					  + fn + "\", \"" + encText + "\", \""
					  + coname + "\");");
            // For loose constraints, the field and the icon share a one-row table so they stay
            // side by side; the table is closed after the icon.
            if (CATPosition.isLooseConstr(pr))
	    {
		hdw.write("<table BORDER=0 CELLPADDING=0 CELLSPACING=0");
		hdw.write("><tr><td");
		if (CATPosition.isHJust(pr)) hdw.write(" width='100%'");
		hdw.write(">");
	    }
        }

        if (obsoleteBrowser && !cf.getEnable())
        {
            hdw.write("<table border width=\" ");
            hdw.write(String.valueOf(formSize));
            hdw.write("\" ");
            hdw.write("<tr> <td> ");
            hdw.write("<font color=\"gray\">");
            hdw.write(encodeText(cf.getText()));
            hdw.write("</font> </td> </tr> </table>");
        }
        else if (cf.getHeight() == 1)
        {
            // A height of exactly one renders an input element; any other height renders a
            // textarea with that many rows.
            hdw.write("<input");
	    hdw.write(" class='textfield'");
            hdw.write(" name=");
            hdw.write(fn);
            hdw.write(" maxlength=");
            hdw.write(String.valueOf(cf.getMaxLength()));
            hdw.write(" size=");
            hdw.write(String.valueOf(cf.getWidth()));
            if (!obsoleteBrowser && cf.getTooltip() != null)
            {
                hdw.write(" title=\"");
                hdw.write(CATHTMLUtilities.encodeAsHTML(cf.getTooltip(), false));
                hdw.write("\"");
            }
            if (!obsoleteBrowser)
            {
                // With horizontal justification inside a loose constraint the field stretches to
                // 100%; in every other case it takes formSize.
                if (CATPosition.isLooseConstr(pr))
		{
		    if (CATPosition.isHJust(pr))
			hdw.write(" style='width: 100%;'");
		    else {
			hdw.write(" style='width:");
			hdw.write(String.valueOf(formSize));
			hdw.write(";'");
		    }
		}
                else {
		    hdw.write(" style='width:");
		    hdw.write(String.valueOf(formSize));
		    hdw.write(";'");
		}
            }
            if (cf.getPassword())
                hdw.write(" type=password");
            // The default button comes from the nearest ancestor that sets one, and pressing
            // Return in the field triggers it through activateButtonOnReturn.
            CATButton db = getDefaultButton(cf);
            if (db != null)
            {
                String dbName = renderer.getName(db);
                hdw.write(" onKeyDown=\"return activateButtonOnReturn(event, '" + dbName
			  + "', '" + hdw.getFormName() + "');\"");
            }
            if (!cf.getEnable())
                hdw.write(" disabled");
            // An unformatted field carries its text in value. A formatted field instead checks its
            // content against the format on each keyup, and its text arrives through the onLoad
            // fill.
            if (coname == null)
                hdw.write(" value=\"" + encodeText(cf.getText()) + "\"");
            else
                hdw.write(" onKeyUp=\"postCheckFormat(event, this, '"
			  + coname + "');\"");
            hdw.writeln(">");
        } else {
            // The textarea has the same tooltip, width and disabled handling as the input, but it
            // has no maxlength, password or default-button support.
            hdw.write("<textarea");
	    hdw.write(" class='textfield'");
            hdw.write(" name=" + fn);
            hdw.write(" cols=" + cf.getWidth());
            hdw.write(" rows=" + cf.getHeight());
            if (!obsoleteBrowser && cf.getTooltip() != null)
            {
                hdw.write(" title=\"");
                hdw.write(CATHTMLUtilities.encodeAsHTML(cf.getTooltip(), false));
                hdw.write("\"");
            }
            if (!obsoleteBrowser)
            {
                if (CATPosition.isLooseConstr(pr))
		{
                    if (CATPosition.isHJust(pr))
			hdw.write(" style='width: 100%;'");
		    else {
			hdw.write(" style='width:");
			hdw.write(String.valueOf(formSize));
			hdw.write(";'");
		    }
		}
                else {
		    hdw.write(" style='width:");
		    hdw.write(String.valueOf(formSize));
		    hdw.write(";'");
		}
            }
            if (!cf.getEnable())
                hdw.write(" disabled");
            if (coname != null)
                hdw.write(" onKeyUp=\"postCheckFormat(event, this, '"
			  + coname + "');\"");
            hdw.write(">");
            // The text becomes the textarea body only when unformatted; null text is handed to
            // write unchanged.
            if (coname == null)
            {
                String text = cf.getText();
                hdw.write(text == null ? text : encodeText(text));
            }
            hdw.writeln("</textarea>");
        }
        if (coname != null)
        {
            // This closes the field's cell and opens a second cell for the icon.
            if (CATPosition.isLooseConstr(pr))
	    {
		hdw.write("</td");
		hdw.write("><td>");
	    }
            // OK icon init
            String oksrc = renderer.getIconURI("GreenLed.gif");
            hdw.write("<IMG");
            hdw.write(" align=middle");
            hdw.write(" src=" + oksrc);
            hdw.write(" name='REGEXP@" + fn + "'");
            hdw.write(">");
            if (CATPosition.isLooseConstr(pr))
	    {
		hdw.write("</td></table>");
	    }
        }
    }


    protected static String encodeText(String text)
    {
        // Escapes the double quote, ampersand, less-than and greater-than as entities, for example
        // a<"b" becomes a&lt;&quot;b&quot;. The text must not be null, since its length is read
        // first.
        StringBuffer st = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            switch (text.charAt(i))
            {
                case '"' :
                    st.append("&quot;");
                    break;
                case '&' :
                    st.append("&amp;");
                    break;
                case '<' :
                    st.append("&lt;");
                    break;
                case '>' :
                    st.append("&gt;");
                    break;
                default :
                    st.append(text.charAt(i));
                    break;
            }
        }
        return st.toString();
    }

    /**
     * Walks up from the immediate parent and returns the button of the first CATIDefaultButton
     * ancestor that has one set. Ancestors without one are skipped, and it returns null when no
     * ancestor qualifies.
     */
    protected static CATButton getDefaultButton(CATDialog it)
    {
        for
            (
                CATDialog p = it.getParent();
                p != null;
                p = p.getParent()
            )
            if (p instanceof CATIDefaultButton
                && ((CATIDefaultButton) p).getDefaultButton() != null)
                return ((CATIDefaultButton) p).getDefaultButton();
        return null;
    }

    /**
     * The submitted message becomes the field text, and the resulting notifications are recorded
     * in notifs. The notification name is ignored.
     */
    public void translateMessage(CATNotificationList notifs, CATDialog widget, String message, String notification)
    {
        ((CATTextField) widget)._internalSetText(notifs, message);
    }

    public CATSize computeSize(CATDialog cf)
    {
        CATTextField tf = (CATTextField) cf;
        int iWidth = tf.getWidth();
        int iHeight = tf.getHeight();

        // Width is measured as a run of iWidth 'X' characters in the theme's "Font" font.
        CATIFont loc = CATHTMLTheme.getTheme(cf).getFont("Font");
        StringBuffer xText = new StringBuffer(iWidth);
        for (int i = 0; i < iWidth; i++)
            xText.append('X');

        CATSize compSize = loc.getStringDimension(xText.toString());
        /* Par precaution on ne reserve jamais plus de 10 colonnes
           par caractere. */
        compSize.w = Math.min(compSize.w, 10 * iWidth);
        // One row adds 6 to each dimension; more rows add 23 to the width and multiply the height
        // by the row count plus 6. For example, a measured 160x14 gives 166x20 at one row and
        // 183x48 at three.
        if (iHeight == 1)
        {
            compSize.w += 6;
            compSize.h += 6;
        }
        else
        {
            compSize.w += 23;
            compSize.h = compSize.h * iHeight + 6;
        }
        // A formatted field reserves the same icon width that render subtracts.
        if (tf.getExpectedFormat() != null)
            compSize.w += statusIconWidth;
        return compSize;
    }

    private void writeFormatInitScript(CATHTMLDocumentWriter hdw,
                                             CATSession session,
                                             CATHTMLRenderer renderer)
    {
        // The script is written only once per document under the key "FormatInit", so several
        // formatted fields share these two globals.
        if (hdw.isScriptWritten("FormatInit"))
            return;
        StringBuffer sb = new StringBuffer();
        sb.append("<script language=Javascript>\n");
        String oksrc = renderer.getIconURI("GreenLed.gif");
        String kosrc = renderer.getIconURI("RedLed.gif");
        sb.append("var formatOKIconURI = \"" + oksrc + "\";\n");
        sb.append("var formatKOIconURI = \"" + kosrc + "\";\n");
        sb.append("</script>\n");
        hdw.writeScript("FormatInit", sb.toString());
    }

    private static String privateEncodeToJsString(String str)
    {
        // Escapes newline, carriage return, backslash, both quotes and tab so the text fits inside
        // a quoted JavaScript literal, for example a"b becomes a\"b. Null returns null.
        if (str == null)
            return null;
        StringBuffer result = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++)
            switch (str.charAt(i))
            {
                case '\n' :
                    result.append("\\n");
                    break;
                case '\r' :
                    result.append("\\r");
                    break;
                case '\\' :
                    result.append("\\\\");
                    break;
                case '\'' :
                    result.append("\\'");
                    break;
                case '"' :
                    result.append("\\\"");
                    break;
                case '\t' :
                    result.append("\\t");
                    break;
                default :
                    result.append(str.charAt(i));
                    break;
            }
        return result.toString();
    }
}
