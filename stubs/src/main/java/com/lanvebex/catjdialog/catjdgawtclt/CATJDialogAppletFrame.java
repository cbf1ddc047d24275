// Stand-in for the web browser: reads a server page and starts the applet it names, with the page's parameters, in a frame.
package com.lanvebex.catjdialog.catjdgawtclt;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does the browser's part for the applets of the server's pages : reads the page (e.g.
 * http://localhost:8080/ctx/applet/Command), creates the applet its Applet tag names in a Frame
 * with the tag's parameters, the page as document base, and starts it.
 * Usage : CATJDialogAppletFrame page-url [user password]
 */

public class CATJDialogAppletFrame extends Frame implements AppletStub, AppletContext
{
  private URL _page ;
  private Hashtable _params = new Hashtable() ;
  private Applet _applet ;
  private Label _status = new Label() ;

  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      System.out.println("Usage: CATJDialogAppletFrame page-url [user password]") ;
      System.exit(1) ;
    }
    open(args[0], args.length > 2 ? args[1] : null, args.length > 2 ? args[2] : null) ;
  }

  // reads the page and shows its applet, the error of the page otherwise
  public static CATJDialogAppletFrame open(String page, final String user, final String password) throws Exception {
    // as a browser : the session cookie of the page goes with the applet's requests
    if (CookieHandler.getDefault() == null) CookieHandler.setDefault(new CookieManager()) ;
    if (user != null) {
      Authenticator.setDefault(new Authenticator() {
        protected PasswordAuthentication getPasswordAuthentication() {
          return new PasswordAuthentication(user, password.toCharArray()) ;
        }
      }) ;
    }
    CATJDialogAppletFrame frame = new CATJDialogAppletFrame(new URL(page)) ;
    frame.load(read(frame._page)) ;
    return frame ;
  }

  public CATJDialogAppletFrame(URL page) {
    super(page.toString()) ;
    _page = page ;
    setLayout(new BorderLayout()) ;
    add("South", _status) ;
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        if (_applet != null) { _applet.stop() ; _applet.destroy() ; }
        dispose() ;
      }
    }) ;
  }

  // the Applet tag of the page : code and Param tags (names are case insensitive, as in a browser)
  void load(String html) throws Exception {
    // Only an unquoted code value is found, as in code=a.B. A browser also accepts code="a.B",
    // which here gives No applet in page.
    Matcher tag = Pattern.compile("<Applet[^>]*code=([\\w.]+)[^>]*>(.*?)</Applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html) ;
    if (!tag.find()) throw new Exception("No applet in page " + _page) ;
    Matcher param = Pattern.compile("<Param\\s+Name=(['\"]?)(.*?)\\1\\s+Value=(['\"])(.*?)\\3\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(tag.group(2)) ;
    while (param.find()) _params.put(unescape(param.group(2)).toLowerCase(), unescape(param.group(4))) ;
    _applet = (Applet)Class.forName(tag.group(1)).getDeclaredConstructor().newInstance() ;
    _applet.setStub(this) ;
    add("Center", _applet) ;
    setSize(800, 600) ;
    setVisible(true) ;
    _applet.init() ;
    _applet.start() ;
    validate() ;
  }

  static String read(URL url) throws Exception {
    InputStream in = url.openStream() ;
    ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
    byte[] buf = new byte[4096] ;
    for (int n ; (n = in.read(buf)) >= 0 ; ) bos.write(buf, 0, n) ;
    in.close() ;
    return bos.toString("UTF-8") ;
  }

  private static String unescape(String s) {
    return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&") ;
  }

  // --- AppletStub ---

  public boolean isActive() { return _applet != null ; }
  public URL getDocumentBase() { return _page ; }
  /**
   * This is the page itself, where a browser gives the directory that holds the applet or the
   * tag's codebase.
   */
  public URL getCodeBase() { return _page ; }
  public String getParameter(String name) { return (String)_params.get(name.toLowerCase()) ; }
  public AppletContext getAppletContext() { return this ; }
  public void appletResize(int width, int height) {}

  // --- AppletContext ---

  public AudioClip getAudioClip(URL url) { return null ; }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url) ; }
  /**
   * Always null here, where a browser finds the applet of that name on the page.
   */
  public Applet getApplet(String name) { return null ; }
  public Enumeration getApplets() { Vector v = new Vector() ; v.addElement(_applet) ; return v.elements() ; }
  public void showDocument(URL url) { showDocument(url, "_self") ; }
  public void showDocument(URL url, String target) {
    try {
      java.awt.Desktop.getDesktop().browse(url.toURI()) ;
    }
    catch (Exception e) {
      showStatus("Open " + url + " (" + target + ")") ;
    }
  }
  public void showStatus(String status) { _status.setText(status) ; System.out.println("STATUS: " + status) ; }
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null ; }
  public Iterator getStreamKeys() { return new Vector().iterator() ; }
}
