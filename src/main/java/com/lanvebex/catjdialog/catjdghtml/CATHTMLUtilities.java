package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the HTML renderers and servlets: HTML, JavaScript and identifier
 * encodings, cache settings, debug borders and the tree data cache.
 */
public class CATHTMLUtilities
{
  /**
   * Gives the script to run for a menu item of a widget (used by the menu servlet).
   */
  public interface ScriptRenderer
  {
    public String getScript(String item);
  }

  /**
   * A dialog with the layout constraints it is rendered with.
   */
  public static class DialogAndConstr
  {
    public CATDialog _dialog;
    public GC _gc;

    public DialogAndConstr(CATDialog dialog, GC gc)
    {
      _dialog = dialog;
      _gc = gc;
    }
  }

  // ---------------------------------------------------------------------------------------
  // HTML and JavaScript encodings
  // ---------------------------------------------------------------------------------------

  /**
   * Escapes the HTML special characters. With iText set, line feeds become line breaks (body
   * text); without it the result fits in an attribute value. Null gives an empty string.
   */
  public static String encodeAsHTML(String s, boolean iText)
  {
    if (s == null)
      return "";
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        // With iText a '\r' is dropped, so a "\r\n" pair gives one <BR>; in attribute mode each
        // character keeps its own entity.
        case '\r': if (!iText) sb.append("&#13;"); break;
        case '\n': sb.append(iText ? "<BR>" : "&#10;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /** Encodes a value written in a quoted HTML attribute (value='...'). */
  public static String encodeAsHTMLValue(String s)
  {
    return encodeAsHTML(s, false);
  }

  /** Escapes a string to be written between quotes in a JavaScript source. */
  public static String encodeAsJsString(String s)
  {
    if (s == null)
      return "";
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        case '/':
          // keeps "</script>" from closing the script block
          if (i > 0 && s.charAt(i - 1) == '<') sb.append("\\/"); else sb.append(c);
          break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /** Escapes a JavaScript string written inside an HTML attribute (onClick='...'). */
  public static String encodeAsJsStringInHTML(String s)
  {
    // JavaScript escaping must come first: the browser decodes the HTML entities of the attribute
    // before the script runs, which restores the JavaScript escapes.
    return encodeAsHTML(encodeAsJsString(s), false);
  }

  // ---------------------------------------------------------------------------------------
  // identifiers (tree keys, key paths): letters, digits and "_-." stay, any other character
  // becomes %XX or %uXXXX, so '/', ',' and ';' are free to separate paths and arrays.
  // ---------------------------------------------------------------------------------------

  private static final String HEX = "0123456789ABCDEF";

  /**
   * Example: "a/b" gives "a%2Fb", 'é' (below 256) gives "%E9", and a character at 0x4E2D gives
   * "%u4E2D". '%' is itself encoded as "%25", so decodeID can reverse the result. Null gives "".
   */
  public static String encodeID(String id)
  {
    if (id == null)
      return "";
    StringBuffer sb = new StringBuffer(id.length());
    for (int i = 0; i < id.length(); i++)
    {
      char c = id.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.')
        sb.append(c);
      else if (c < 256)
        sb.append('%').append(HEX.charAt((c >> 4) & 0xF)).append(HEX.charAt(c & 0xF));
      else
        sb.append("%u").append(HEX.charAt((c >> 12) & 0xF)).append(HEX.charAt((c >> 8) & 0xF))
          .append(HEX.charAt((c >> 4) & 0xF)).append(HEX.charAt(c & 0xF));
    }
    return sb.toString();
  }

  /**
   * Reverses encodeID. A '%' without enough characters after it is kept as it is. Non-hex digits
   * after '%' make Integer.parseInt throw NumberFormatException.
   */
  public static String decodeID(String id)
  {
    if (id == null)
      return null;
    StringBuffer sb = new StringBuffer(id.length());
    for (int i = 0; i < id.length(); i++)
    {
      char c = id.charAt(i);
      // The "%u" form is tested first. This cannot catch a two-digit escape, because encodeID
      // writes only the digits 0-9A-F after '%'.
      if (c == '%' && i + 5 < id.length() && id.charAt(i + 1) == 'u')
      {
        sb.append((char)Integer.parseInt(id.substring(i + 2, i + 6), 16));
        i += 5;
      }
      else if (c == '%' && i + 2 < id.length())
      {
        sb.append((char)Integer.parseInt(id.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else
        sb.append(c);
    }
    return sb.toString();
  }

  private static String join(String[] ids, char sep)
  {
    if (ids == null)
      return "";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < ids.length; i++)
    {
      if (i > 0) sb.append(sep);
      sb.append(encodeID(ids[i]));
    }
    return sb.toString();
  }

  /**
   * Null gives null and "" gives an empty array. An array holding one empty id therefore encodes
   * to "" and decodes to no ids.
   */
  private static String[] split(String s, char sep)
  {
    if (s == null)
      return null;
    if (s.length() == 0)
      return new String[0];
    Vector v = new Vector();
    int start = 0, idx;
    // Adjacent separators give empty elements, and a trailing separator gives a trailing empty
    // element: "a,,b" gives three ids.
    while ((idx = s.indexOf(sep, start)) >= 0)
    {
      v.addElement(decodeID(s.substring(start, idx)));
      start = idx + 1;
    }
    v.addElement(decodeID(s.substring(start)));
    String[] res = new String[v.size()];
    v.copyInto(res);
    return res;
  }

  public static String encodeIDArray(String[] ids)
  {
    return join(ids, ',');
  }

  public static String[] decodeIDArray(String s)
  {
    return split(s, ',');
  }

  public static String encodeIDPath(String[] path)
  {
    return join(path, '/');
  }

  public static String[] decodeIDPath(String s)
  {
    return split(s, '/');
  }

  public static String encodeIDPathArray(String[][] paths)
  {
    if (paths == null)
      return "";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < paths.length; i++)
    {
      if (i > 0) sb.append(';');
      sb.append(encodeIDPath(paths[i]));
    }
    return sb.toString();
  }

  /**
   * Splits on ';' first and then on '/'. encodeID escapes both characters, so they only occur as
   * separators. Example: {{"a","b"},{"c"}} is written "a/b;c".
   */
  public static String[][] decodeIDPathArray(String s)
  {
    if (s == null)
      return null;
    if (s.length() == 0)
      return new String[0][];
    Vector v = new Vector();
    int start = 0, idx;
    while ((idx = s.indexOf(';', start)) >= 0)
    {
      v.addElement(decodeIDPath(s.substring(start, idx)));
      start = idx + 1;
    }
    v.addElement(decodeIDPath(s.substring(start)));
    String[][] res = new String[v.size()][];
    v.copyInto(res);
    return res;
  }

  // ---------------------------------------------------------------------------------------
  // settings
  // ---------------------------------------------------------------------------------------

  private static String getEnv(String name, String def)
  {
    // With no current session, or a session without an environment, the default is returned.
    CATSession session = CATSession.getCurrentSession();
    if (session == null || session.getEnv() == null)
      return def;
    return session.getEnv().getValue(name, def);
  }

  /**
   * Validity of the rendered pages in the browser cache, in milliseconds (environment
   * CATDialogCacheValidity); 0 means no caching.
   */
  public static long getCacheValidity()
  {
    try
    {
      // Surrounding blanks are allowed; a non-numeric value counts as 0, that is, no caching.
      return Long.parseLong(getEnv("CATDialogCacheValidity", "0").trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /** Tells whether web links show the globe icon (environment CATDialogIconOnLink). */
  public static boolean useIconOnLink()
  {
    // Unset means on. Any value other than "true" (in any case) turns the icon off.
    return "true".equalsIgnoreCase(getEnv("CATDialogIconOnLink", "true"));
  }

  /**
   * Rewrites the links under the servlet root URI to go through the session's proxy URL
   * (session property CATJDialogProxy.URL), inserting the session ID after the servlet name.
   */
  public static String convertURL(String content)
  {
    // Content is returned unchanged when the session has no proxy URL.
    CATSession session = CATSession.getCurrentSession();
    String proxyURL = (String)session.getProperty("CATJDialogProxy.URL");
    if (proxyURL == null)
      return content;
    String sessionID = (String)session.getProperty("HTTP.Session");
    String root = session.getEnv().getValue("CATServletRootURI", null);
    // Keeps only the first path segment of the root, skipping its leading slash: "/app/servlet"
    // becomes "/app".
    int i = root.indexOf('/', 1);
    if (i != -1) root = root.substring(0, i);

    // Group 1 is an optional opening quote or comma, group 2 the URL under the root, group 3 an
    // optional closing quote and group 4 the character that ends the link.
    Pattern p = Pattern.compile("([\"|'|,]?)(" + Pattern.quote(root) + "/?.*?)([\"|']?)([\\s|>|<|;|,|\"])");
    Matcher m = p.matcher(content);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      String url = m.group(2);
      // With root "/app", proxy "P" and session "S": "/app" becomes "P/psID=S", "/app/svc" becomes
      // "P/svc/psID=S", "/app/svc?x=1" becomes "P/svc/psID=S?x=1", and "/app/svc/more" becomes
      // "P/svc/psID=S/more".
      int sl = url.indexOf('/', 1);
      String replace;
      if (sl == -1)
        replace = proxyURL + "/psID=" + sessionID;
      else
      {
        int sl2 = url.indexOf('/', sl + 1);
        int query = url.indexOf('?', sl + 1);
        if (sl2 == -1 && query == -1)
          replace = proxyURL + url.substring(sl) + "/psID=" + sessionID;
        else if (query != -1 && (sl2 == -1 || sl2 >= query))
          replace = proxyURL + url.substring(sl, query) + "/psID=" + sessionID + url.substring(query);
        else
          replace = proxyURL + url.substring(sl, sl2) + "/psID=" + sessionID + url.substring(sl2);
      }
      // quoteReplacement makes '$' and '\' in the proxy URL or session ID literal; $1, $3 and $4
      // put the captured delimiters back.
      m.appendReplacement(sb, "$1" + Matcher.quoteReplacement(replace) + "$3$4");
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // ---------------------------------------------------------------------------------------
  // layout and debug helpers
  // ---------------------------------------------------------------------------------------

  /** The debug mode is switched on by the request parameter "htmldebug" (kept in the session). */
  public static boolean isHtmlDebugMode(CATDialog d)
  {
    // The dialog's own session is preferred; the current session is only a fallback.
    CATSession session = (d == null) ? null : d.getSession();
    if (session == null)
      session = CATSession.getCurrentSession();
    if (session == null)
      return false;
    Object v = session.getProperty("htmldebug");
    // Any value set other than the strings "false" and "0" turns debug mode on.
    return v != null && !"false".equals(v) && !"0".equals(v);
  }

  /** In debug mode, shows the borders of the layout tables. */
  public static void writeDebugTableBorderTags(CATHTMLRenderer r, CATHTMLDocumentWriter w, CATDialog d)
  {
    if (isHtmlDebugMode(d))
      w.write(" border=1");
  }

  /**
   * Returns the dialog to render in a layout cell with its constraints, or null when nothing is
   * to be shown there (no dialog, or an invisible one).
   */
  public static DialogAndConstr simplifyChild(CATDialog d, GC gc)
  {
    if (d == null || !d.getVisibility())
      return null;
    return new DialogAndConstr(d, gc);
  }

  /** Writes an empty block that keeps the enclosing cell at least iWidth pixels wide. */
  public static void renderMinWidth(CATHTMLDocumentWriter w, int iWidth)
  {
    // A zero or negative width writes nothing.
    if (iWidth <= 0)
      return;
    // Zero height, zero font size and hidden overflow make the block add width but no height.
    w.write("<div style='width:" + iWidth + "px;height:0px;overflow:hidden;font-size:0px'></div>");
  }

  /** Writes a text with the style class of the given skin name, in place of a drawn image. */
  public static void renderTextSkin(CATHTMLRenderer r, CATHTMLDocumentWriter w, CATDialogFrame frame, String text, String style) throws IOException
  {
    w.write("<span class='" + style + "'>");
    // Line feeds in the text become <BR>.
    w.write(encodeAsHTML(text, true));
    w.write("</span>");
  }

  // ---------------------------------------------------------------------------------------
  // tree data caching: the JavaScript array of a tree is kept in the session until its
  // content changes. The page carries the cache generation; a page from an older generation
  // (back button, other window) drops the cache.
  // ---------------------------------------------------------------------------------------

  private static final String CACHE_KEY = "CATJDialog.DataCaching";
  private static final String CACHE_PARAM = "JdgDataCaching";

  /** Tree data caching is enabled by the environment CATDialogDataCaching=true. */
  public static boolean useDataCaching()
  {
    return "true".equalsIgnoreCase(getEnv("CATDialogDataCaching", "false"));
  }

  private static Hashtable getCache(CATSession session, boolean create)
  {
    Hashtable h = (Hashtable)session.getProperty(CACHE_KEY);
    if (h == null && create)
    {
      h = new Hashtable();
      // The entry under the empty key holds the cache generation, so tree paths must not be empty.
      // A new cache starts at generation "0".
      h.put("", "0");
      session.setProperty(CACHE_KEY, h);
    }
    return h;
  }

  public static String getDataCaching(CATTree tree)
  {
    Hashtable h = getCache(tree.getSession(), false);
    // Null when the session has no cache yet or this tree is not cached.
    return (h == null) ? null : (String)h.get(tree.getPath());
  }

  public static void setDataCaching(CATTree tree, String data)
  {
    Hashtable h = getCache(tree.getSession(), true);
    // A null data value removes the tree's entry.
    if (data == null)
      h.remove(tree.getPath());
    else
      h.put(tree.getPath(), data);
  }

  public static void invalidateDataCaching(CATTree tree)
  {
    Hashtable h = getCache(tree.getSession(), false);
    if (h != null)
      h.remove(tree.getPath());
  }

  public static void readDataCaching(CATHTMLSessionManager sm, Hashtable params)
  {
    Hashtable h = getCache(sm.getSession(), false);
    String gen = (String)params.get(CACHE_PARAM);
    // Requests without the generation parameter leave the cache untouched.
    if (h == null || gen == null)
      return;
    // A page from another generation invalidates every tree's data.
    if (!gen.equals(h.get("")))
    {
      h.clear();
      // clear() also removed the generation entry. The new one is the current time in
      // milliseconds, so pages written before no longer match.
      h.put("", String.valueOf(System.currentTimeMillis()));
    }
  }

  public static void writeDataCaching(CATHTMLSessionManager sm, CATDocWriterImpl w)
  {
    // When caching is off, no hidden input is written, so readDataCaching later finds no parameter
    // and does nothing.
    if (!useDataCaching())
      return;
    Hashtable h = getCache(sm.getSession(), true);
    // The page sends this generation back with its next request, where readDataCaching compares
    // it.
    w.addHiddenInput(CACHE_PARAM, (String)h.get(""));
  }
}
