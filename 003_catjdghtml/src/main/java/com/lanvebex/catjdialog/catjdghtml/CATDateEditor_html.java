/*
 * Renders a date editor as an HTML text field followed by a calendar image button, and stores the
 * submitted text back into the editor. render first writes a shared calendar setup script once per
 * document, then includes the popup and calendar scripts and writes the input with its tooltip,
 * key handlers and an onLoad call that fills the field. A refresh callback is registered so that
 * later content changes reach the renderer's onInternalChange. Both render and computeSize size
 * the field from the session's date format at index 0, so the width, the tooltip pattern and the
 * calendar script all agree.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDateEditor;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATDateFormat;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.IOException;
import java.util.Properties;

public class CATDateEditor_html extends CATHTMLWidgetRenderer {

    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter w, CATDialog dlg, CATRect po) 
        throws IOException {

        // The cast requires dlg to be a CATDateEditor; any other dialog type throws
        // ClassCastException here.
        CATDateEditor editor = (CATDateEditor)dlg;

        String ename = renderer.getName(dlg);

        // On adapte la taille du champ à la taille des dates
        CATDateFormat fmt = dlg.getSession().getDateFormat(0);
        // On récupère la date
        CATDate d = editor.getDate();

        // On indique que si la contenu du champ le modifie, il faut appeler
        // onInternalChange.
        editor.addCallback(CATPrivate._refreshContent, renderer, "onInternalChange", null);

        // Le script d'initialisation du calendrier
        writeCalendarInitScript(w, dlg.getSession(), renderer);

        w.includeScript("PopupWindow.js");
        w.includeScript("Calendar.js");

        w.write("<input");

        w.write(" class='textfield'");

        w.write(" name=");
        w.write(ename);

        // The size attribute counts characters and uses the same maximum length that computeSize
        // turns into pixels.
        w.write(" size=" + fmt.getMaxLength());

        if(!editor.getEnable()) w.write(" disabled");

        // Mettre le bon pattern dans la bulle
        String tt = dlg.getSession().getMessageCatalog().get("Calendar", "EnterDateMessage");
        // Only the first '%' in the catalog message is replaced by the date pattern, so "Format:
        // %" with pattern dd/MM/yyyy becomes "Format: dd/MM/yyyy"; a message without '%' is kept
        // as is, and the catalog must return a non-null message.
        int index = tt.indexOf('%');
        if (index >= 0) {
            tt = tt.substring(0, index)+fmt.toPattern()+tt.substring(index+1);
        }
        w.write(" title=\"");
        w.writeAsHTML(tt);
        w.write("\"");

        w.write(" onKeyUp=\"postCheckDateFormat(event, this)\"");

        // Builds fillDateField('form', 'name', value) and, only when the editor holds a date, adds
        // day, month and year, so the script receives either three or six arguments.
        StringBuffer script = new StringBuffer("fillDateField(");
        script.append("'");
        script.append(w.getFormName());
        script.append("', '");
        script.append(ename);
        script.append("', ");
        // The raw input text, which may not be a valid date, is passed as a JavaScript string
        // literal; with no pending text the literal null is passed instead.
        if (editor._internalGetInputValue() == null)
            script.append("null");
        else {
            script.append("'");
            script.append(CATHTMLUtilities.
                            encodeAsJsStringInHTML(editor._internalGetInputValue()));
            script.append("'");
        }

        if (d != null) {
            script.append(", ");
            script.append(d.getDate());
            script.append(", ");
            script.append(d.getMonth());
            script.append(", ");
            // getYear is offset by 1900, so a stored 124 is written as 2024; the month is passed
            // through unchanged.
            script.append(1900 + d.getYear());
        }
        script.append(");");

        w.addBodyEventHandler("onLoad", script.toString());

        // Comment gérer le default button
        CATButton defb = CATTextField_html.getDefaultButton(editor);
        // The onKeyDown handler is added only when a default button exists, so pressing Return in
        // the field can trigger that button by its rendered name.
        if (defb != null) {
            w.write(" onKeyDown=\"activateButtonOnReturn(event, '"
                    +renderer.getName(defb)
                    +"', '"
                    +w.getFormName()
                    +"');\"");
        }

        w.writeln(">");

        // Bouton pour faciliter la saisie : il ouvre le calendrier.
        if (editor.getEnable()) {
        
            // Both branches render the image under the same name, CALENDAR@ename, but only the
            // enabled one uses the OK icon and attaches the editDate script that opens the
            // calendar; the disabled one shows CalendarD.gif and passes no script.
            String iuri = renderer.getIconURI("CalendarOK.gif");
            String code = "editDate(event,'"+w.getFormName()+"','"+ename+"')";

            CATButton_html.
                renderClickImage(renderer, w, iuri, null,
                                 "CALENDAR@"+ename, code, false, null, true);
        } else {

            String iuri = renderer.getIconURI("CalendarD.gif");
            String code = null;

            CATButton_html.
                renderClickImage(renderer, w, iuri, null,
                                "CALENDAR@"+ename, code, false, null, true);
        } 
    }


    /**
     * The submitted field text arrives as source and is stored unparsed as the editor's input
     * value; args is not used.
     */
    public void translateMessage(CATNotificationList nl, CATDialog dlg, 
                                 String source, String args) {
        // On réinjecte la nouvelle date dans le editor
        ((CATDateEditor)dlg)._internalSetInputValue(nl, source);
    }


    /**
     * Width comes from measuring nbcar 'X' characters, capped at 10 px each, plus 6 px margin and
     * 18 px for the button; for example, nbcar 10 measured at 120 px gives min(120, 100) + 24 =
     * 124. Height is the font height plus 6.
     */
    public CATSize computeSize(CATDialog dlg) {
        // On adapte la taille du champ à la taille des dates
        CATDateFormat fmt = dlg.getSession().getDateFormat(0);

        // On calcule la place pour nbcar caractères
        CATIFont font = CATHTMLTheme.getTheme(dlg).getFont("Font");
        int nbcar = fmt.getMaxLength();
        StringBuffer sb = new StringBuffer(nbcar);
        for (int i=0; i<nbcar; i++) sb.append('X');
        CATSize size = font.getStringDimension(sb.toString());
        size.w = Math.min(size.w, 10 * nbcar);

        // Marge à droite
        size.w += 6;

        // Taille du button
        size.w += 18;

        // Taille du barre
        size.h += 6;

        return size;
    }


    /**
     * Writes the calendar's global variables at most once per document: the isScriptWritten check
     * and the writeScript call use the same "CalendarInit" key.
     */
    private void writeCalendarInitScript(CATHTMLDocumentWriter w,
                                         CATSession       s,
                                         CATHTMLRenderer  r)
    {
        if (w.isScriptWritten("CalendarInit")) return;

        StringBuffer sb = new StringBuffer();

        sb.append("<script language=Javascript>\n");


        // Icone ok sur le button du calendar
        String iconok = r.getIconURI("CalendarOK.gif");

        // Icone ko sur le button du calendar
        String iconko = r.getIconURI("CalendarKO.gif");

        sb.append("var dateOKIconURI = \""+iconok+"\";\n");
        sb.append("var dateKOIconURI = \""+iconko+"\";\n");


        // Initialiser les jours et les mois selon la locale.
        Properties prop = s.getMessageCatalog().getCatalog("Calendar");

        sb.append("var DayNames = [");
        // Day names come from ShortDay.0 to ShortDay.6 and month names from Month.0 to Month.11,
        // in index order.
        for (int i=0; i<7; i++) {
            if (i > 0) sb.append(", ");
            sb.append('"')
              .append(CATUtilities.encodeToJsString(
                                prop.getProperty("ShortDay."+i)))
              .append('"');
        }
        sb.append("];\n");

        // SundayIndex is read with get rather than getProperty and is appended without quotes, so
        // the catalog value is emitted as a bare JavaScript expression.
        sb.append("var SundayIndex = ")
          .append(prop.get("SundayIndex"))
          .append(";\n");

        sb.append("var MonthNames = [");
        for (int i=0; i<12; i++) {
            if (i > 0) sb.append(", ");
            sb.append('\"').append(CATUtilities.encodeToJsString(
                    prop.getProperty("Month."+i))).append('\"');
        }
        sb.append("];\n");

        // The four commands are always in the order PrevYear, PrevMonth, NextMonth, NextYear, and
        // they are encoded with the HTML-aware encoder rather than encodeToJsString.
        sb.append("var CalendarCommands = [");
        sb.append('\"')
          .append(CATHTMLUtilities.
                            encodeAsJsStringInHTML(prop.getProperty("PrevYear")))
          .append('\"');
        sb.append(", ");
        sb.append('\"')
          .append(CATHTMLUtilities.
                            encodeAsJsStringInHTML(prop.getProperty("PrevMonth")))
          .append('\"');
        sb.append(", ");
        sb.append('\"')
          .append(CATHTMLUtilities.
                            encodeAsJsStringInHTML(prop.getProperty("NextMonth")))
          .append('\"');
        sb.append(", ");
        sb.append('\"')
          .append(CATHTMLUtilities.
                            encodeAsJsStringInHTML(prop.getProperty("NextYear")))
          .append('\"');
        sb.append("];\n");

        // Format 0 is the same format the input field uses, so the calendar writes dates in the
        // pattern the tooltip shows.
        String pattern = s.getDateFormat(0).toPattern();
        sb.append("var CalDateFormat = \""+
                  CATUtilities.encodeToJsString(pattern)+
                  "\";\n");

        sb.append("</script>\n");

        w.writeScript("CalendarInit", sb.toString());
    }
}
