/*
 * Renders a tree widget as an HTML table that client-side JavaScript fills in, and keeps the page
 * in step with the server-side tree afterwards. render registers three callbacks on the tree, all
 * sharing one CallbackData that holds the tree, its frame and the form name, and then writes the
 * markup. Later, those callbacks queue scripts or a frame refresh when the selection, the content
 * or a single node changes. The selection travels both ways as one encoded string:
 * getEncodedSelection builds it for the page, and translateMessage decodes what the browser posts
 * back, choosing among four encodings by key-path mode and multiple selection.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNodeRefreshNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.CATTreeModelWrapper;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;

/**
 * Tree HTML Rendering.
 */
public class CATTree_html extends CATHTMLWidgetRenderer implements CATIWidgetMenuSupport {

  /**
   * A single trace monitor is shared by every instance; it records the scripts sent asynchronously
   * and which data source built the tree array.
   */
  private static CATIMonitor _trace = CATMonitorManager.get("CATTreeServlet");

  /**
   * Callbacks are registered before the markup is written, so later selection, content or node
   * changes reach this renderer with the frame and form name the tree was drawn into.
   */
  public void render(CATHTMLRenderer rdr, CATHTMLDocumentWriter dw, CATDialog dg, CATRect world) throws IOException {
    CATTree d = (CATTree)dg;
    CallbackData cb = new CallbackData(d, rdr.getFrame(), dw.getFormName());
    ((CATCallbackSource)d).addCallback(CATPrivate._refreshScrollbar, this, "onNewSelection", cb);
    ((CATCallbackSource)dg).addCallback(CATPrivate._refreshTree, this, "onContentChanged", cb);
    ((CATCallbackSource)dg).addCallback(new CATNodeRefreshNotification(""), this, "onNodeRefresh", cb);
    renderJavascript(rdr, dw, dg, world);
  }

  /**
   * Pushes the tree's current selection to the browser without a full refresh by queuing a
   * JdgTree_setSelection call on the frame. Nothing is queued while the tree is not displayed.
   */
  public void onNewSelection(CATDialog source, CATNotification n, Object data) {
    CATTree d = (CATTree)source;
    if (!d.isDisplayed())
      return;

    CallbackData cb = (CallbackData)data;
    String encodedSelection = getEncodedSelection(d);
    if (encodedSelection == null)
      encodedSelection = "";
    CATHTMLSessionManager sm = (CATHTMLSessionManager)
      CATSessionManager.getSessionManager(d.getSession());
    StringBuffer b = new StringBuffer();
    // The queued script has the shape
    // ^this^.JdgTree_setSelection('formName','htmlName','encodedSelection',true); with the ^this^
    // token left as written.
    b.append("^this^.JdgTree_setSelection('");
    b.append(cb._formName);
    b.append("','");
    b.append(CATHTMLSessionManager.getHTMLName(d));
    b.append("','");
    b.append(encodedSelection);
    b.append("',true);");
    cb._frame.addLocalScript(b.toString());
    _trace.traceText("Asynchronous tree selection script: " + b.toString());
  }

  /**
   * Cached tree data is invalidated even when the tree is hidden, so the next render rebuilds the
   * array from the model. A displayed tree makes the whole frame refresh.
   */
  public void onContentChanged(CATDialog source, CATNotification n, Object data) {
    CallbackData cb = (CallbackData)data;
    CATHTMLUtilities.invalidateDataCaching(cb._tree);
    if (!cb._tree.isDisplayed())
      return;
    cb._frame.needRefresh();
  }

  /**
   * Invalidates the cache just like a content change, but for a displayed tree only the node at
   * the notification's key path is refreshed, through a script built by CATTreeServlet, instead of
   * reloading the frame.
   */
  public void onNodeRefresh(CATDialog source, CATNotification n, Object data) {
    CallbackData cb = (CallbackData)data;
    CATHTMLUtilities.invalidateDataCaching(cb._tree);
    if (!cb._tree.isDisplayed())
      return;
    String[] keyPath = ((CATNodeRefreshNotification)n).getKeyPath();
    String b = CATTreeServlet.getRefreshTreeNodeScript(cb._tree, keyPath, "^this^", cb._formName);
    cb._frame.addLocalScript(b);
    _trace.traceText("Asynchronous refresh tree node script: " + b);
  }

  /**
   * Writes an applet tag that loads the client applet class from five jars, passing the session's
   * "xml" servlet URI, the location, the dialog path as Root, and the HTTP session id as
   * parameters.
   */
  public void renderApplet(CATHTMLRenderer renderer,
			   CATHTMLDocumentWriter writer,
			   CATDialog dialog,
			   int boolFlags) throws IOException {
    //__________________________________________
    // Applet Handling
    //__________________________________________

    //_____________________________________________
    // 1- Parameter processing: setting items names
    //_____________________________________________
    String appletClass = "";

    appletClass     = "com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet";

    String[] appletArchive = {"CATJdgAwtClt.jar" ,
			      "CATJDialog.jar" ,
			      "CATJSystem.jar" ,
			      "CATJdgAwtObj.jar",
			      "CATJdgTheme.jar"};


    //_____________________________________________
    // 2- Output the applet tag
    //_____________________________________________

    writer.write("<Applet width=100% height=100% code=");
    writer.write(appletClass);

    // Every jar is prefixed with the "file" servlet URI plus /docs/java/ and joined by commas. For
    // a URI U this gives archive='U/docs/java/CATJdgAwtClt.jar,U/docs/java/CATJDialog.jar,...'.
    if (appletArchive.length >= 1) {

      String uri = null;
      uri = CATServletManager.getURI(dialog.getSession(),"file");
      String doc = uri + "/docs/java/";

      writer.write(" archive='"+doc+appletArchive[0]);
      for (int i=1; i<appletArchive.length; i++) {
	writer.write("," +doc + appletArchive[i]);
      }
      writer.write("'");
    }

    writer.writeln(">");

    // servlet handling
    String uri = CATServletManager.getURI( dialog.getSession(), "xml");
    writer.writeln("<Param Name=servlet Value='" + uri + "/'>");

    writer.writeln("<Param Name=location Value='Browser'>");

    // parameter handling
    String paravalue = "Root="+dialog.getPath();
    writer.writeln("<Param Name=parameters Value='" + paravalue + "'>");

    // sessionID handling
    writer.writeln("<Param Name=sessionID Value='" + dialog.getSession().getProperty("HTTP.Session") + "'>");

    writer.writeln("</Applet>");

  }


  /**
   * Writes an empty table whose id is the tree's name; an onLoad call to JdgTree_makeTree then
   * fills it from a JavaScript array. The hidden input name&Selection carries the current
   * selection inside the form.
   */
  public void renderJavascript(CATHTMLRenderer rdr, CATHTMLDocumentWriter dw, CATDialog dg, CATRect world) throws IOException {
    CATTree d = (CATTree)dg;
    String name = rdr.getName(dg);
    dw.includeScript("Tree.js");
    if (d.hasMenu()) dw.includeScript("Menu.js");
    writeTreeInitScript(dw, dg.getSession(), rdr);
    dw.addHiddenInput(name + "&Selection", getEncodedSelection(d));
    int boolFlags = 0;
    rdr.getFrame();
    // For a scrollable tree, Mozilla browsers get onLoad and onResize handlers that size the div
    // from computeSize. Other browsers get a zero-height table of the computed width and a blank
    // image of the computed height, which reserve that space ahead of the div.
    if (d.getScrollable()) {
      CATSize size = computeSize(d);
      if (rdr.getBrowser().getType() == CATBrowserProperties.BROWSERTYPE_MOZILLA) {
        dw.addBodyEventHandler("onLoad", "Jdg_initResizableDiv('DIV@" + name + "'," + size.w + "," + size.h + ")",true);
        dw.addBodyEventHandler("onLoad", "Jdg_resizeDivs()");
        dw.addBodyEventHandler("onResize", "Jdg_resizeDivs()");
      } else {
        dw.write("<TABLE border=0 cellpadding=0 cellspacing=0 height=0 width=");
        dw.write(String.valueOf(size.w));
        dw.write("></TABLE>");
        String imgURI = rdr.getIconURI("blank.gif");
        dw.write("<img border=0 vspace=0 hspace=0 align=left src='");
        dw.write(imgURI);
        dw.write("' width=0 height=");
        dw.write(String.valueOf(size.h));
        dw.write(">");
      }
      dw.write("<div");
      dw.write(" id=\'DIV@");
      dw.write(name);
      dw.write("\'");
      if (boolFlags == 0)
        dw.write(" class=Tree");
      dw.write(" style='width:100%;height:100%;overflow:auto;");
      if (CATHTMLUtilities.isHtmlDebugMode(d))
        dw.write("background-color:aquamarine;border:2px dashed black;");
      dw.writeln("'>");
    }
    dw.write("<table");
    dw.write(" class=Tree");
    dw.write(" cellspacing=0 cellpadding=0");
    dw.write(" id=\'");
    dw.write(name);
    dw.write("\'>");
    // Without a key path model, the table stays empty and no build script is added.
    if (d.getKeyPathModel() != null) {
      String dataCaching = null;
      // When caching is on and this tree already has a cached array string, that string is reused.
      // Otherwise the array is rendered from the root key and stored afterwards, which is why
      // onContentChanged and onNodeRefresh invalidate it.
      if (CATHTMLUtilities.useDataCaching()) {
        dataCaching = CATHTMLUtilities.getDataCaching(d);
        if (dataCaching == null) {
          _trace.traceText("No DataCaching model. Using Model");
        } else {
          _trace.traceText("Using DataCaching model.");
        }
      }
      if (dataCaching == null) {
        String[] key = {d.getKeyPathModel().getRootKey(d)};
        StringBuffer b = new StringBuffer();
        CATTreeServlet.renderTreeAsJSArray(d, key, b);
        dataCaching = b.toString();
      }
      StringBuffer b = new StringBuffer();
      b.append("var treeArray = ");
      b.append(dataCaching);
      b.append(";\n");
      // The arguments are the table id, display root, multiple selection, has menu, whether a
      // callback is registered for the tree's selection notification, key-path mode, and the form
      // name.
      b.append("JdgTree_makeTree(treeArray, \"");
      b.append(name);
      b.append("\", ");
      b.append(d.getDisplayRoot());
      b.append(", ");
      b.append(d.getMultipleSelection());
      b.append(", ");
      b.append(d.hasMenu());
      b.append(", ");
      b.append( ((CATCallbackSource)d).hasCallback(d.getSelectionNotification()));
      b.append(", ");
      b.append(d.isKeyPathMode());
      b.append(", \'");
      b.append(dw.getFormName());
      b.append("\');\n");
      dw.addBodyEventHandler("onLoad", b.toString(), true);
      if (CATHTMLUtilities.useDataCaching())
        CATHTMLUtilities.setDataCaching(d, dataCaching);
    }
    dw.writeln("</table>");
    if (d.getScrollable())
      dw.writeln("</div>");
  }

  /**
   * Only "Selection" messages are acted on, and a null or empty message is ignored. Decoding
   * mirrors getEncodedSelection: a path array, a single path, an id array or a single id. The
   * result is applied through the matching _internalSet method, which receives nlist.
   */
  public void translateMessage(CATNotificationList nlist, CATDialog d,
			       String msg, String type) {
    if ((msg == null) || (msg.length() == 0))
      return;
    _trace.traceText("translateMessage: [" + type + "/" + msg + "]");
    CATTree tree = (CATTree)d;
    if (type.equals("Selection")) {
      if (tree.isKeyPathMode()) {
        if (tree.getMultipleSelection()) {
          String[][] sl = CATHTMLUtilities.decodeIDPathArray(msg);
          tree._internalSetSelectedKeyPaths(nlist, sl);
        } else {
          String[] sl = CATHTMLUtilities.decodeIDPath(msg);
          tree._internalSetSelectedKeyPath(nlist, sl);
        }
      } else {
        if (tree.getMultipleSelection()) {
          String[] sl = CATHTMLUtilities.decodeIDArray(msg);
          tree._internalSetSelectedKeys(nlist, sl);
        } else {
          String sl = CATHTMLUtilities.decodeID(msg);
          tree._internalSetSelectedKey(nlist, sl);
        }
      }
    }
  }

  /**
   * Measures the letter "A" in the tree font and scales it by the minimum width and rows. For
   * example, "A" at 7x15 with min width 20 and min rows 10 gives 140x150.
   */
  public CATSize computeSize(CATDialog d) {
    CATSize s = CATHTMLTheme.getTheme(d).getFont("Tree.Font").getStringDimension("A");
    CATTree t = (CATTree)d;
    return new CATSize(t.getMinWidth() * s.w, t.getMinRows() * s.h);
  }

  // Static class CallbackData
  private static class CallbackData {
    /**
     * The tree, frame and form name captured at render time and handed to every callback as its
     * data argument.
     */
    public CATTree     _tree;
    public CATHTMLFrame _frame;
    public String      _formName;

    public CallbackData(CATTree t, CATHTMLFrame f, String formName) {
      _tree = t;
      _frame = f;
      _formName = formName;
    }

    /**
     * Equality depends on the tree alone, so two instances for the same tree are equal even when
     * their frames or form names differ.
     */
    public boolean equals(Object b) {
      if (!(b instanceof CallbackData)) return false;
      return ((CallbackData)b)._tree.equals(_tree);
    }
  }

  /**
   * Because of the "TreeInit" guard, a page with several trees declares the global treeServletURI
   * variable only once. Its value is the session's "tree" servlet URI.
   */
  private void writeTreeInitScript(CATHTMLDocumentWriter writer, CATSession s, CATHTMLRenderer r) {
    if (writer.isScriptWritten("TreeInit")) return;
    StringBuffer b = new StringBuffer();
    b.append("<script language=Javascript>\n");
    String uri = CATServletManager.getURI(s, "tree");
    b.append("var treeServletURI='" + uri + "';\n");
    b.append("</script>\n");
    writer.writeScript("TreeInit", b.toString());    
    return;
  }

  /**
   * Returns an empty string when the selection is null, or when a multiple selection has no
   * entries. The four branches match those in translateMessage.
   */
  private String getEncodedSelection(CATTree d) {
    String encodedSelection = "";
    if (d.isKeyPathMode()) {
      if (d.getMultipleSelection()) {
        String[][] selection = d.getSelectedKeyPaths();
        if ((selection != null) && (selection.length > 0))
          encodedSelection = CATHTMLUtilities.encodeIDPathArray(selection);
      } else {
        String[] selection = d.getSelectedKeyPath();
        if (selection != null)
          encodedSelection = CATHTMLUtilities.encodeIDPath(selection);
      }
    } else {
      if (d.getMultipleSelection()) {
        String[] selection = d.getSelectedKeys();
        if ((selection != null) && (selection.length > 0))
          encodedSelection = CATHTMLUtilities.encodeIDArray(selection);
      } else {
        String selection = d.getSelectedKey();
        if (selection != null)
          encodedSelection = CATHTMLUtilities.encodeID(selection);
      }
    }
    return encodedSelection;
  }

  /**
   * Converts the encoded node info of a menu request into a menu context. In key-path mode this is
   * the decoded path. Otherwise it is the model node from key2Node when the model is a
   * CATTreeModelWrapper, and the decoded key string in all other cases.
   */
  public Object getMenuContext(CATDialog d, String info) {
    CATTree t = (CATTree)d;
    if (t.isKeyPathMode()) {
      return CATHTMLUtilities.decodeIDPath(info);
    } else {
      if (t.getKeyPathModel() instanceof CATTreeModelWrapper) {
        String key = CATHTMLUtilities.decodeID(info);
        return ((CATTreeModelWrapper)t.getKeyPathModel()).key2Node(key);
      } else {
        return CATHTMLUtilities.decodeID(info);
      }
    }
  }
}
