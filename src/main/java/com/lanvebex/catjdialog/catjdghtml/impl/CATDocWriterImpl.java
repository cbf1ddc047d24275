package com.lanvebex.catjdialog.catjdghtml.impl;

import com.lanvebex.catjdialog.catjdghtml.CATHTMLDocumentWriter;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRootDef;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLUtilities;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The buffering page writer: the renderers fill the header, the scripts, the hidden inputs, the
 * body event handlers and the body; renderHTMLDocument then writes the page, or with a size the
 * portlet fragment, in that order.
 */
public class CATDocWriterImpl extends CATHTMLDocumentWriter implements CATHTMLRootDef
{
  /** Form method for the GET requests. **/
  public static final String GET_METHOD = "GET";
  /** Form method for the POST requests (default). **/
  public static final String POST_METHOD = "POST";

  private CATSession _session;

  private String _formName = "JdgForm";
  private String _formMethod = POST_METHOD;
  private String _bodyClass = null;
  private boolean _uploadForm = false;
  private int _type = FRAME;
  private int _indent = 0;
  private int _reloadOnResize = -1;
  private String _elementId = null;
  private String _elementName = null;

  private StringBuffer _header = new StringBuffer();
  private StringBuffer _body = new StringBuffer();
  private Hashtable _scriptNames = new Hashtable();
  private Vector _includes = new Vector();
  private Vector _hiddenNames = new Vector();
  private Hashtable _hiddenValues = new Hashtable();
  private Vector _events = new Vector();
  private Hashtable _handlers = new Hashtable();
  private Vector _bodyArgs = new Vector();

  public CATDocWriterImpl(CATSession session, CATBrowserProperties browser, int mode)
  {
    _session = session;
  }

  // ---------------------------------------------------------------------------------------
  // settings of the page
  // ---------------------------------------------------------------------------------------

  public String getFormName() { return _formName; }
  public void setFormName(String name) { _formName = name; }
  public void setFormMethod(String method) { _formMethod = method; }
  public void setBodyClass(String bodyClass) { _bodyClass = bodyClass; }
  public void setUploadForm(boolean upload) { _uploadForm = upload; }

  /** CATHTMLRootDef: FRAME (a body with the form) or FRAMESET (no body). **/
  public void setType(int type) { _type = type; }

  public void addBodyArgument(String name, String value)
  {
    _bodyArgs.addElement(new String[] { name, value });
  }

  /**
   * Starts a new element (portlet) in a writer shared by the portlets of a session: the
   * buffers are emptied and the form is named after the element.
   */
  public void newElement(String id, String name)
  {
    reset();
    _elementId = id;
    _elementName = name;
    _formName = "JdgForm" + name;
  }

  private void reset()
  {
    _header.setLength(0);
    _body.setLength(0);
    _scriptNames.clear();
    _includes.removeAllElements();
    _hiddenNames.removeAllElements();
    _hiddenValues.clear();
    _events.removeAllElements();
    _handlers.clear();
    _bodyArgs.removeAllElements();
    _bodyClass = null;
    _uploadForm = false;
    _type = FRAME;
    _indent = 0;
    _reloadOnResize = -1;
  }

  // ---------------------------------------------------------------------------------------
  // CATHTMLDocumentWriter
  // ---------------------------------------------------------------------------------------

  public void addIndent() { _indent++; }
  public void removeIndent() { if (_indent > 0) _indent--; }
  public int getIndent() { return _indent; }

  public void newline()
  {
    _body.append('\n');
    for (int i = 0; i < _indent; i++) _body.append("  ");
  }

  public void writeInHeader(String s)
  {
    if (s != null) _header.append(s);
  }

  public void writeInBody(String s)
  {
    if (s != null) _body.append(s);
  }

  public void write(char[] buf, int off, int len)
  {
    _body.append(buf, off, len);
  }

  public void writeScript(String name, String value)
  {
    if (_scriptNames.get(name) != null) return;
    _scriptNames.put(name, name);
    writeInHeader(value);
  }

  public boolean isScriptWritten(String name)
  {
    return _scriptNames.get(name) != null;
  }

  /**
   * Includes a script once. A bare name is served from resources/scripts/ under the dialog
   * resource URI; returns false when it was already included.
   */
  public boolean includeScript(String urlScript)
  {
    if (_includes.contains(urlScript)) return false;
    _includes.addElement(urlScript);
    return true;
  }

  private String getScriptURL(String urlScript)
  {
    if (urlScript.startsWith("/") || urlScript.startsWith("http:") || urlScript.startsWith("https:"))
      return urlScript;
    String res = (_session == null) ? "/file/" : _session.getEnv().getValue("CATDialogResourceURI", "/file/");
    return res + "resources/scripts/" + urlScript;
  }

  public void setReloadOnResize()
  {
    setReloadOnResize(HORIZONTAL_RESIZE | VERTICAL_RESIZE);
  }

  public void setReloadOnResize(int keepMode)
  {
    _reloadOnResize = (_reloadOnResize < 0) ? keepMode : (_reloadOnResize | keepMode);
  }

  public void addHiddenInput(String name, String value)
  {
    if (!_hiddenValues.containsKey(name)) _hiddenNames.addElement(name);
    _hiddenValues.put(name, value == null ? "" : value);
  }

  /**
   * Handlers of one event run in the order they are added; a handler added with stopRendering
   * runs once the page is fully shown (after the other handlers).
   */
  public void addBodyEventHandler(String event, String funct, boolean stopRendering)
  {
    if (funct == null) return;
    String key = event.toLowerCase();
    StringBuffer[] h = (StringBuffer[])_handlers.get(key);
    if (h == null)
    {
      h = new StringBuffer[] { new StringBuffer(), new StringBuffer() };
      _handlers.put(key, h);
      _events.addElement(event);
    }
    h[stopRendering ? 1 : 0].append(funct).append('\n');
  }

  // ---------------------------------------------------------------------------------------
  // output
  // ---------------------------------------------------------------------------------------

  private void writeIncludes(Writer out) throws IOException
  {
    for (int i = 0; i < _includes.size(); i++)
    {
      out.write("<script language='JavaScript' src='");
      out.write(getScriptURL((String)_includes.elementAt(i)));
      out.write("'></script>\n");
    }
  }

  /** Writes the handler functions, named JdgBody_<event>_<suffix>. **/
  private void writeHandlers(Writer out, String suffix) throws IOException
  {
    out.write("<script language='JavaScript'>\n");
    for (int i = 0; i < _events.size(); i++)
    {
      String event = (String)_events.elementAt(i);
      StringBuffer[] h = (StringBuffer[])_handlers.get(event.toLowerCase());
      out.write("function JdgBody_" + event.toLowerCase() + suffix + "(event) {\n");
      out.write(h[0].toString());
      if (h[1].length() > 0)
      {
        out.write("setTimeout(function() {\n");
        out.write(h[1].toString());
        out.write("}, 0);\n");
      }
      out.write("}\n");
    }
    if (_reloadOnResize >= 0)
    {
      // the page is laid out for the window size: a resize in a kept direction reloads it
      out.write("var JdgSize" + suffix + " = null;\n");
      out.write("function JdgBody_resize" + suffix + "() {\n");
      out.write(" var w = document.body.clientWidth, h = document.body.clientHeight;\n");
      out.write(" if (JdgSize" + suffix + " == null) { JdgSize" + suffix + " = [w, h]; return; }\n");
      out.write(" if (((" + (_reloadOnResize & HORIZONTAL_RESIZE) + " != 0) && w != JdgSize" + suffix + "[0])"
                + " || ((" + (_reloadOnResize & VERTICAL_RESIZE) + " != 0) && h != JdgSize" + suffix + "[1])) {\n");
      out.write("  JdgSize" + suffix + " = [w, h]; var f = document.forms['" + _formName + "'];\n");
      out.write("  if (f) { if (f.wWidth) f.wWidth.value = w; if (f.wHeight) f.wHeight.value = h; f.submit(); }\n");
      out.write(" }\n}\n");
    }
    out.write("</script>\n");
  }

  private String getHandlerCall(String event, String suffix)
  {
    StringBuffer sb = new StringBuffer();
    if (_handlers.get(event.toLowerCase()) != null)
      sb.append("JdgBody_").append(event.toLowerCase()).append(suffix).append("(event);");
    if (_reloadOnResize >= 0 && (event.equalsIgnoreCase("onLoad") || event.equalsIgnoreCase("onResize")))
      sb.append("JdgBody_resize").append(suffix).append("();");
    return sb.toString();
  }

  private void writeForm(Writer out, String action) throws IOException
  {
    out.write("<form name='" + _formName + "'");
    if (action != null)
      out.write(" action='" + CATHTMLUtilities.encodeAsHTMLValue(action) + "'");
    out.write(" method='" + (_uploadForm ? POST_METHOD : _formMethod) + "'");
    if (_uploadForm)
      out.write(" enctype='multipart/form-data'");
    out.write(" style='margin:0px'>\n");
    // An upload form first sends its fields to the upload servlet (CATJDialog.js submitHidden).
    if (_uploadForm && _session != null)
      addHiddenInput("JdgUploadURI", com.lanvebex.catjsystem.CATServletManager.getURI(_session, "upload"));
    if (_reloadOnResize >= 0)
    {
      addHiddenInput("wWidth", "");
      addHiddenInput("wHeight", "");
    }
    for (int i = 0; i < _hiddenNames.size(); i++)
    {
      String name = (String)_hiddenNames.elementAt(i);
      out.write("<input type=hidden name='" + CATHTMLUtilities.encodeAsHTMLValue(name) + "' value='"
                + CATHTMLUtilities.encodeAsHTMLValue((String)_hiddenValues.get(name)) + "'>\n");
    }
    out.write(_body.toString());
    out.write("\n</form>\n");
  }

  /**
   * Writes the whole page; uri is the action of the form.
   */
  public void renderHTMLDocument(Writer out, String uri) throws IOException
  {
    out.write("<html>\n<head>\n");
    out.write("<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>\n");
    out.write(_header.toString());
    writeIncludes(out);
    writeHandlers(out, "");
    out.write("</head>\n");

    if (_type == FRAMESET)
    {
      // a frameset page has no body: the handlers run from the window
      out.write("<script language='JavaScript'>\n");
      for (int i = 0; i < _events.size(); i++)
      {
        String event = ((String)_events.elementAt(i)).toLowerCase();
        out.write("window." + event + " = function(event) { " + getHandlerCall(event, "") + " };\n");
      }
      out.write("</script>\n");
      out.write(_body.toString());
      out.write("\n</html>\n");
      return;
    }

    out.write("<body");
    if (_bodyClass != null)
      out.write(" class='" + _bodyClass + "'");
    for (int i = 0; i < _bodyArgs.size(); i++)
    {
      String[] arg = (String[])_bodyArgs.elementAt(i);
      out.write(" " + arg[0] + "='" + CATHTMLUtilities.encodeAsHTMLValue(arg[1]) + "'");
    }
    Vector events = (Vector)_events.clone();
    if (_reloadOnResize >= 0)
    {
      if (_handlers.get("onload") == null) events.addElement("onLoad");
      if (_handlers.get("onresize") == null) events.addElement("onResize");
    }
    for (int i = 0; i < events.size(); i++)
    {
      String event = (String)events.elementAt(i);
      out.write(" " + event + "=\"" + getHandlerCall(event, "") + "\"");
    }
    out.write(">\n");
    writeForm(out, uri);
    out.write("</body>\n</html>\n");
  }

  /**
   * Writes the element (portlet) fragment, at most wMax x hMax pixels; the header is written
   * inline and the onLoad handlers run as soon as the fragment is read.
   */
  public void renderHTMLDocument(Writer out, String windowName, int wMax, int hMax) throws IOException
  {
    String suffix = "_" + CATHTMLUtilities.encodeID(_elementName == null ? "0" : _elementName).replace('%', '_').replace('.', '_').replace('-', '_');
    out.write(_header.toString());
    writeIncludes(out);
    writeHandlers(out, suffix);
    out.write("<div id='" + CATHTMLUtilities.encodeAsHTMLValue(_elementId == null ? _formName : _elementId) + "'");
    if (_bodyClass != null)
      out.write(" class='" + _bodyClass + "'");
    out.write(" style='width:" + wMax + "px;height:" + hMax + "px;overflow:auto'>\n");
    writeForm(out, null);
    out.write("</div>\n");
    String onLoad = (_handlers.get("onload") != null) ? getHandlerCall("onLoad", suffix) : "";
    if (onLoad.length() > 0)
    {
      out.write("<script language='JavaScript'>\n");
      out.write("(function() { var event = null; " + onLoad + " })();\n");
      out.write("</script>\n");
    }
    reset();
  }
}
