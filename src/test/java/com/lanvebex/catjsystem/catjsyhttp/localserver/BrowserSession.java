package com.lanvebex.catjsystem.catjsyhttp.localserver;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A browser's session with an in-process server, for the tests: the server's root URL and the
 * session cookie (null: the next request opens a new session).
 */
public class BrowserSession
{
  public final String _root;
  public String _cookie;

  public BrowserSession(int port)
  {
    // The root ends with /, so "html/X" resolves to /RootServlet/html/X. A URI starting with /
    // resolves from the host.
    _root = "http://localhost:" + port + "/RootServlet/";
  }

  /** GETs the URI (POSTs the body if there is one), which must answer 200; gives the page. */
  public String call(String uri, String post) throws Exception
  {
    return call(uri, post, null, 200);
  }

  /**
   * Sends a request to the URI, relative to the root, to the host, or a full URL, with no redirect
   * followed; asserts its status and gives the page of a 200, else null.
   */
  public String call(String uri, String post, String contentType, int expected) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(new URL(_root), uri).openConnection();
    c.setReadTimeout(30000);
    // Redirects are not followed, so a 302 can be asserted.
    c.setInstanceFollowRedirects(false);
    if (_cookie != null) c.setRequestProperty("Cookie", _cookie);
    if (post != null) {
      // Writing output makes HttpURLConnection send a POST. With no content type it sends
      // application/x-www-form-urlencoded.
      c.setDoOutput(true);
      if (contentType != null) c.setRequestProperty("Content-Type", contentType);
      OutputStream out = c.getOutputStream();
      out.write(post.getBytes("UTF-8"));
      out.close();
    }
    // Any status other than the expected one fails here, before the body is read.
    assertEquals(uri, expected, c.getResponseCode());
    String set = c.getHeaderField("Set-Cookie");
    // Keeps only name=value, the text before the first ;. If there are several Set-Cookie headers,
    // getHeaderField gives the last.
    if (set != null) _cookie = set.split(";")[0];
    return expected == 200 ? new String(c.getInputStream().readAllBytes(), "UTF-8").trim() : null;
  }

  /** Opens a command in a new session. */
  public String open(String command) throws Exception
  {
    // With no cookie, the server opens a new session.
    _cookie = null;
    return call("html/" + command, null);
  }

  /** Posts fields of the page's form: name=value pairs, names relative to Jdg_Root0_ and the prefix. */
  public String post(String command, String prefix, String... fields) throws Exception
  {
    StringBuffer form = new StringBuffer("JdgFrame=Main");
    // fields must come in pairs; an odd count throws ArrayIndexOutOfBoundsException.
    // post("CATProxyConfig", "CATProxyConfig_Main_", "Port", "3128") sends
    // JdgFrame=Main&Jdg_Root0_CATProxyConfig_Main_Port=3128.
    for (int i = 0; i < fields.length; i += 2)
      form.append("&" + URLEncoder.encode("Jdg_Root0_" + prefix + fields[i], "UTF-8") + "=" + URLEncoder.encode(fields[i + 1], "UTF-8"));
    return call("html/" + command, form.toString());
  }
}
