package com.lanvebex.catjdialog.catjdghtml.impl;

import com.lanvebex.catjdialog.CATAsyncCallbackServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLCallbackServlet;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLDocumentWriter;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLFrame;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLSessionManager;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLUtilities;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLWidgetRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATPosition;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of the frame tree of a session: a browser window (main or secondary), a frame of a
 * frameset, or the hidden frame that receives the asynchronous requests of a frame. It shows a
 * dialog root or an URL, renders its document as the CATHTMLRenderer of its widgets, and
 * produces the scripts that refresh the other frames once a request has changed them.
 */
public class CATJdgFrameImpl implements CATIJdgFrame, CATHTMLRenderer
{
  /** Name of the main browser window. **/
  public static final String MAIN_WINDOW = "Main";
  /** Name of the hidden request frame (an iframe) of a frame. **/
  public static final String REQUEST_FRAME = "JdgReq";

  private String _name;
  private CATJdgFrameImpl _parent;
  private CATJdgFrameImpl _opener;
  private Vector _children = new Vector();
  private CATDialog _root;
  private String _url;
  private boolean _showingURL = false;
  private boolean _needRefresh = false;
  private boolean _destroyed = false;
  private CATSize _size;
  private StringBuffer _localScripts = new StringBuffer();
  private CATIFrameStyleManager _styleManager;
  private CATHTMLSessionManager _sessionManager;
  private boolean _asyncRefresh = false;

  protected CATJdgFrameImpl(String name, CATJdgFrameImpl parent, CATJdgFrameImpl opener)
  {
    _name = name;
    _parent = parent;
    _opener = opener;
    if (parent != null)
      parent._children.addElement(this);
  }

  // ---------------------------------------------------------------------------------------
  // factory
  // ---------------------------------------------------------------------------------------

  public static CATJdgFrameImpl newMainWindow()
  {
    return new CATJdgFrameImpl(MAIN_WINDOW, null, null);
  }

  public static CATIJdgFrame newSecondaryWindow(CATIJdgFrame opener, String name)
  {
    return newSecondaryWindow(opener, name, null);
  }

  /** A new window opened from the given one; it is opened by the next refresh scripts. **/
  public static CATIJdgFrame newSecondaryWindow(CATIJdgFrame opener, String name, CATSize size)
  {
    CATJdgFrameImpl f = new CATJdgFrameImpl(name, null, (CATJdgFrameImpl)opener);
    f._size = size;
    f._needRefresh = true;
    return f;
  }

  public static CATJdgFrameImpl newFrame(CATHTMLFrame parent, String name)
  {
    return new CATJdgFrameImpl(name, (CATJdgFrameImpl)parent, null);
  }

  /** Writes the FRAME tag that loads the given frame. **/
  public static void renderFrame(CATIJdgFrame frame, CATHTMLRenderer r, CATHTMLDocumentWriter w, String attrs)
  {
    w.write("<FRAME name='");
    w.write(frame.getName());
    w.write("' src='");
    w.write(CATHTMLUtilities.encodeAsHTMLValue(frame.getFullURL()));
    w.write("'");
    if (attrs != null)
    {
      w.write(" ");
      w.write(attrs);
    }
    w.writeln(">");
    ((CATJdgFrameImpl)frame)._needRefresh = false;
  }

  /**
   * Shows a widget in its own frame, the child of the current frame with the given name
   * (created on first use), and writes its FRAME tag.
   */
  public static CATJdgFrameImpl renderFrameForWidget(CATHTMLRenderer r, CATHTMLDocumentWriter w, CATDialog dialog, String attrs, String name)
  {
    CATJdgFrameImpl frame = (CATJdgFrameImpl)r.getFrame().getChild(name);
    if (frame == null)
      frame = newFrame(r.getFrame(), name);
    frame.setRoot(dialog);
    renderFrame(frame, r, w, attrs);
    return frame;
  }

  /** Returns the hidden frame receiving the asynchronous requests of the given frame. **/
  public static CATJdgFrameImpl getRequestHiddenFrame(CATHTMLFrame frame)
  {
    CATJdgFrameImpl f = (CATJdgFrameImpl)frame;
    CATJdgFrameImpl req = (CATJdgFrameImpl)f.getChild(REQUEST_FRAME);
    if (req == null)
      req = newFrame(f, REQUEST_FRAME);
    req._root = f._root;
    return req;
  }

  public void setStyleManager(CATIFrameStyleManager manager)
  {
    _styleManager = manager;
  }

  public void setSessionManager(CATHTMLSessionManager manager)
  {
    _sessionManager = manager;
  }

  public CATHTMLSessionManager getSessionManager()
  {
    if (_sessionManager != null) return _sessionManager;
    if (_parent != null) return _parent.getSessionManager();
    if (_opener != null) return _opener.getSessionManager();
    return null;
  }

  private CATSession getSession()
  {
    CATHTMLSessionManager sm = getSessionManager();
    if (sm != null) return sm.getSession();
    if (_root != null) return _root.getSession();
    return CATSession.getCurrentSession();
  }

  // ---------------------------------------------------------------------------------------
  // CATHTMLFrame
  // ---------------------------------------------------------------------------------------

  public String getName() { return _name; }

  public String getPath()
  {
    return (_parent == null) ? _name : _parent.getPath() + "." + _name;
  }

  public CATHTMLFrame getParent() { return _parent; }

  public CATHTMLFrame getOpener() { return getTopImpl()._opener; }

  public CATHTMLFrame getTop() { return getTopImpl(); }

  private CATJdgFrameImpl getTopImpl()
  {
    CATJdgFrameImpl f = this;
    while (f._parent != null) f = f._parent;
    return f;
  }

  public CATHTMLFrame getChild(String name)
  {
    for (int i = 0; i < _children.size(); i++)
    {
      CATJdgFrameImpl f = (CATJdgFrameImpl)_children.elementAt(i);
      if (f._name.equals(name)) return f;
    }
    return null;
  }

  public CATHTMLFrame[] getChildren()
  {
    CATHTMLFrame[] res = new CATHTMLFrame[_children.size()];
    _children.copyInto(res);
    return res;
  }

  public void destroy()
  {
    _destroyed = true;
    while (_children.size() > 0)
      ((CATJdgFrameImpl)_children.elementAt(0)).destroy();
    if (_parent != null)
      _parent._children.removeElement(this);
  }

  public void needRefresh() { _needRefresh = true; }

  public void setRefreshed()
  {
    _needRefresh = false;
  }

  private void setTreeRefreshed()
  {
    _needRefresh = false;
    _localScripts.setLength(0);
    for (int i = 0; i < _children.size(); i++)
      ((CATJdgFrameImpl)_children.elementAt(i)).setTreeRefreshed();
  }

  public void refreshOn(CATDialog dlg, CATNotification msg)
  {
    dlg.addCallback(msg, this, "onInternalChange", null);
  }

  /** Callback of the widgets shown in the frame: their change asks for a refresh. **/
  public void onInternalChange(CATDialog dlg, CATNotification msg, Object data)
  {
    needRefresh();
  }

  public void addLocalScript(String script)
  {
    _localScripts.append(script);
    if (!script.endsWith("\n")) _localScripts.append('\n');
  }

  /**
   * The URL of the frame document: its URL when it shows one, otherwise the html servlet with
   * the active command of a document manager root, and the frame path (JdgFrame).
   */
  public String getFullURL()
  {
    if (_showingURL) return _url;
    CATSession session = getSession();
    StringBuffer sb = new StringBuffer(CATServletManager.getURI(session, "html"));
    sb.append('/');
    if (_parent == null && _root instanceof CATDocumentManager)
    {
      CATDialog cmd = ((CATDocumentManager)_root).getActiveCommand();
      String name = CATDocumentManager.getCommandName(cmd);
      if (name != null)
      {
        sb.append(name);
        String doc = CATDocumentManager.getDocument(cmd);
        if (doc != null && doc.length() > 0) sb.append('/').append(doc);
      }
    }
    sb.append('?').append(PATH_PARAMNAME).append('=').append(URLEncoder.encode(getPath(), java.nio.charset.StandardCharsets.UTF_8));
    return sb.toString();
  }

  public CATHTMLFrame getFrameByChild(CATDialog dlg)
  {
    for (int i = 0; i < _children.size(); i++)
    {
      CATJdgFrameImpl f = (CATJdgFrameImpl)_children.elementAt(i);
      if (f._root != null && !REQUEST_FRAME.equals(f._name) && CATPrivate.isChildOf(dlg, f._root))
        return f.getFrameByChild(dlg);
    }
    return (_root != null && CATPrivate.isChildOf(dlg, _root)) ? this : null;
  }

  // ---------------------------------------------------------------------------------------
  // CATIJdgFrame
  // ---------------------------------------------------------------------------------------

  public CATDialog getRoot() { return _root; }

  public void setRoot(CATDialog root)
  {
    if (root != _root || _showingURL) _needRefresh = true;
    _root = root;
    _showingURL = false;
  }

  public void setURL(String url)
  {
    if (!_showingURL || url == null || !url.equals(_url)) _needRefresh = true;
    _url = url;
    _showingURL = true;
  }

  public boolean isShowingURL() { return _showingURL; }

  /** An absolute URL the frame was requested with becomes its URL. **/
  public void translateURL(String url)
  {
    if (url != null && (url.startsWith("http:") || url.startsWith("https:")))
      _url = url;
  }

  public CATHTMLFrame getAncestorFrameToRefresh()
  {
    for (CATJdgFrameImpl f = _parent; f != null; f = f._parent)
      if (f._needRefresh) return f;
    return null;
  }

  public void renderFrame(CATDialog dialog, CATDocWriterImpl doc, String status, Hashtable settings) throws IOException
  {
    if (_parent == null)
      doc.addBodyEventHandler("onLoad", "window.name='" + CATHTMLUtilities.encodeAsJsString(_name) + "';", false);

    if (_showingURL)
    {
      doc.addBodyEventHandler("onLoad", "window.location.replace('" + CATHTMLUtilities.encodeAsJsString(_url) + "');", false);
      setTreeRefreshed();
      return;
    }

    if (dialog == null)
      dialog = _root;

    // a request that does not come from a page of the session (typed URL, link) activates the
    // command and document of its path on a document manager: <command>[/<document>]
    if (dialog instanceof CATDocumentManager && status != null
        && (settings == null || settings.get(PATH_PARAMNAME) == null))
    {
      String path = status.startsWith("/") ? status.substring(1) : status;
      if (path.length() > 0)
      {
        int idx = path.indexOf('/');
        String cmd = (idx < 0) ? path : path.substring(0, idx);
        String document = (idx < 0) ? "" : path.substring(idx + 1);
        ((CATDocumentManager)dialog)._internalDoActivate(true, cmd, document);
      }
    }
    _root = dialog;

    doc.addHiddenInput(PATH_PARAMNAME, getPath());
    if (dialog == null)
    {
      doc.writeln("No dialog.");
      setTreeRefreshed();
      return;
    }

    CATRect rect = new CATPosition(0, 0, getSetting(settings, "wWidth", 1000), getSetting(settings, "wHeight", 700), CATPosition.FILL);
    CATHTMLWidgetRenderer r = (CATHTMLWidgetRenderer)dialog.getExtension("html");
    r.renderDocumentRoot(this, doc, dialog, rect);
    if (_styleManager != null)
      _styleManager.renderFrameRoot(dialog, this, doc, status, settings);
    _asyncRefresh = false;
    render(doc, dialog, rect);
    // a watched widget in the page: a hidden frame waits on the callback servlet, which
    // answers parent.sendData() on a change and reloads itself on a timeout; the poll of the
    // page this one replaces still waits on the old queue, so the new poll starts a new one.
    // The poll starts once the page is loaded: a frame loading with it would keep the page
    // loading, and its onLoad handlers would never run.
    CATAsyncCallbackServer async = (CATAsyncCallbackServer)CATServerManager.getServer(getSession().getEnv(), "CATAsyncCallback");
    if (_asyncRefresh && async != null && async.getMethod() == CATAsyncCallbackServer.POLLING)
    {
      String docName = CATDocumentManager.getDocumentManager(dialog).getName();
      getSession().removeProperty("CallbackQueue." + docName);
      doc.writeln("<iframe name='JdgCallback' style='display:none'></iframe>");
      doc.addBodyEventHandler("onLoad", "frames['JdgCallback'].location.replace('" + CATHTMLUtilities.encodeAsJsString(CATServletManager.getURI(getSession(), "htmlcallback")
                              + "?ID=" + URLEncoder.encode(docName, "UTF-8")) + "');", true);
    }

    // the sub frames written by the rendering load their documents themselves
    String scripts = _localScripts.toString();
    setTreeRefreshed();
    _localScripts.append(scripts);
  }

  private static int getSetting(Hashtable settings, String name, int def)
  {
    Object v = (settings == null) ? null : settings.get(name);
    if (v == null) return def;
    try
    {
      int i = Integer.parseInt(v.toString().trim());
      return (i > 0) ? i : def;
    }
    catch (NumberFormatException e)
    {
      return def;
    }
  }

  public void renderRefreshScripts(StringBuffer sb, CATIJdgFrame from)
  {
    if (_destroyed) return;
    if (_needRefresh && this != from)
    {
      sb.append("try { ");
      if (_parent == null && getTopImpl() != ((CATJdgFrameImpl)from).getTopImpl())
      {
        // another browser window: open it, or load it again
        sb.append("window.open('").append(CATHTMLUtilities.encodeAsJsString(getFullURL())).append("', '")
          .append(CATHTMLUtilities.encodeAsJsString(_name)).append("', '");
        if (_size != null)
          sb.append("width=").append(_size.w).append(",height=").append(_size.h).append(",");
        sb.append("resizable=yes,scrollbars=yes');");
      }
      else
      {
        sb.append(getAccess((CATJdgFrameImpl)from)).append(".location.replace('")
          .append(CATHTMLUtilities.encodeAsJsString(getFullURL())).append("');");
      }
      sb.append(" } catch(e) {}\n");
      setTreeRefreshed();
      return;
    }
    if (_localScripts.length() > 0)
    {
      String access = getAccess((CATJdgFrameImpl)from);
      String script = _localScripts.toString();
      _localScripts.setLength(0);
      int idx;
      while ((idx = script.indexOf(THIS_JS_MARKER)) >= 0)
        script = script.substring(0, idx) + access + script.substring(idx + THIS_JS_MARKER.length());
      sb.append("try {\n").append(script).append("} catch(e) {}\n");
    }
    for (int i = 0; i < _children.size(); i++)
      ((CATJdgFrameImpl)_children.elementAt(i)).renderRefreshScripts(sb, from);
  }

  /** The JavaScript expression giving this frame's window from the document of 'from'. **/
  private String getAccess(CATJdgFrameImpl from)
  {
    if (from == this) return "window";
    StringBuffer sb = new StringBuffer();
    CATJdgFrameImpl common;
    if (from.getTopImpl() == getTopImpl())
    {
      sb.append("window");
      common = from;
      while (!isDescendantOf(common))
      {
        sb.append(".parent");
        common = common._parent;
      }
    }
    else
    {
      common = getTopImpl();
      sb.append("window.open('', '").append(CATHTMLUtilities.encodeAsJsString(common._name)).append("')");
    }
    Vector down = new Vector();
    for (CATJdgFrameImpl f = this; f != common; f = f._parent)
      down.insertElementAt(f, 0);
    for (int i = 0; i < down.size(); i++)
      sb.append(".frames['").append(CATHTMLUtilities.encodeAsJsString(((CATJdgFrameImpl)down.elementAt(i))._name)).append("']");
    return sb.toString();
  }

  /** True when this frame is the given frame or one of its descendants. **/
  private boolean isDescendantOf(CATJdgFrameImpl f)
  {
    for (CATJdgFrameImpl g = this; g != null; g = g._parent)
      if (g == f) return true;
    return false;
  }

  // ---------------------------------------------------------------------------------------
  // CATHTMLRenderer
  // ---------------------------------------------------------------------------------------

  public void needRefresh(CATDialog ws) { needRefresh(); }

  public CATHTMLFrame getFrame() { return this; }

  public CATDocumentManager getDocumentManager()
  {
    return CATDocumentManager.getDocumentManager(_root);
  }

  public CATBrowserProperties getBrowser()
  {
    CATHTMLSessionManager sm = getSessionManager();
    return (sm == null) ? null : sm.getBrowser();
  }

  public String getIconURI(String name)
  {
    return getSessionManager().getIconURI(name);
  }

  public String getResourceURI(String name)
  {
    return getSessionManager().getResourceURI(name);
  }

  public String getName(CATDialog d)
  {
    return CATHTMLSessionManager.getHTMLName(d);
  }

  /** Renders a widget with its html renderer; invisible widgets are not written. **/
  public void render(CATHTMLDocumentWriter w, CATDialog ws, CATRect bounds) throws IOException
  {
    if (ws == null || !ws.getVisibility()) return;
    if (ws.getAsyncRefreshable())
    {
      CATHTMLCallbackServlet.listen(ws);
      _asyncRefresh = true;
    }
    CATHTMLWidgetRenderer r = (CATHTMLWidgetRenderer)ws.getExtension("html");
    if (r != null) r.render(this, w, ws, bounds);
  }

  public CATSize getSize(Object ws)
  {
    CATDialog d = (CATDialog)ws;
    if (d == null) return new CATSize(0, 0);
    CATHTMLWidgetRenderer r = (CATHTMLWidgetRenderer)d.getExtension("html");
    return (r == null) ? new CATSize(0, 0) : r.getSize(d);
  }

  public String getId() { return getPath(); }

  public CATHTMLFrame getTopFrame() { return getTop(); }

  /**
   * Writes, as UTF-8 HTML, the dialog of the session whose path is the given name (the frame
   * root when the name is null).
   */
  public void render(OutputStream o, String name, Hashtable parms) throws IOException
  {
    CATHTMLSessionManager sm = getSessionManager();
    CATDialog d = (name == null) ? _root : sm.getDialog(name);
    if (d == null) throw new IOException("No dialog [" + name + "]");
    CATDocWriterImpl doc = new CATDocWriterImpl(getSession(), getBrowser(), 1);
    doc.newElement(getPath(), getName());
    render(doc, d, new CATPosition(0, 0, getSetting(parms, "wWidth", 1000), getSetting(parms, "wHeight", 700), CATPosition.FILL));
    Writer w = new OutputStreamWriter(o, "UTF-8");
    doc.renderHTMLDocument(w, null, getSetting(parms, "wWidth", 1000), getSetting(parms, "wHeight", 700));
    w.flush();
  }

  public String toString()
  {
    return "CATJdgFrameImpl(" + getPath() + (_showingURL ? " url=" + _url : " root=" + (_root == null ? null : _root.getPath())) + ")";
  }
}
