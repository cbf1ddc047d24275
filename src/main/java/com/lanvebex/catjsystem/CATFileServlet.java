/*
 * Serves files found under the CATInstallPath environment value. A URI with a ".." segment is
 * refused with 404 before any lookup. A file that cannot be found gets 404, and one that cannot be
 * read gets 403. Otherwise request sets the content type, Last-Modified and Date headers, then
 * streams the bytes unless the method is HEAD. getLastModified repeats the same guarded search and
 * returns -1 when no file is found. Content types come from an extension table built once at class
 * load from the paired mimetype entries.
 */
package com.lanvebex.catjsystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class CATFileServlet extends CATServlet
{
  /**
   * Shared by every instance; only the "Sending" message is guarded by isActivated.
   */
  private static CATTrace _trace = CATTrace.getTrace("CATFileServlet");

  public CATFileServlet()
  {
  }

  /**
   * The uri is used unchanged as a file name relative to the install path.
   */
  public void request(String uri, CATSession ses, CATServletRequest req) throws IOException
  {
    String filename = uri;

    // Runs before searchFile, so a name such as "img/../../x" never reaches the file lookup and is
    // answered like a missing file.
    if (hasParentSegment(filename))
    {
      _trace.println(filename + " not found");

      req.sendError(HttpURLConnection.HTTP_NOT_FOUND);

      return;
    }

    // A null result is treated as "not found" below.
    File f = CATUtilities.searchFile(ses.getEnv().getValue("CATInstallPath", null), filename);

    if (f == null)
    {
      _trace.println(filename + " not found");

      req.sendError(HttpURLConnection.HTTP_NOT_FOUND);

      return;
    }

    if (!f.canRead())
    {
      _trace.println(filename + " cannot be read");

      req.sendError(HttpURLConnection.HTTP_FORBIDDEN);

      return;
    }

    // Read once; the copy loop sends exactly this many bytes.
    int size = (int)f.length();

    // Chosen from the requested name's extension, not from the file contents.
    req.setContentType(getMimeType(filename));
    req.setDateHeader("Last-Modified", f.lastModified());
    req.setDateHeader("Date", System.currentTimeMillis());

    // HEAD gets the same headers but no body.
    if (!req.getMethod().equals("HEAD"))
    {
      if (_trace.isActivated())
      {
        _trace.println("Sending " + filename);
      }

      FileInputStream in = new FileInputStream(f);
  
      OutputStream out = req.getOutput();

      // Each read asks for at most the bytes still owed; for example, a 10000-byte file is read as
      // 4096, 4096 and then 1808.
      byte[] data = new byte[4096];

      for (int nb_read=0; nb_read<size;)
      {
        // read may return fewer bytes than asked, so the loop advances by the count actually read.
        int len = in.read(data, 0, Math.min(data.length, size-nb_read));

        out.write(data, 0, len);

        nb_read += len;
      }

      in.close();
    }
    else
    {
      _trace.println("Checking " + filename);
    }
  }

  /**
   * Uses the same ".." check and search as request, so both agree on which files exist.
   */
  public long getLastModified(String uri, CATSession ses, CATServletRequest req)
  {
    String filename = uri;

    File f = hasParentSegment(filename)? null: CATUtilities.searchFile(ses.getEnv().getValue("CATInstallPath", null), filename);

    long result = (f == null)? -1: f.lastModified();
    
    if (_trace.isActivated())
    {
      // Built only when tracing is on; a missing file is logged as the date for -1.
      _trace.println("getLastModified for file " + filename + " " + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'").format(new Date(result)));
    }

    return result;
  }

  /**
   * Splits on both '/' and '\\', so "a\\..\\b" and "a/../b" both return true, while "a..b" returns
   * false; null returns false.
   */
  private static boolean hasParentSegment(String filename)
  {
    if (filename == null)
      return false;

    String[] parts = filename.split("[/\\\\]");

    for (int i=0; i<parts.length; i++)
    {
      if (parts[i].equals(".."))
        return true;
    }

    return false;
  }

  /**
   * The extension is the text after the last dot, matched case-sensitively: "logo.PNG" and "notes"
   * both give text/plain.
   */
  public static String getMimeType(String filename)
  {
    int i = filename.lastIndexOf('.');

    if (i == -1)
    {
      return "text/plain";
    }
    else
    {
      String ext = filename.substring(i+1);

      Object mime = mimeTable.get(ext);

      return (mime == null)? "text/plain": (String)mime;
    }
  }

  /**
   * Flat list of extension and type pairs: even indexes are keys and odd indexes are values, so
   * the length must stay even.
   */
  private final static String mimetype[] =
  {
    "cab",  "application/octet-stream",
    "jar",  "application/octet-stream",
    "323",  "text/h323",
    "aiff", "audio/aiff",
    "art",  "image/x-jg",
    "asx",  "application/x-mplayer2",
    "au",   "audio/basic",
    "avi",  "video/avi",
    "bmp",  "image/bmp",
    "cat",  "application/vnd.ms-pki.seccat",
    "cdf",  "application/cdf",
    "cer",  "application/x-x509-ca-cert",
    "cgr",  "image/cgr",
    "crl",  "application/pkix-crl",
    "css",  "text/css",
    "dir",  "application/x-director",
    "doc",  "application/msword",
    "fdf",  "application/vnd.fdf",
    "fif",  "application/fractals" ,
    "gif",  "image/gif",
    "gz",   "application/x-gzip",
    "hqx",  "application/mac-binhex40",
    "hta",  "application/hta",
    "htc",  "text/x-component",
    "htm",  "text/html",
    "html", "text/html",
    "htt",  "text/webviewhtml",
    "ico",  "image/x-icon",
    "iii",  "application/x-iphone",
    "ins",  "application/x-internet-signup",
    "ivf",  "video/x-ivf",
    "jpg",  "image/jpeg",
    "js",   "application/x-javascript",
    "latex","application/x-latex",
    "m3u",  "audio/mpegurl",
    "man",  "application/x-troff-man",
    "mdb",  "application/msaccess",
    "mid",  "audio/mid",
    "mov",  "video/quicktime",
    "movie","video/x-sgi-movie",
    "mp3",  "audio/mp3",
    "mpeg", "video/mpeg",
    "n2p",  "application/n2p",
    "nix",  "application/x-mix-transfer",
    "p10",  "application/pkcs10" ,
    "p12",  "application/x-pkcs12",
    "p7b",  "application/x-pkcs7-certificates",
    "p7m",  "application/pkcs7-mime",
    "p7r",  "application/x-pkcs7-certreqresp",
    "p7s",  "application/pkcs7-signature",
    "pdf",  "application/pdf",
    "pko",  "application/vnd.ms-pki.pko",
    "png",  "image/png",
    "ppt",  "application/vnd.ms-powerpoint",
    "prz",  "application/x-freelance",
    "ps",   "application/postscript",
    "ra",   "audio/x-pn-realaudio",
    "rmf",  "application/vnd.rmf",
    "scd",  "application/silverstream-silvercmd",
    "setpay", "application/set-payment-initiation",
    "setreg", "application/set-registration-initiation",
    "sit",  "application/x-stuffit",
    "sjr",  "application/silverstream-jrunner",
    "spl",  "application/futuresplash",
    "sst",  "application/vnd.ms-pki.certstore",
    "stl",  "application/vnd.ms-pki.stl",
    "svg",  "image/svg",
    "swf",  "application/x-shockwave-flash",
    "tar",  "application/x-tar",
    "tgz",  "application/x-compressed",
    "tif",  "image/tiff",
    "txt",  "text/plain",
    "uls",  "text/iuls",
    "vcf",  "text/x-vcard",
    "vdo",  "video/vdo",
    "wav",  "audio/wav",
    "wax",  "audio/x-ms-wax",
    "wm",   "video/x-ms-wm",
    "wma",  "audio/x-ms-wma",
    "wmd",  "application/x-ms-wmd",
    "wmp",  "video/x-ms-wmp",
    "wms",  "application/x-ms-wms",
    "wmv",  "video/x-ms-wmv",
    "wmx",  "video/x-ms-wmx",
    "wmz",  "application/x-ms-wmz",
    "wrl",  "model/vrml",
    "wsc",  "text/scriptlet",
    "wvx",  "video/x-ms-wvx",
    "xbm",  "image/x-xbitmap",
    "xfdf",  "application/vnd.adobe.xfdf",
    "xls",  "application/vnd.ms-excel",
    "xml",  "text/xml",
    "z",    "application/x-compress",
    "zip",  "application/x-zip-compressed",
  };

  /**
   * Filled once in the static block and only read afterwards.
   */
  private final static Hashtable mimeTable;

  static
  {
    mimeTable = new Hashtable();

    // Steps by two to take one pair at a time; if an extension were listed twice, the later entry
    // would win.
    for (int i=0; i<mimetype.length; i+=2)
      mimeTable.put(mimetype[i], mimetype[i+1]);
  }
}
