/*
 * Adapts a LocalSocketRequest and LocalSocketResponse pair to the CATServletRequest interface used
 * by the servlet manager, passing most calls straight through. Input, output and writer are
 * fetched lazily and cached, so repeated calls return the same object, and the writer wraps that
 * cached output stream.
 */
package com.lanvebex.catjsystem.catjsyhttp.localserver;

import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class LocalServletRequest implements CATServletRequest {
	/**
	 * The response locale is copied from the request at once, before any output is produced.
	 */
	protected LocalServletRequest(LocalSocketRequest req, LocalSocketResponse resp) {
		_request = req;
		_response = resp;
		_response.setLocale(_request.getLocale());
	}

	public String getParameter(String name) {
		return _request.getParameter(name);
	}

	/**
	 * Builds a new table holding one value per name from getParameter; changing it does not affect
	 * the request.
	 */
	public java.util.Hashtable getParameters() {
		Hashtable parameters = new Hashtable();
		Enumeration p = _request.getParameterNames();
		while (p.hasMoreElements()) {
			String key = (String) p.nextElement();
			parameters.put(key, _request.getParameter(key));
		}
		return parameters;
	}

	public java.util.Enumeration getParameterNames() {
		return _request.getParameterNames();
	}

	public String getRequestURI() {
		return _request.getRequestURI();
	}

	private LocalSocketRequest _request;
	private LocalSocketResponse _response;

	public java.io.OutputStream getOutput() throws java.io.IOException {
		if (_outputStream == null) {
			_outputStream = _response.getOutputStream();
		}
		return _outputStream;
	}

	private OutputStream _outputStream;

	/**
	 * The writer wraps the same stream getOutput returns, and PrintWriter buffers, so it must be
	 * flushed before bytes are written through getOutput.
	 */
	public java.io.PrintWriter getWriter() throws java.io.IOException {
		if (_printWriter == null) {
			_printWriter = new PrintWriter(getOutput());
		}
		return _printWriter;
	}

	private PrintWriter _printWriter;

	public java.io.InputStream getInput() throws java.io.IOException {
		if (_inputStream == null) {
			_inputStream = _request.getInputStream();
		}
		return _inputStream;
	}

	private InputStream _inputStream;

	public String getContentType() {
		return _request.getContentType();
	}

	public int getContentLength() {
		return _request.getContentLength();
	}

	/**
	 * Only false has an effect, adding Cache-Control: no-cache; true leaves the headers unchanged.
	 */
	public void setCache(boolean state) {
		if (state == false) {
			// No cache
			_response.setHeader("Cache-Control", "no-cache");
		}
	}

	public void sendRedirect(String uri) throws java.io.IOException {
		// While the shared static flag is true, the context path is prefixed: context "/app" and
		// uri "/x" give "/app/x".
		if (_redirectCompliant) {
			uri = _request.getContextPath() + uri;
		}
		_response.sendRedirect(uri);
	}

	/**
	 * Static, so it affects every instance; sendFullRedirect ignores it.
	 */
	protected static boolean _redirectCompliant = true;

	public void sendFullRedirect(String uri) throws java.io.IOException {
		// Contrairement à sendRedirect, ce sendRedirect ne rajoute pas le contexte
		_response.sendRedirect(uri);
	}

	public String getHeader(String key) {
		return _request.getHeader(key);
	}

	public CATBrowserProperties getBrowserProperties() {
		return CATBrowserProperties.get(getHeader("user-agent"));
	}

	public String getRemoteHost() {
		return _request.getRemoteHost();
	}

	/**
	 * Sets only the status; no error body is written.
	 */
	public void sendError(int status) throws IOException {
		_response.setStatus(status);
	}

	public void setContentType(String arg0) {
		_response.setContentType(arg0);
	}

	/**
	 * Set the contentLength of this response.
	 * 
	 * @param length
	 *            is the value for the contentLength header.
	 */
	public void setContentLength(int length) {
		_response.setContentLength(length);
	}

	public void setDateHeader(String arg0, long arg1) {
		_response.setDateHeader(arg0, arg1);
	}

	/**
	 * Set the value of the header.
	 * 
	 * @param header
	 *            name of the header.
	 * @param value
	 *            value of the header.
	 */
	public void setHeader(String header, String value) {
		_response.setHeader(header, value);
	}

	/**
	 * Get the method of this request.
	 */
	public String getMethod() {
		return _request.getMethod();
	}

	public void resetResponse() throws java.lang.IllegalStateException {
		// FOR INTERNAL USE ONLY
		_response.reset();
	}
}
