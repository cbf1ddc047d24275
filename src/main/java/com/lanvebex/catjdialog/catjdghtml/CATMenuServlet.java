package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATIMenuFirer;
import com.lanvebex.catjdialog.CATIMenuProvider;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuModelDisabledEx;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIJdgFrame;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATLogoutServlet;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;

/** Servlet to display a pop-up menu.
    Unlike web widget renderers, this servlet is a general service
    which can retrieve any component in a session and thus
    is independant of the current display.
@Private
<br><br>
 */
public class CATMenuServlet extends CATServlet {
  private static CATIMonitor _trace = CATMonitorManager.get("CATMenuServlet");

  // Render method for CATServlet
  //-----------------------------
  public void request(String serviceName, CATSession session, CATServletRequest request)
  throws IOException
  {
    _trace.traceText("request(" + serviceName + ") - params: " + request.getParameters());
    // set servlet content type
    //-------------------------
    request.setContentType("text/html; charset=utf-8");
    request.setCache(false);

    // create HTML document writer
    //------------------------------------------------------------------------
    CATDocWriterImpl docw = new CATDocWriterImpl(session, request.getBrowserProperties(), 0);

    // process request
    //---------------------------
    try {
      // Any Throwable is only traced, so a response document is still written, holding whatever
      // was rendered before the failure.
      processRequest(serviceName, session, request, docw);
    } catch (Throwable t) {
      if (t instanceof Exception)
        _trace.traceException("Error in CATMenuServlet:", (Exception) t);
      else {
        _trace.traceText("Error in CATMenuServlet:");
        t.printStackTrace();
      }
    }

    if (_trace.isTracing(0)) {
      StringWriter sw = new StringWriter();
      docw.renderHTMLDocument(sw, null);
      _trace.traceText("HTML source:\n" + sw.toString());
      // The charset must match the "utf-8" declared in the content type.
      Writer writer = new OutputStreamWriter(request.getOutput(), "UTF8");
      docw.renderHTMLDocument(writer, null);
      writer.flush();
    } else {
      Writer writer = new OutputStreamWriter(request.getOutput(), "UTF8");
      docw.renderHTMLDocument(writer, null);
      writer.flush();
    }
  }


  /** Main method
      Parameters are:
      <br><dd>  * Widget: name of widget
      <br><dd>  * Command: name of menu command
      <br><dd>  * int x:       x position of click
      <br><dd>  * int y:       y position of click

      This method reads the component in the session.
If a command is given, it is fired and
the associated objects are updated.
Otherwise the getMenu method is called and, if a menu is returned,
it is sent as JavaScript to be displayed.
  @param serviceName Name of the service to be accessed
@param session Current session
@param request Request sent with the URL
@param docw The document writer for the response
<br>@public
<br><br>
   */

  public void processRequest(String serviceName, CATSession session, CATServletRequest request,
      CATHTMLDocumentWriter docw)
  throws IOException
  {
    // Get session
    //------------
    CATHTMLSessionManager sessionManager = (CATHTMLSessionManager) CATSessionManager.
                                          getSessionManager(session);
    // A missing session manager or an unknown JdgFrame is handled as a session timeout.
    CATIJdgFrame frame = (sessionManager==null) ? null :
                         sessionManager.getJdgFrame(request.getParameter("JdgFrame"));
    if (frame == null) {
      // Session timeouted
      //==================
      String redirectUrl = CATLogoutServlet.getUrlToLogoutServlet(session, false, null, null, 1);
      _trace.traceText("Session timeouted. Redirect to :" + redirectUrl);
      docw.includeScript("CATJDialog.js");
      // The whole top window is redirected to the logout servlet, not only the frame that made the
      // request.
      docw.addBodyEventHandler("onLoad", "Jdg_redirect('" + redirectUrl + "',top);", false);
      return ;
    }
    CATJdgFrameImpl hiddenFrame = CATJdgFrameImpl.getRequestHiddenFrame(frame);

    String formName = request.getParameter("JdgForm");

    // Get component
    //--------------
    String widgetName = request.getParameter("Widget");
    // Widget must name a component of this session. Its "html" extension must implement
    // CATIWidgetMenuSupport, and the component must be a CATIMenuProvider.
    CATDialog dialog = sessionManager.getComponent(widgetName);

    CATIWidgetMenuSupport mi =
      (CATIWidgetMenuSupport) dialog.getExtension("html");
    String itemName = request.getParameter("ItemID");
    Object context = mi.getMenuContext(dialog, itemName);

    CATIMenuProvider menuProvider = (CATIMenuProvider) dialog;

    // Do we have a menu command ?
    //----------------------------
    String command = request.getParameter("Command");
    // A command is fired and the queued scripts are returned; no menu is displayed in that case.
    if (command != null) {
      // The firing is bracketed by the before and end event processing calls. The scripts are
      // flushed only after the end call.
      CATPrivate.fireBeforeEventProcessing(session, null);
      // Fire menu item
      //---------------
      if (menuProvider instanceof CATIMenuFirer) {
        // Fire the command directly through _internalFireCommand
        //-------------------------------------------------------
        ((CATIMenuFirer) menuProvider)._internalFireCommand(context, command);
      } else {
        CATMenuNotification menuNotif = menuProvider.getMenuNotification();
        menuNotif.set(context, command);
        ((CATCallbackSource) dialog).sendNotification(menuNotif);
      }
      CATPrivate.fireEndOfEventProcessing(session);
      docw.includeScript("CATJDialog.js");
      // Scripts queued while the command ran are written into this response for the hidden frame.
      sessionManager.flushScripts(hiddenFrame, docw);
      return;
    }

    // Do we have a command to be issued ?
    //----------------------------------------
    String cmdParam = request.getParameter("Selection");
    // A selection is first turned into notifications and processed. The menu is then still
    // displayed below.
    if (cmdParam != null) {
      CATNotificationList notifList = new CATNotificationList();
      // The menu support extension is also the widget's renderer.
      CATHTMLWidgetRenderer renderer = (CATHTMLWidgetRenderer) mi;
      renderer.translateMessage(notifList, dialog, cmdParam, "Selection");
      CATPrivate.fireBeforeEventProcessing(session, notifList);
      notifList.flush();
      CATPrivate.fireEndOfEventProcessing(session);
    }

    // Display menu
    //-------------
    CATMenuModel menu = menuProvider.getMenu(context);
    if (menu != null) {
      // Display menu only if there is one
      String xStr = request.getParameter("x");
      String yStr = request.getParameter("y");

      docw.write("<script language=Javascript>\n");

      String tmpSelName     = CATHTMLSessionManager.getHTMLName(dialog);
      String menuDeclaration = renderMenuAsJSArray(menu, null, context, sessionManager, null);

      String themeName = CATTheme.getThemeName(dialog);
      String imgName = "Theme_" + themeName + "/PopupExpand.gif";
      // We write parent.popupExpandIcon so that raisePopUp can access it
      docw.write("  parent.popupExpandIcon = '" +
                 sessionManager.getIconURI(imgName) + "';\n");

      // write menu as a Javscript array
      //--------------------------------
      docw.write("  var menuArray = "+menuDeclaration + ";\n");

      // Call JavaScript method to display menu
      //---------------------------------------
      docw.write("  parent.raisePopUp('"+ tmpSelName + "', '" +
                 jsStringContent(formName) + "', '" + jsStringContent(itemName) +
                 "', menuArray, parent, " + jsNumber(xStr) + ", " + jsNumber(yStr) + ");\n");

      // End of script
      //--------------
      docw.write("</script>\n");
    }
  }

  // Content of a JavaScript string literal for a request value
  //-----------------------------------------------------------
  private static String jsStringContent(String value) {
    if (value == null) return "null";
    return CATHTMLUtilities.encodeAsJsString(value);
  }

  // JavaScript number literal for a request value
  //----------------------------------------------
  private static String jsNumber(String value) {
    // Examples: " 12" gives "12", "3.5" gives "3.5", "1e3" gives "1000.0", and "abc", "NaN" or
    // "Infinity" give "null". Only a number literal can reach the script.
    if (value == null) return "null";
    String v = value.trim();
    try {
      return String.valueOf(Integer.parseInt(v));
    } catch (NumberFormatException e) {
      // not an integer
    }
    try {
      double d = Double.parseDouble(v);
      if (!Double.isNaN(d) && !Double.isInfinite(d)) return String.valueOf(d);
    } catch (NumberFormatException e) {
      // not a number
    }
    return "null";
  }

  // Utitity code to convert a menu to a string in Javascript
  //----------------------------------------------------------
  private static char QUOTE = '\'';
  /**
   * Writes [entry,...]. Each entry is 0 for a separator, or [type,'label',iconURL or
   * null,'item'(,submenu or script)], where type is 2 for a submenu, 3 for disabled and 1 for
   * enabled. Submenus recurse with the item as root.
   */
  protected static String renderMenuAsJSArray(CATMenuModel menu, String root, Object context,
      CATHTMLSessionManager sessionManager,
      CATHTMLUtilities.ScriptRenderer renderer)
  {
    CATMenuModelDisabledEx menuex = null;  // extension if menu can be disabled
    if (menu instanceof CATMenuModelDisabledEx) menuex = (CATMenuModelDisabledEx) menu;

    StringBuffer sb = new StringBuffer();
    sb.append('[');
    Enumeration e = menu.getItems(root, context);
    boolean first = true;
    // A null enumeration gives an empty array "[]".
    while (e != null && e.hasMoreElements()) {
      if (first) first = false;
      else sb.append(',');

      String item = (String) e.nextElement();
      if (item.equals("$$$separator$$$")) sb.append('0');
      else {
        sb.append('[');
        boolean isDisabled;
        if (menuex != null) {
          isDisabled = menuex.isDisabled(item, context)?true:false;
        } else isDisabled = false;
        boolean isSubMenu = menu.isSubMenu(item, context);

        String itemIconId = menu.getItemIcon(item, context);
        String itemLabel = menu.getItemLabel(item, context);

        // The submenu type wins over disabled, so a disabled submenu is still written as 2 and
        // still expanded.
        if (isSubMenu) sb.append('2');
        else if (isDisabled) sb.append('3');
        else sb.append('1');
        sb.append(',');

        // Emit label
        //===========
        sb.append(CATMenuServlet.QUOTE);
        String sLabel = CATHTMLUtilities.encodeAsJsString(itemLabel);
        sb.append(sLabel);
        sb.append(CATMenuServlet.QUOTE);

        // Emit icon URL
        //==============
        String itemIconURL;
        if (itemIconId == null) sb.append(",null");
        else {
          sb.append(',');
          sb.append(CATMenuServlet.QUOTE);
          itemIconURL = sessionManager.getIconURI(itemIconId);
          sb.append(itemIconURL);
          sb.append(CATMenuServlet.QUOTE);
        }
        sb.append(',');

        // Emit item name
        //===============
        sb.append(CATMenuServlet.QUOTE);
        String sItem = CATHTMLUtilities.encodeAsJsString(item);
        sb.append(sItem);
        sb.append(CATMenuServlet.QUOTE);

        // Emit sub menu (if any)
        //=======================
        if (isSubMenu) {
          sb.append(',');
          sb.append(renderMenuAsJSArray(menu, item, context, sessionManager, renderer));
        } else if (!isDisabled && renderer != null) {
          sb.append(',');
          // The script is set off by &quot; entities, which become quotes only where the array
          // text is HTML-decoded, as in an attribute value.
          sb.append("&quot;");
          sb.append(renderer.getScript(item));
          sb.append("&quot;");
        }

        sb.append(']');

      }
    }
    sb.append(']');
    return sb.toString();
  }


}
