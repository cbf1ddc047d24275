/*
 * Renders a message area as nested HTML tables holding a severity icon, a text span and a history
 * button, and keeps it up to date through callbacks. render registers onNewMessage for the area's
 * message notification and for the private refresh-content notification, each time with the
 * current renderer and form name, and adds an onLoad script that shows any message already
 * present. Later changes reach the page as local frame scripts. History and detail requests come
 * back through translateMessage.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATMessage;
import com.lanvebex.catjdialog.CATMessageArea;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.IOException;

/** HTML renderer for class @CATMessageArea.
    @public
    <br><br>
*/
public class CATMessageArea_html extends CATHTMLWidgetRenderer
{
  // Name of icon
  //--------------
  private static String MORE_INFO_ICON = "MessageBoxMore.gif";

  //
  // Internal structure for storing callback data
  //---------------------------------------------
  private class CallbackData {
    /**
     * Renderer and form name captured at render time, so that onNewMessage can address the right
     * frame and form when a notification arrives later.
     */
    public CATHTMLRenderer _renderer;
    public String _formName;
    public CallbackData(CATHTMLRenderer renderer, String formName) {
      _renderer = renderer;
      _formName = formName;
    }
    /**
     * Two entries are equal when they share the same renderer instance (compared by reference) and
     * equal form names, with two null form names counting as equal.
     */
    public boolean equals(Object other) {
      if (!(other instanceof CallbackData)) return false;
      CallbackData otherCD = (CallbackData) other;
      if (otherCD._renderer != _renderer) return false;
      if (_formName == null) return otherCD._formName == null;
      else return _formName.equals(otherCD._formName);
    }
  }

  // Callback method on new message
  // Called when the contents change
  //--------------------------------
  public void onNewMessage(CATDialog dialog, CATNotification notification, Object context)
  {
    // Get and check data
    //--------------------
    CATMessageArea msgArea = (CATMessageArea) dialog;
    // An area that is not displayed gets no script, so nothing is queued for a page that does not
    // show it.
    if (!msgArea.isDisplayed()) return;    // do nothing if component is not displayed
    // The context is the CallbackData object passed to addCallback in render.
    CallbackData data = (CallbackData) context;

    // Update message area
    //--------------------
    if (msgArea.getLastMessage() == null)
      data._renderer.getFrame().addLocalScript(
        "^this^.JdgMsgArea_removeMessage('"+data._renderer.getName(msgArea)+"','"+
        getIconUrl(data._renderer, -1)+"');");
    else {
      // The final argument is true here, whereas the onLoad script built in render passes false.
      // The rank and the details flag are passed through, and the message text is encoded as a
      // JavaScript string in the session's locale.
      String msg =
        "^this^.JdgMsgArea_displayMessage('"+
        CATHTMLSessionManager.getHTMLName(msgArea)+"','"+
        data._formName+"','"+
        getIconUrl(data._renderer, msgArea.getLastMessage().getSeverity())+
        "', '" + CATUtilities.encodeToJsString(msgArea.getLastMessage().getMessage(dialog.getSession())) + "',"+
        msgArea.getLastMessageRank()+","+msgArea.getLastMessage().hasDetails()+",true);";
      data._renderer.getFrame().addLocalScript(msg);
    }
  }

  // Get icon URL according to level (-1 means no message)
  //------------------------------------------------------
  private String getIconUrl(CATHTMLRenderer renderer, int level)
  {
    // Maps a severity to an icon: -1 (no message) gives the blank icon, and each of the five known
    // message types gets its own icon.
    switch (level)
    {
    case -1: return renderer.getIconURI("blank.gif");
    case CATMessage.INFO_MSGTYPE:  return renderer.getIconURI("I_Msg_Info.gif");
    case CATMessage.WARNING_MSGTYPE:  return renderer.getIconURI("I_Msg_Warning.gif");
    case CATMessage.ERROR_MSGTYPE:  return renderer.getIconURI("I_Msg_Error.gif");
    case CATMessage.OK_STATUS_MSGTYPE:  return renderer.getIconURI("I_Msg_OK.gif");
    case CATMessage.NOT_OK_STATUS_MSGTYPE:  return renderer.getIconURI("I_Msg_KO.gif");
    }
    // Any other level yields null, which is then written into the script or attribute as the text
    // "null".
    return null;
  }

  // Render method
  //--------------
  public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter docw, CATDialog dialog, CATRect rect)
  throws IOException
  {
    // Get component name
    //-------------------
    CATMessageArea msgArea = (CATMessageArea) dialog;
    // Supplies the ICON@ and TEXT@ element ids and the hidden input name, so the scripts and the
    // history button all refer to the same component.
    String compName = renderer.getName(msgArea);

    // Register notification
    //-----------------
    ((CATCallbackSource) msgArea).addCallback(msgArea.getMessageNotification(),
      this, "onNewMessage", new CallbackData(renderer, docw.getFormName()));
    ((CATCallbackSource) msgArea).addCallback(CATPrivate._refreshContent,
                                              this, "onNewMessage", new CallbackData(renderer, docw.getFormName()));

    // Generate code for message box
    //------------------------------
    docw.includeScript("MessageArea.js");

    // Add JavaScript event to display message
    // If message is not null we add a single line of JavaScript to display it
    //---------------------------------------------------------------------
    if (msgArea.getLastMessage() != null) {
      // Same call as in onNewMessage, but run once at page load with its final argument set to
      // false.
      String msg =
        "JdgMsgArea_displayMessage('"+
        compName+"','"+
        docw.getFormName()+"','"+
        getIconUrl(renderer, msgArea.getLastMessage().getSeverity())+
        "', '" + CATUtilities.encodeToJsString(msgArea.getLastMessage().getMessage(dialog.getSession())) + "',"+
        msgArea.getLastMessageRank()+","+msgArea.getLastMessage().hasDetails()+",false);";
      docw.addBodyEventHandler("onLoad", msg);
    }

    // Compute size
    //-------------
    CATSize size = computeSize(dialog);

    // Build message area
    //-------------------
    docw.writeln("<TABLE border=0 cellpadding="+AREA_BORDER+" cellspacing=0 width='100%'><TR><TD>");
    // The inner table is shorter than the computed size by the border on both sides. For a
    // computed height of 38, it gets 38 - 2*5 = 28.
    docw.writeln("<TABLE class=MessageArea cellpadding=0 cellspacing=0 width='100%' height='"+(size.h-2*AREA_BORDER)+"'>");
    docw.writeln("<TR>");
    docw.writeln("<TD style='padding-right: 3px;' valign=top>");
    // The icon always starts blank, because the message itself is only displayed by the onLoad
    // script.
    docw.write("<img border=0 id='ICON@");
    docw.write(compName);
    docw.write("' src=");
    docw.write(getIconUrl(renderer, -1));
    docw.write(">");
    docw.writeln("</TD>");
    docw.writeln("<TD align=left valign=top width='100%'>");
    docw.write("<span style='width: 100%; overflow: hidden; text-overflow: ellipsis;");
    // Internet Explorer fills the cell with an absolutely positioned span. Other browsers get an
    // explicit height equal to the inner table height.
    if (renderer.getBrowser().getType()==CATBrowserProperties.BROWSERTYPE_IE)
      docw.write("position: absolute; height: 100%;");
    else
      docw.write("height: "+(size.h-2*AREA_BORDER)+";");
    docw.write("' id='TEXT@");
    docw.write(compName);
    docw.write("'></span>");

    docw.writeln("</TD>");
    docw.writeln("<TD align=left valign=top width=10>");

    // Button for getting history
    //---------------------------
    String tooltip = dialog.getSession().getMessageCatalog().get("MessagesHistory", "ui.HistoryTooltip");
    // The hidden input carries the command. Clicking the icon submits "History" under the
    // component's name, and translateMessage receives that value.
    docw.addHiddenInput(compName, null);
    String onClickHistory = "return submitHidden('"+compName+"','History','"+docw.getFormName()+"');";
    CATButton_html.renderClickImage(renderer, docw, renderer.getIconURI(MORE_INFO_ICON),
                              null, null, onClickHistory, false, tooltip, true);
    docw.writeln("</TD>");
    docw.writeln("</TR></TABLE>");
    docw.writeln("</TD></TR></TABLE>");
  }

  // Translate HTTP command
  //-----------------------
  public void translateMessage(CATNotificationList msgList,
                               CATDialog       dialog,
                               String          cmdParam,
                               String          lineId)
  {
    // A null command is ignored. The recognised values are "Details/<n>" and "History", and
    // anything else does nothing.
    if (cmdParam == null) return;

    System.out.println("MessageArea command: ["+cmdParam+"]");
    // For "Details/3", the suffix after the prefix is parsed to 3 and passed as the index to
    // _internalShowDetails. A suffix that is not an integer makes parseInt throw
    // NumberFormatException.
    if (cmdParam.startsWith("Details/")) {

       int i = Integer.parseInt(cmdParam.substring("Details/".length()));
       ((CATMessageArea) dialog)._internalShowDetails(msgList, i);

    } else if (cmdParam.equals("History")) {

       ((CATMessageArea) dialog)._internalShowHistory(msgList);
    }
  }


  // Compute size
  //-------------
  private static int AREA_BORDER = 5;

  public CATSize computeSize(CATDialog dialog)
  {
    CATMessageArea msgArea = (CATMessageArea) dialog;
    CATSize size;
    int w, h;

    // Get font
    //---------
    CATTheme theme = CATHTMLTheme.getTheme(dialog);
    CATIFont font = theme.getFont("MessageArea.Font");
    size = font.getStringDimension("A");

    // Compute size
    //-------------
    w = 100;
    // Width is fixed at 100. Height is the height of an "A" in the theme's MessageArea font times
    // the area's height, plus a 5-pixel border above and below. With a 14-pixel font and a height
    // of 2, this gives 14*2 + 10 = 38.
    h = size.h * msgArea.getHeight() + AREA_BORDER*2;

    // Return computed size
    //---------------------
    return new CATSize(w, h);
  }
}
