/*
 * Adapts a servlet request/response pair to the CATServletRequest interface, forwarding most calls
 * straight to the wrapped HttpServletRequest or HttpServletResponse. The constructor stores both
 * objects and copies the request locale onto the response. Input, output and writer streams are
 * fetched lazily and cached, and the writer wraps the cached output stream, so both write to the
 * same response body. getRequestURI strips a "/psID=" path segment, and sendRedirect prefixes the
 * context path while the shared static flag is set.
 */
package com.lanvebex.catjsystem.catjsyj2ee;

import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Exemple d'implantation de CATServletRequest.
 * Cette classe definit une encapsulation de CATServletRequest pour une
 * servlet compatible J2EE  (i.e. toute servlet)
 * @see CATServletRequest
 */
public class CATJ2EEServletRequest implements CATServletRequest {

  /**
   Stocke la HttpServletRequest qui encapsule cette demande.
   */
  protected HttpServletRequest _request;
  /**
   Stocke la HttpServletResponse qui encapsule cette ServletRequest.
   */
  protected HttpServletResponse _response;
  /**
   * Each stream is cached on the first call to getOutput, getInput or getWriter and stays null
   * until then.
   */
  private OutputStream _outputStream;
  private InputStream _inputStream;
  private PrintWriter _printWriter;

  /**
   * Constructeur par defaut de la classe.
   * @param request  HttpServletRequest compatible J2EE
   * @param response HttpServletResponse compatible J2EE associee a |request|
   */
  public CATJ2EEServletRequest(HttpServletRequest request, HttpServletResponse response) {
    _request  = request;
    _response = response;
    // This runs at construction, before any writer is obtained through this wrapper, so the
    // response takes the client's preferred locale from the start.
    _response.setLocale(_request.getLocale());
  }

  /**
   * @see CATServletRequest#getParameter(String)
   */
  public String getParameter(String name) {
    return _request.getParameter(name);
  }

  /**
   * @see CATServletRequest#getParameters()
   */
  public Hashtable getParameters() {
    // A new table is built on each call; a name with several values keeps only the first, since
    // getParameter returns the first value. A request with no parameters gives an empty table.
    Hashtable Hashtable   = new Hashtable();
    Enumeration parameter = _request.getParameterNames();
    while (parameter.hasMoreElements()) {
      String name  = (String )parameter.nextElement();
      String value = _request.getParameter(name);
      Hashtable.put(name, value);
    }
    return Hashtable;
  }

  /**
   * @see CATServletRequest#getParameterNames()
   */
  public Enumeration getParameterNames() {
    return _request.getParameterNames();
  }

  /**
   * @see CATServletRequest#getRequestURI()
   */
  public String getRequestURI() {
    // Removes the segment from "/psID=" up to the next '/'. Example: "/app/psID=42/page" gives
    // "/app/page", and "/app/psID=42" with no later '/' gives "/app". A URI without the marker is
    // returned unchanged.
    int  offset = _request.getRequestURI().indexOf("/psID=");
    String uri
        = (offset != -1
            ? (_request.getRequestURI().indexOf('/',offset+1) == -1
                ?_request.getRequestURI().substring(0,offset)
                :_request.getRequestURI().substring(0,offset)+
                 _request.getRequestURI().substring(_request.getRequestURI().indexOf('/',offset+1)))
            : _request.getRequestURI());
    return uri;
  }

  /**
   * @see CATServletRequest#getOutput()
   */
  public OutputStream getOutput() throws IOException {
    if (_outputStream == null)
      _outputStream = _response.getOutputStream();
    return _outputStream;
  }

  /**
   * @see CATServletRequest#getWriter()
   */
  public PrintWriter getWriter() throws IOException {
    // The writer is created without automatic flushing, so text reaches the response only when the
    // caller flushes or closes it.
    if (_printWriter == null)
      _printWriter = new PrintWriter(getOutput());
    return _printWriter;
  }

  /**
   * @see CATServletRequest#getInput()
   */
  public InputStream getInput() throws IOException {
    if (_inputStream == null)
      _inputStream = _request.getInputStream();
    return _inputStream;
  }

  /**
   * @see CATServletRequest#getContentType()
   */
  public String getContentType() {
    return _request.getContentType();
  }

  /**
   * @see CATServletRequest#getContentLength()
   */
  public int getContentLength() {
    return _request.getContentLength();
  }

  /**
   * @see CATServletRequest#setCache(boolean)
   */
  public void setCache(boolean cache) {
    // Only the false case sets a header; passing true leaves any existing Cache-Control value
    // untouched.
    if (!cache)
      _response.setHeader("Cache-Control", "no-cache");
  }

  /**
   * The flag is static, so it applies to every instance: while it is true, sendRedirect treats its
   * argument as relative to the web application context.
   */
  protected static boolean _redirectCompliant = true;

  /**
   * @see CATServletRequest#sendRedirect(String)
   */
  public void sendRedirect(String url) throws IOException {
    // Example: context path "/shop" and url "/login" redirect to "/shop/login"; sendFullRedirect
    // skips this prefix.
    if (_redirectCompliant)
      url = _request.getContextPath()+url;
    _response.sendRedirect(url);
  }

  /**
   * @see CATServletRequest#sendFullRedirect(String)
   */
  public void sendFullRedirect(String url) throws IOException {
    _response.sendRedirect(url);
  }

  /**
   * @see CATServletRequest#getHeader(String)
   */
  public String getHeader(String name) {
    return _request.getHeader(name);
  }

  /**
   * @see CATServletRequest#getBrowserProperties()
   */
  public CATBrowserProperties getBrowserProperties() {
    // The User-Agent value selects the browser properties; the servlet API matches header names
    // without regard to case.
    return  CATBrowserProperties.get(getHeader("user-agent")) ;
  }

  /**
   * @see CATServletRequest#getRemoteHost()
   */
  public String getRemoteHost() {
    return  _request.getRemoteHost() ;
  }

  /**
   * @see CATServletRequest#sendError(int)
   */
  public void sendError(int error) throws IOException {
    _response.setStatus(error);
  }

  /**
   * @see CATServletRequest#setContentType(String)
   */
  public void setContentType(String type) {
    _response.setContentType(type);
  }

  /**
   * @see CATServletRequest#setContentLength(int)
   */
  public void setContentLength(int length) {
    _response.setContentLength(length);
  }

  /**
   * @see CATServletRequest#setDateHeader(String, long)
   */
  public void setDateHeader(String name, long value) {
    _response.setDateHeader(name, value);
  }

  /**
   * @see CATServletRequest#setHeader(String, String)
   */
  public void setHeader(String name, String value) {
    _response.setHeader(name, value);
  }

  /**
   * @see CATServletRequest#getMethod()
   */
  public String getMethod() {
    return _request.getMethod();
  }
  
  /**
   * @see CATServletRequest#addCookie(Cookie)
   */
  public void addCookie(Cookie cookie) {
	  _response.addCookie(cookie);
  }
  
  /**
   * @see CATServletRequest#resetResponse()
   */
  public void resetResponse()
	  throws IllegalStateException {
	  _response.reset();
  }

}
