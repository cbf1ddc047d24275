package com.lanvebex.catjsystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The information about a client request.
 * The server will provide an instance implementing this interface to the
 * CATServlet's service method.
 */
public interface CATServletRequest {

  /**
   * Returns the value of the parameter name passed in the request.
   * @param name - A String specifying the name of the parameter
   **/
  public String getParameter(String name);
  /**
   * Gets the parameters values
   * @return the hashtable holding (String->CATCFGValue) of key/value pairs.
   **/
  public Hashtable getParameters();
  /**
   * Get the enumeration of the parameters names
   * @return the enumeration of the parameters names
  */
  public Enumeration getParameterNames();

  /**
   * Specifies the URI associated with the request, from the protocol name
   * up to the query string.
   **/
  public String getRequestURI();

  /**
   * Get an OutpuStream associated with this request. The stream
   * is available till the endProcess method is called
   * @return the output stream of the response
   * @exception IOException
   */
  public OutputStream getOutput() throws IOException;

  /**
   * Writer on the response body, used by errNoServlet after sendError.
   */
  public PrintWriter getWriter() throws IOException;

  /**
   * Stream carrying the request body.
   */
  public InputStream getInput() throws IOException;

  /**
   * Get the content type
   */
  public String getContentType();

  /**
   * Get the length of the request, -1 if undefined
   */
  public int getContentLength();

  /**
   * Set whether the document can be cached.
   * Not a HTTP method (must be request dependant)
   */
  public void setCache(boolean canCache);

  /**
   * The target may be relative to the current request; use sendFullRedirect for an absolute URL.
   */
  public void sendRedirect(String url) throws IOException;
  
  /**
   * Send a  redirection to the browser refering a full URL (not a relative one).
   * sendRedirect() usually send relative URL (based on the current request). 
   * This method allow to refer another server or to forge absolute URL
   */
  public void sendFullRedirect(String location) throws IOException;

  /**
   * Get a request header. 
   * only "User-Agent" header is warrantied to be supported on all servers
   */
  public String getHeader(String name);

  /**
   * Get the properties of the client browser.
   */

  public CATBrowserProperties getBrowserProperties();

  /**
   * Host of the client that sent the request.
   */
  public String getRemoteHost();

  /**
   * errNoServlet calls it with 404 before writing its own body.
   */
  public void sendError(int status) throws IOException;

  /**
   * Set before writing the body so the client reads it as the given type.
   */
  public void setContentType(String val);

  /**
   * Length of the response body in bytes.
   */
  public void setContentLength(int len);

  /**
   * setDateHeader method set header.
   * like setHeader, but wants a Date (of type long) to be set
   * @param timeStamp  should be gotten by getLastModified method
   * of CATServlet class or CATFile class.
   */
  public void setDateHeader(String head, long timeStamp);
  
  /**
   * Set a standard Http Header.
   */
  public void setHeader(String head, String value);

  /**
   * Standard Http Header. Returns the method of the request
   */
  public String getMethod();

  /**
   * Reset the response buffer (if any). This discard response headers plus the
   * body content of the response.
   * @exception IllegalStateException The method reset has been called too late,
   * headers (and content) has been committed to the client.
   */
  public void resetResponse()
    throws IllegalStateException;
}
