/*
 * Launches a remote ODT run by sending this JVM's arguments and a local support proxy's address
 * and properties to a servlet, then exits with the code the servlet returns. It first requires the
 * ODTClass and ADL_ODT_WASURL system properties and exits with 129 if either is absent. It then
 * starts a CATRemoteOdtSupportProxy, writes the argument block and then the proxy block to the
 * servlet at the base URL plus "/odt", and reads one line back as the return code. The proxy is
 * stopped before System.exit, whatever the outcome.
 */
package com.lanvebex.catjsystem.catjsyodt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public final class CATRemoteOdtStarter {

  private String _wasURL;

  private static String SERVER_AUTHORIZATION = "Authorization";

  /**
   * Takes a Properties second parameter, so it is not the standard JVM entry point; all the work,
   * including the final System.exit, happens in the constructor.
   */
  public static void main(String[] args, Properties properties) {
    new CATRemoteOdtStarter(args, properties);
  }

  public CATRemoteOdtStarter(String[] args, Properties properties) {

    if (System.getProperty("ODTClass") == null) {
      System.out.println("Error: no ODT class specified. Please use the java param: ODTClass=[classname]");
      System.exit(129);
    }

    _wasURL = System.getProperty("ADL_ODT_WASURL");
    if (_wasURL == null) {
      System.out.println("Error: parameter 'ADL_ODT_WASURL' missing. Use java parameter ADL_ODT_WASURL=[WAS server URL]");
      System.exit(129);
    }

    CATRemoteOdtSupportProxy proxy = null;
    // The proxy constructor prints its own reason before throwing, so only the exit code 128 is
    // added here.
    try {
      proxy = new CATRemoteOdtSupportProxy(properties);
    } catch (RuntimeException e) {
      System.exit(128);
    }

    int ret = 0;
    URLConnection conn = null;
    // The servlet path is appended verbatim, so a base URL that already ends in a slash yields a
    // double slash.
    String strServlet = _wasURL + "/odt";
    try {
      URL url = new URL(strServlet);
      conn = url.openConnection();
      conn.setDoInput(true);
      conn.setUseCaches(false);
      // construct authorisation string from given credentials
      String authorizationUserId = System.getProperty("ADL_ODT_USER");
      // The header is sent only when both ADL_ODT_USER and ADL_ODT_PASSWORD are set and neither is
      // blank after trimming; otherwise the request goes out with no Authorization header.
      if (authorizationUserId != null) {
        String authorizationPassword = System.getProperty("ADL_ODT_PASSWORD");
        if (authorizationPassword != null) {
          String authorizationBasicString = makeBasicAuthorizationString(authorizationUserId, authorizationPassword);
          if (authorizationBasicString != null) {
            System.out.println("Connecting with authorization: " + authorizationUserId);
            conn.setRequestProperty(SERVER_AUTHORIZATION, authorizationBasicString);
          }
        }
      }

      // Output must be enabled before getOutputStream is called, or that call throws.
      conn.setDoOutput(true);
      OutputStream os = conn.getOutputStream();

      // The servlet must read the argument block first and the proxy block second, since nothing
      // separates them but their own line counts.
      marchallArgs(args, os);
      proxy.marshall(os);
      conn.connect();

      InputStream is = conn.getInputStream();
      // Only the first response line is used, e.g. "0" exits with 0, while "abc" prints the text
      // and exits with 128.
      String strRet = CATTools.readLine(is);
      try {
        ret = Integer.parseInt(strRet);
      } catch (Exception e) {
        System.out.println("Error: Could not read return code from ODT servlet, non-numeric message:");
        System.out.println(strRet);
        e.printStackTrace();
        ret = 128;
      }
      is.close();
    } catch (Exception e) {
      String errMsg = "Error: Could not connect to ODT servlet (" + strServlet + ").";
      if ((conn != null) && (conn instanceof HttpURLConnection)) {
        try {
          errMsg += " Response: " + ((HttpURLConnection)conn).getResponseMessage() + " (code " + ((HttpURLConnection)conn).getResponseCode() + ").";
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
      System.out.println(errMsg);
      e.printStackTrace();
      ret = 102;
    }

    // Each request thread still open gets up to 500 ms to finish before the JVM exits.
    proxy.stop(500);
    System.exit(ret);
  }

  /**
   * Writes the argument count on one line, then one line per argument, using the platform default
   * charset.
   */
  private void marchallArgs(String[] args, OutputStream os) throws IOException {
    os.write(String.valueOf(args.length).getBytes());
    os.write('\n');
    for (int i = 0; i < args.length; i++) {
      os.write(args[i].getBytes());
      os.write('\n');
    }
  }

  /**
   * Returns null for a null or blank login or password. Both are trimmed, then joined with ":" and
   * Base64 encoded, e.g. "a" and "b" give "a:b" and "Basic YTpi".
   */
  private static String makeBasicAuthorizationString(String login, String password) {
    if ((login == null) || (password == null)) { return null; }
    login = login.trim();
    password = password.trim();
    if ((login.length() == 0) || (password.length() == 0)) { return null; }
    try {
      // compute a Base64 String as
      // Base64.getEncoder().encodeToString(loginPass)
      // loginPass is the concatenation of login and password
      String loginPass = login + ":" + password;
      byte[] loginPassBytes = loginPass.getBytes();
      String loginInBase64 = java.util.Base64.getEncoder().encodeToString(loginPassBytes);
      if (loginInBase64 == null) { return null; }
      return "Basic " + loginInBase64;
    } catch (Exception e) {
      return null;
    }
  }

}
