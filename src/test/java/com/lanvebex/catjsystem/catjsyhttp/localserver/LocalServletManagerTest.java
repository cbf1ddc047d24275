package com.lanvebex.catjsystem.catjsyhttp.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the in-process server on the install tree (src/main/webapp, memory persistency) and sends
 * the requests a browser sends: files, a refused path, an unknown servlet, the logout page.
 */
public class LocalServletManagerTest
{
  private static int _port;

  @BeforeClass
  public static void start() throws Exception
  {
    _port = new LocalServletManager("src/main/webapp", 0).getListeningPort();
  }

  private static String call(String method, String uri, String body, int expected) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + _port + uri).openConnection();
    c.setRequestMethod(method);
    if (body != null) {
      c.setDoOutput(true);
      OutputStream out = c.getOutputStream();
      out.write(body.getBytes("UTF-8"));
      out.close();
    }
    assertEquals(uri, expected, c.getResponseCode());
    if (expected != 200) return null;
    InputStream in = c.getInputStream();
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    for (int n; (n = in.read()) != -1; ) buf.write(n);
    return buf.toString("UTF-8").trim();
  }

  @Test
  public void servesFilesAndLogout() throws Exception
  {
    assertEquals("hello from the install tree", call("GET", "/RootServlet/file/resources/sample/hello.txt", null, 200));
    assertEquals("hello from the install tree", call("GET", "/RootServlet/filenocache/x1/resources/sample/hello.txt", null, 200));
    call("GET", "/RootServlet/file/../pom.xml", null, 404);
    call("GET", "/RootServlet/nosuchservlet/a", null, 404);
    assertTrue(call("GET", "/RootServlet/logout/?close=no", null, 200).contains("<H1>You are logged out.</H1>"));
  }
}
