/*
 * Starts the in-process server once and calls the sample echo service through proxies from the
 * CATServiceManager singleton, over both the binary transport and SOAP, including calls from many
 * threads at once. It also fetches the service's WSDL and searches the service directory by
 * category. start saves the servlet root in _base for service URLs and the port in _browser for
 * plain requests, then sets the client's current environment. The transport is chosen by the
 * process-wide CATJWS_TRANSPORT_SOAP property, followed by reset() before findService. The SOAP
 * date decoder and the client cookie store are tested on their own, without the server.
 */
package com.lanvebex.catjwsinfra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.catjsystem.CATClientCookies;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyhttp.localserver.BrowserSession;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjwsinfra.catjwssample.ICATEcho;
import com.lanvebex.catjwsinfra.transport.soap.ParserEngine;
import com.lanvebex.catjwsinfra.transport.soap.literal.EncoderDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the in-process server on the install tree and calls the sample service CATEcho through a
 * proxy from CATServiceManager, over the binary transport and over SOAP.
 */
public class CATServiceManagerTest
{
  /**
   * The service's URN is used both as the service query parameter and as the id expected from the
   * directory.
   */
  static final String ECHO = "urn:com:lanvebex:CATJWSInfra:CATJWSSample:CATEcho";
  static String _base;
  static BrowserSession _browser;

  @BeforeClass
  public static void start() throws Exception
  {
    // The port is read back from the server rather than fixed, so the URLs built from it point to
    // wherever it listens.
    int port = new LocalServletManager("src/main/webapp", 0).getListeningPort();
    _base = "http://localhost:" + port + "/RootServlet";
    _browser = new BrowserSession(port);
    CATEnvironment env = new CATEnvironment("wsclient");
    env.setValue("CATInstallPath", "src/main/webapp");
    CATServiceUtilities.getInstance().setCurrentEnvironment(env);
  }

  private void callEcho(String transport) throws Exception
  {
    // The property is process-wide and stays set after the call, so each test that depends on the
    // transport sets it again itself.
    System.setProperty("CATJWS_TRANSPORT_SOAP", transport);
    CATServiceManager.getInstance().reset();
    ICATEcho echo = (ICATEcho) CATServiceManager.getInstance().findService(_base + "/servicerouter?service=" + ECHO);
    assertEquals("echo: hi", echo.echo("hi"));
    try {
      // The service rejects empty text. Over either transport the proxy must raise this as a
      // CATServiceException carrying error code 1.
      echo.echo("");
      fail("empty text accepted");
    } catch (CATServiceException e) {
      assertEquals(1, e.getErrorCode());
    }
  }

  @Test
  public void binary() throws Exception
  {
    callEcho("false");
  }

  @Test
  public void soap() throws Exception
  {
    callEcho("true");
  }

  @Test
  public void soapFromThreads() throws Exception
  {
    System.setProperty("CATJWS_TRANSPORT_SOAP", "true");
    CATServiceManager.getInstance().reset();
    ICATEcho echo = (ICATEcho) CATServiceManager.getInstance().findService(_base + "/servicerouter?service=" + ECHO);
    // A synchronized list because all eight threads may add to it at once. Comparing it with "[]"
    // prints any mismatched names or exception texts in the failure message.
    List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
    Thread[] threads = new Thread[8];
    for (int i = 0; i < threads.length; i++) {
      // Each reply must contain the thread's own name. For example, "thread 3" repeated 1000 times
      // is 8000 characters, so a reply decoded with another thread's text would be caught.
      String name = "thread " + i;
      // Long texts keep each element decoding long enough for the threads to overlap.
      threads[i] = new Thread(() -> {
        try {
          for (int k = 0; k < 50; k++)
            if (!echo.echo(name.repeat(1000)).equals("echo: " + name.repeat(1000))) wrong.add(name);
        } catch (Exception e) {
          wrong.add(e.toString());
        }
      });
      threads[i].start();
    }
    // Joining every thread before the assertion ensures that all 400 calls (8 threads times 50)
    // have finished.
    for (Thread thread : threads) thread.join();
    assertEquals("[]", wrong.toString());
  }

  @Test
  public void wsdlServlet() throws Exception
  {
    String doc = _browser.call("wsdl?service=" + ECHO.replace(":", "%3A"), null);
    String root = _base.substring(_base.lastIndexOf(':'));
    assertTrue(doc, doc.contains(root + "/servicerouter?service=urn!com!lanvebex!CATJWSInfra!CATJWSSample!CATEcho\"/>"));
    assertTrue(doc, doc.contains("binding=\"ns1:ICATEchoBinding\" name=\"CATEchoPort\""));
    // (?s) lets the dots cross lines, so the whole document is replaced by the location of an
    // import. The greedy leading .* means that if there are several imports, the last one wins.
    String itf = doc.replaceAll("(?s).*<import [^>]*location=\"([^\"]*)\".*", "$1");
    assertTrue(itf, itf.endsWith(root + "/file/resources/wsdl/CATJWSInfra/CATJWSSample/ICATEcho.wsdl"));
    assertTrue(_browser.call(itf, null).contains("<portType name=\"ICATEcho\">"));
  }

  @Test
  public void memoryDirectory() throws Exception
  {
    // The lookup comes first. The category search then expects exactly one match, the echo
    // service, with categories equal to kind=sample.
    CATServiceManager.getInstance().findService(_base + "/servicerouter?service=" + ECHO);
    Hashtable<String, String> categories = new Hashtable<String, String>();
    categories.put("kind", "sample");
    Vector found = CATServiceManager.getInstance().findServices(categories);
    assertEquals(1, found.size());
    CategorizedService service = (CategorizedService) found.get(0);
    assertEquals(ECHO, service.getId());
    assertEquals(categories, service.getCategories());
    // Changing the same key to a value that no service carries must give an empty result.
    categories.put("kind", "none");
    assertEquals(0, CATServiceManager.getInstance().findServices(categories).size());
  }

  @Test
  public void soapDateTimeWithOffset() throws Exception
  {
    // The decoder is driven the way a SAX parser drives it: start element, characters, end
    // element. The decoded calendar is then taken from the context.
    ParserEngine context = new ParserEngine(null, null);
    char[] text = "2002-05-30T09:30:10+05:30".toCharArray();
    EncoderDecoder.CalendarCoDec.startElement("", "date", new ParserAttributes(), context);
    EncoderDecoder.CalendarCoDec.characters(text, 0, text.length);
    // At the end element, the +05:30 offset is subtracted from 09:30:10.
    EncoderDecoder.CalendarCoDec.endElement("", "date", context);
    // 04:00:10 UTC
    assertEquals(1022731210000L, ((GregorianCalendar) context.getCurrentObject()).getTimeInMillis());
  }

  @Test
  public void sendsACookieWithoutPathToSiblingPages() throws Exception
  {
    // as the transports' HttpConnection does: a response header read, then the next request's cookies
    CATClientCookies cookies = new CATClientCookies();
    cookies.readCookies("Set-Cookie: session=42", "http://host/app/login");
    // A cookie set without a Path from /app/login must be sent to /app/page, a sibling under /app.
    assertEquals("Cookie: session=42", cookies.writeCookies("http://host/app/page")[0]);
  }

  @Test
  public void keepsOneCookieWhenThreadsReceiveIt() throws Exception
  {
    // threads of a client that start their sessions at once each receive a session cookie
    for (int round = 0; round < 200; round++) {
      CATClientCookies cookies = new CATClientCookies();
      // The latch holds all eight threads until countDown, so their readCookies calls overlap. The
      // 200 rounds give a race many chances to show.
      java.util.concurrent.CountDownLatch start = new java.util.concurrent.CountDownLatch(1);
      Thread[] threads = new Thread[8];
      for (int i = 0; i < threads.length; i++) {
        String value = "node" + i;
        threads[i] = new Thread(() -> {
          try { start.await(); } catch (InterruptedException e) { return; }
          cookies.readCookies("Set-Cookie: JSESSIONID=" + value + "; Path=/", "http://host/app");
        });
        threads[i].start();
      }
      start.countDown();
      for (Thread thread : threads) thread.join();
      // Splitting the first header line on ';' counts the cookies it sends. Only one JSESSIONID
      // may remain, whichever thread stored it last, not one per thread.
      assertEquals(1, cookies.writeCookies("http://host/app")[0].split(";").length);
    }
  }

}
