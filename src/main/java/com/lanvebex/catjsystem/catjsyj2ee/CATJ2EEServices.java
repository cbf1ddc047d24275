/*
 * Static helpers that let neutral code reach J2EE features. Each request method casts the
 * CATServletRequest to CATJ2EEServletRequest and delegates to its wrapped _request, so the request
 * passed in must come from the J2EE layer or the cast throws ClassCastException. include and
 * getMimeType instead go through the servlet context of the CATJ2EEServletManager singleton, so
 * its _instance must be set before either is called.
 */
package com.lanvebex.catjsystem.catjsyj2ee;

import com.lanvebex.catjsystem.CATServletRequest;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;

/**
 * JSystem J2EE specific services
 */
public class CATJ2EEServices {
  /**
   * Runs the resource at the given path inside the current response, passing the wrapped request
   * and response; a ServletException is rethrown unchecked with only its message, so callers need
   * not declare it.
   */
  public static void include(String request, CATServletRequest r) throws IOException {
    RequestDispatcher j2eeDispatcher =
      CATJ2EEServletManager._instance.getServletContext().getRequestDispatcher(request);

    CATJ2EEServletRequest j2eeRequest = (CATJ2EEServletRequest) r;

    try {
      j2eeDispatcher.include(j2eeRequest._request, j2eeRequest._response);
    } catch (ServletException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  public static void setAttribute(CATServletRequest r, String name, Object o) {
    CATJ2EEServletRequest request = (CATJ2EEServletRequest) r;
    request._request.setAttribute(name, o);
  }

  public static Object getAttribute(CATServletRequest r, String name) {
    CATJ2EEServletRequest request = (CATJ2EEServletRequest) r;
    return request._request.getAttribute(name);
  }

  public static Enumeration getAttributeNames(CATServletRequest r) {
    CATJ2EEServletRequest request = (CATJ2EEServletRequest) r;
    return request._request.getAttributeNames();
  }

  public static String getMimeType(String file) {
    return CATJ2EEServletManager._instance.getServletContext().getMimeType (file);
  }

  public static String getQueryString (CATServletRequest r) {
    CATJ2EEServletRequest request = (CATJ2EEServletRequest) r;
    return request._request.getQueryString();
  }

  public static String getServletPath (CATServletRequest r, String file) {
    CATJ2EEServletRequest request = (CATJ2EEServletRequest) r;
    return request._request.getServletPath();
  }

  public static String getContextPath (CATServletRequest r) {
    CATJ2EEServletRequest request = (CATJ2EEServletRequest) r;
    return request._request.getContextPath();
  }

  public static String getPathTranslated (CATServletRequest r) {
    CATJ2EEServletRequest request = (CATJ2EEServletRequest) r;
	return request._request.getPathTranslated();
  }
}
