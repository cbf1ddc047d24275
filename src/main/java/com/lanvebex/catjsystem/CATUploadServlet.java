package com.lanvebex.catjsystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Receives a file posted as multipart/form-data for an uploader of the session, and lets the
 * concrete servlet answer the browser (requestRender).
 * <p>The request path holds name/value pairs: .../uploader/&lt;uploader ID with '/' as '_'&gt;/...
 * Uploaders register while an upload is pending (register) and are found by their ID.
 */
public abstract class CATUploadServlet extends CATServlet
{
  /**
   * Session property holding this session's Hashtable from uploader key to uploader.
   */
  private static final String UPLOADERS = "CATUploadServlet.Uploaders";

  /**
   * Answers the browser once the file is stored.
   * @param iUploader the uploader that received the file (null if none was found)
   * @param iParams the request path
   */
  public abstract void requestRender(CATIUploader iUploader, String iParams, CATSession iSession, CATServletRequest iRequest) throws IOException;

  /** Returns the path element that follows the element 'name', or null. */
  public static String getParameter(String params, String name)
  {
    if (params == null || name == null) return null;
    // For example "x/uploader/a_b/y" with name "uploader" gives "a_b". A name that is the last
    // element has no follower and gives null.
    String[] parts = params.split("/");
    for (int i = 0; i < parts.length - 1; i++)
      if (parts[i].equals(name)) return parts[i + 1];
    return null;
  }

  private static String getKey(CATIUploader uploader)
  {
    String id = uploader.getID(uploader);
    // The replaced '/' lets the ID fit in one path element, matching what getParameter reads back.
    // A null ID is stored under the empty key.
    return (id == null) ? "" : id.replace('/', '_');
  }

  private static Hashtable getUploaders(CATSession session, boolean create)
  {
    if (session == null) return null;
    Hashtable h = (Hashtable)session.getProperty(UPLOADERS);
    // Only register creates the table. Lookups and unregister never add a property to the session.
    if (h == null && create) {
      h = new Hashtable();
      session.setProperty(UPLOADERS, h);
    }
    return h;
  }

  /** Registers an uploader of the current session. */
  public static void register(CATIUploader uploader)
  {
    Hashtable h = getUploaders(CATSession.getCurrentSession(), true);
    // A second uploader with the same key replaces the first.
    if (h != null) h.put(getKey(uploader), uploader);
  }

  public static void unregister(CATIUploader uploader)
  {
    Hashtable h = getUploaders(CATSession.getCurrentSession(), false);
    if (h != null) h.remove(getKey(uploader));
  }

  public void request(String path, CATSession session, CATServletRequest req) throws IOException
  {
    String id = getParameter(path, "uploader");
    Hashtable h = getUploaders(session, false);
    // A missing ID, an unknown ID or a session without uploaders gives a null uploader, and
    // nothing is read from the body.
    CATIUploader uploader = (h == null || id == null) ? null : (CATIUploader)h.get(id);
    if (uploader != null) {
      String fileName = receive(req, uploader);
      if (fileName == null)
        session.setProperty("UploadError", " (" + id + ")");
      else
        uploader.uploadDone(fileName, uploader);
    }
    // Called in every case, with or without a received file.
    requestRender(uploader, path, session, req);
  }

  /**
   * Copies the first file part of the body to the uploader's target.
   * @return the name of the file on the client, or null when no non-empty file was sent
   */
  private String receive(CATServletRequest req, CATIUploader uploader) throws IOException
  {
    String type = req.getContentType();
    int idx = (type == null) ? -1 : type.indexOf("boundary=");
    if (idx < 0) return null;
    String boundary = type.substring(idx + "boundary=".length());
    if (boundary.indexOf(';') >= 0) boundary = boundary.substring(0, boundary.indexOf(';'));
    // Example: "multipart/form-data; boundary=\"abc\"; x=1" is cut at ';' to "\"abc\"" and
    // unquoted to "abc".
    if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);

    // The whole body is held in memory before any part is parsed.
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    InputStream in = req.getInput();
    byte[] buf = new byte[8192];
    int n;
    while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
    byte[] data = body.toByteArray();
    // ISO-8859-1 keeps one char per byte, so string indexes are byte offsets
    String text = new String(data, "ISO-8859-1");
    String delim = "--" + boundary;

    int pos = text.indexOf(delim);
    while (pos >= 0) {
      // The +2 skips the CRLF that ends the delimiter line.
      int headStart = pos + delim.length() + 2;
      int headEnd = text.indexOf("\r\n\r\n", headStart);
      if (headEnd < 0) return null;
      String head = text.substring(headStart, headEnd);
      // The CRLF before the next delimiter belongs to the delimiter, not to the file content.
      int next = text.indexOf("\r\n" + delim, headEnd + 4);
      if (next < 0) return null;
      int f = head.indexOf("filename=\"");
      if (f >= 0) {
        String name = head.substring(f + 10, head.indexOf('"', f + 10));
        // Header bytes were read as ISO-8859-1. Re-decoding them as UTF-8 restores non-ASCII file
        // names.
        name = new String(name.getBytes("ISO-8859-1"), "UTF-8");
        // keep the last element of a client path
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // Content runs from the first byte after the blank line (headEnd + 4) up to that CRLF.
        int len = next - (headEnd + 4);
        // An empty file name (no file chosen) or empty content counts as no file, and the target
        // is never opened.
        if (name.length() == 0 || len == 0) return null;
        OutputStream out = uploader.getTarget(uploader);
        if (out == null) return null;
        // Offsets into the text equal offsets into data, so the raw bytes are copied unchanged.
        // Only the first file part is stored.
        out.write(data, headEnd + 4, len);
        out.close();
        return name;
      }
      // The +2 skips the CRLF, so pos lands on the next delimiter.
      pos = next + 2;
    }
    return null;
  }
}
