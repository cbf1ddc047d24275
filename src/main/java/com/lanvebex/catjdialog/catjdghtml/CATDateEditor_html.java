/*
 * Renders a date editor as an HTML text input followed by a calendar button image, and writes the
 * script data the calendar needs. render emits the input with its tooltip, key handlers and an
 * onLoad call that fills the field. Before that, it calls writeCalendarInitScript to write the
 * calendar's shared globals once per document. computeSize estimates the same layout from the edit
 * format length. translateMessage stores the submitted text back into the widget.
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
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.IOException;
import java.util.Properties;

/**
  * Classe de rendu html  du composant graphique CATDateEditor_html.
  * <br>C'est un editeur de texte associe a un bouton affichant un calendrier.
  * @see CATHTMLWidgetRenderer
  */

public class CATDateEditor_html extends CATHTMLWidgetRenderer
{
  public void render(CATHTMLRenderer     renderer,
                     CATHTMLDocumentWriter w,
                     CATDialog         widget,
                     CATRect           rect)
    throws IOException
  {
    // Conversion du widget
    String           name = renderer.getName(widget);
    CATDateEditor        dateEditor = (CATDateEditor)widget;
    String           editFormat = dateEditor.getEditFormat();
    CATDate            date = dateEditor.getDate();
          
    // Hooks the widget's _refreshContent notification to the renderer's "onInternalChange"
    // callback, so internal changes to the editor reach the renderer.
    dateEditor.addCallback(CATPrivate._refreshContent, renderer,"onInternalChange", null);    

    // The init script is guarded by the "CalendarInit" key, so only the first date editor rendered
    // in a document writes it. Its edit format becomes CalDateFormat for every editor on the page.
    writeCalendarInitScript(w, widget, renderer);
    
    // Include les deux scripts
    w.includeScript("PopupWindow.js");
    w.includeScript("Calendar.js");
    
    // Ecrit le champ texte associe
    w.write("<input");
    w.write(" class='textfield'");
    // Nom du champ
    w.write(" name=");
    w.write(name);
    // Taille
    w.write(" size=" + editFormat.length());
        
    // Sensibilite
    if (!dateEditor.getEnable())
      w.write(" disabled");

    // Tooltip
    String message = widget.getSession().getMessageCatalog().get("Calendar", "EnterDateMessage");
    // Only the first '%' is replaced. For example, with format "MMDDYY", "Enter date (%)" becomes
    // "Enter date (MMDDYY)". A message without '%' is used unchanged.
    int idx = message.indexOf('%');
    if (idx >= 0)
    {
      // Remplace le caractere '%' par la chaine de caractere pour le format d'entree (ex: MMDDYY)
      message =   message.substring(0, idx) 
                + editFormat 
                + message.substring(idx+1);
    }
    
    w.write(" title=\"");
    w.writeAsHTML(message);
    w.write("\"");
    w.write(" onKeyUp=\"postCheckDateFormat(event, this)\"");
    w.write(" onChange=\"postChangeDateField(this)\"");

    // Remplis la valeur affichee dans la zone de texte
    StringBuffer loadHandler = new StringBuffer("fillDateField('");
    loadHandler.append(w.getFormName());
    loadHandler.append("', '");
    loadHandler.append(name);
    loadHandler.append("', ");
    // Ajoute la valeur en entree pour l'edition
    if (dateEditor._internalGetInputValue() == null)
      loadHandler.append("null");
    else
    {
      loadHandler.append("'");
      loadHandler.append(CATUtilities.encodeToJsString(dateEditor._internalGetInputValue()));
      loadHandler.append("'");
    }
    if (date != null)
    {
      // ajoute la date construite par la methode getDate() du CATDateEditor
      loadHandler.append(", ");
      loadHandler.append(date.getDate());
      loadHandler.append(", ");
      loadHandler.append(date.getMonth());
      loadHandler.append(", ");
      // getYear is offset by 1900 before it is written, so the script receives a four-digit year;
      // for example, 99 becomes 1999.
      loadHandler.append (1900+date.getYear());
    }
    loadHandler.append(");");

    w.addBodyEventHandler("onLoad", loadHandler.toString());
   
    // Ajout de l'appel de la fonction 'activateButtonOnReturn' sur le KeyDown
    CATButton defaultButton = CATTextField_html.getDefaultButton(dateEditor);
    // When a default button exists, pressing Return in this field triggers that button through
    // activateButtonOnReturn. This attribute must be written before the tag closes.
    if (defaultButton != null) {
      w.write(" onKeyDown=\"activateButtonOnReturn(event, '"+renderer.getName(defaultButton)+"', '"+w.getFormName()+"');\"");
    }

    w.writeln(">");
    
    // Bouton d'ouverture du calendrier
    if (dateEditor.getEnable())
    {
      String okURL = renderer.getIconURI("CalendarOK.gif");
      String funcString = new StringBuffer("editDate(event,'")
                              .append(w.getFormName()).append("','").append(name)
                              .append("')").toString();
      CATButton_html.renderClickImage(renderer, w, okURL, null, 
                                    "CALENDAR@"+name, 
                                     funcString, false, null, true);
    }
    else
    {
      String dURL = renderer.getIconURI("CalendarD.gif");
      CATButton_html.renderClickImage(renderer, w, dURL, null, 
                                    "CALENDAR@"+name, 
                                    null, false, null, true);
    }
  }

  /**
   * The submitted field text arrives as the message name and is stored as the editor's input
   * value; arg is not used.
   */
  public void translateMessage(CATNotificationList notif, CATDialog widget, String messageName, String arg)
  {
    ((CATDateEditor)widget)._internalSetInputValue(notif, messageName);
  }

  public CATSize computeSize(CATDialog widget)
  {
    CATDateEditor dateEditor = (CATDateEditor)widget;

    // The width is measured on a string of 'X' as long as the format, then capped at 10 pixels per
    // character. For example, a 6-character format measuring 66 is capped to 60. Adding 6 for the
    // frame and 18 for the button gives 84; the height gains 6.
    int length = dateEditor.getEditFormat().length();

    CATIFont font = CATHTMLTheme.getTheme(widget).getFont("Font");

    StringBuffer buff = new StringBuffer(length);
    for(int i = 0; i < length; i++)
      buff.append('X');
    
    CATSize size = font.getStringDimension(buff.toString());
    size.w = Math.min(size.w, 10*length);
    
    size.w += 6; // pour le cadre de la zone de texte
    size.w += 18; // pour le bouton cliquable
    size.h += 6; // pour le cadre
    
    return size;
  }
  
  private void writeCalendarInitScript(CATHTMLDocumentWriter w,
                                       CATDialog         widget,
                                       CATHTMLRenderer     renderer)
  {
    // Returns early once "CalendarInit" has been written, which keeps the globals from being
    // emitted twice.
    if (w.isScriptWritten("CalendarInit"))
      return;

    CATSession session = widget.getSession();
    String editFormat = ((CATDateEditor)widget).getEditFormat();

    StringBuffer script = new StringBuffer();

    script.append("<script type=\"text/javascript\">\n");
    // Ajout des URI des icones
    String dateOKURI = renderer.getIconURI("CalendarOK.gif");
    String dateKOURI = renderer.getIconURI("CalendarKO.gif");
    script.append("var dateOKIconURI = \"");
    script.append(dateOKURI);
    script.append("\";\n");
    script.append("var dateKOIconURI = \"");
    script.append(dateKOURI);
    script.append("\";\n");

    // Les jours
    Properties catalog = session.getMessageCatalog().getCatalog("Calendar");
    // DayNames takes the seven catalog keys ShortDay.0 to ShortDay.6. SundayIndex is inserted
    // without encoding, as a bare script expression, so the catalog value must be a valid literal.
    script.append("var DayNames = [");
    for(int i = 0; i < 7; i++)
    {
      if (i > 0)
        script.append(", ");
      script.append('"');
      script.append(CATUtilities.encodeToJsString(catalog.getProperty("ShortDay."+i)));
      script.append('"');
    }
    script.append("];\n");
    script.append("var SundayIndex = ").append(catalog.get("SundayIndex")).append(";\n");
    
    // Les mois de l'annees
    script.append("var MonthNames = [");
    // MonthNames takes the twelve catalog keys Month.0 to Month.11, each encoded as a script
    // string.
    for(int i = 0; i < 12; i++)
    {
      if (i > 0)
        script.append(", ");
      script.append('"');
      script.append(CATUtilities.encodeToJsString(catalog.getProperty("Month."+i)));
      script.append('"');
    }
    script.append("];\n");
    
    // Les commandes
    script.append("var CalendarCommands = [");
    script.append('"');   // PrevYear
    script.append(CATHTMLUtilities.encodeAsJsStringInHTML(
                                  catalog.getProperty("PrevYear")));
    script.append('"');
    script.append(", ");
    script.append('"');   // PrevMonth
    script.append(CATHTMLUtilities.encodeAsJsStringInHTML(
                                    catalog.getProperty("PrevMonth")));
    script.append('"');
    script.append(", ");
    script.append('"');   // NextMonth
    script.append(CATHTMLUtilities.encodeAsJsStringInHTML(
                                    catalog.getProperty("NextMonth")));
    script.append('"');
    script.append(", ");
    script.append('"');   // NextYear
    script.append(CATHTMLUtilities.encodeAsJsStringInHTML(
                                  catalog.getProperty("NextYear")));
    script.append('"');
    script.append("];\n");

    // Le format
    script.append("var CalDateFormat = \"")
          .append(CATUtilities.encodeToJsString(editFormat))
          .append("\";\n");

    script.append("</script>\n");

    w.writeScript("CalendarInit", script.toString());
  }
}
