/*
 * Checked exception named by a component and a message id, optionally chained to a cause (the
 * "father"), and carrying numbered string parameters. Localized texts come from a
 * CATMessageCatalog built from a session's environment and locale, with each "/pN" marker replaced
 * by parameter N. log writes the whole father chain once to the "System" event thematic of the
 * current session.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyeventlog.CATEventManager;
import com.lanvebex.catjsystem.catjsyeventlog.CATIEvent;
import com.lanvebex.catjsystem.catjsyeventlog.CATIEventThematics;

import java.util.Enumeration;
import java.util.Hashtable;

public class CATError extends Exception {
  
  public final static int INFO    = 0;
  public final static int WARNING = 1;
  public final static int ERROR   = 2;

  public CATError(String component, String msgId) {
    this(null, component, msgId);
  }

  public CATError(Throwable fatherError, String component, String msgId) {
    // The message is fixed here, for example "Error from [DB] Id [E12]"; parameters set later
    // never appear in it.
    super("Error from ["+component+"] Id ["+msgId+"]");

    _father    = fatherError;
    _component = component;
    _msgId     = msgId;
  }

  public final Throwable getFatherError() {
    return _father;
  }

  public final String getComponent() {
    return _component;
  }
  
  public final String getMsgId() {
    return _msgId;
  }
  
  /**
   * Stored under the decimal string of index, so a second call with the same index replaces the
   * value.
   */
  public final void setParameter(int index, String parameter) {
    if (_parameters == null) {
      _parameters = new Hashtable();
    }
    _parameters.put(String.valueOf(index), parameter);
  }
  
  public final void setSession(CATSession session) {
  }
  
  /**
   * Without a current session, these no-argument variants return a placeholder text instead of
   * reading a catalog.
   */
  public final String getNLSMessage() {
    CATSession session = CATSession.getCurrentSession();
    if (session == null) {
      return "CATError["+_component+":"+_msgId+"]";
    }
    else {
      return getNLSMessage(session);
    }
  }

  public final String getNLSRequest() {
    CATSession session = CATSession.getCurrentSession();
    if (session == null) {
      return "(no session)";
    }
    else {
      return getNLSRequest(session);
    }
  }

  public final String getNLSDiagnostic() {
    CATSession session = CATSession.getCurrentSession();
    if (session == null) {
      return "(no session)";
    }
    else {
      return getNLSDiagnostic(session);
    }
  }

  public final String getNLSAdvice() {
    CATSession session = CATSession.getCurrentSession();
    if (session == null) {
      return "(no session)";
    }
    else {
      return getNLSAdvice(session);
    }
  }

  public final String getNLSMessage(CATSession session) {
    CATMessageCatalog catalog = new CATMessageCatalog(session.getEnv(), session.getLocale());
    // without a full message, build it from the Request, Diagnostic and Advice parts
    String result = catalog.get(_component, _msgId);
    if (result == null) {
      String part = catalog.get(_component, _msgId+".Request");
      if (part != null) {
        result = part;
      }
      part = catalog.get(_component, _msgId+".Diagnostic");
      if (part != null) {
        result = (result == null)?part:(result+"\n"+part);
      }
      part = catalog.get(_component, _msgId+".Advice");
      if (part != null) {
        result = (result == null)?part:(result+"\n"+part);
      }
    }
    // result is still null when none of the four keys exists, and replaceParameters passes null
    // through.
    return replaceParameters(result);
  }
  
  /**
   * Returns null when the catalog has no ".Request" entry for this id.
   */
  public final String getNLSRequest(CATSession session) {
    CATMessageCatalog catalog = new CATMessageCatalog(session.getEnv(), session.getLocale());
    return replaceParameters(catalog.get(_component, _msgId+".Request"));
  }

  public final String getNLSDiagnostic(CATSession session) {
    CATMessageCatalog catalog = new CATMessageCatalog(session.getEnv(), session.getLocale());
    return replaceParameters(catalog.get(_component, _msgId+".Diagnostic"));
  }

  public final String getNLSAdvice(CATSession session) {
    CATMessageCatalog catalog = new CATMessageCatalog(session.getEnv(), session.getLocale());
    return replaceParameters(catalog.get(_component, _msgId+".Advice"));
  }

  /**
   * Logs at most once per instance. _alreadyLogged is set only after a successful store, so the
   * early returns below leave a later call free to try again.
   */
  public void log(int type) {
    if (_alreadyLogged) {
      return;
    }
    CATSession session = CATSession.getCurrentSession();
    // Without a current session there is no environment, so no event log to write to.
    if (session == null) {
      return;
    }
    CATIEventThematics thematic = CATEventManager.getThematics(session.getEnv(), "System");
    if (!thematic.isActive()) {
      return;
    }
    // event type codes: 2 for INFO, 4 for WARNING, 1 otherwise
    int eventType = CATIEventThematics.ERROR_TYPE;
    switch (type) {
      case INFO:
        eventType = CATIEventThematics.INFORMATION_TYPE;
        break;
      case WARNING:
        eventType = CATIEventThematics.WARNING_TYPE;
        break;
      default:
        break;
    }
    CATIEvent event = thematic.newEvent((short)eventType, session);
    StringBuffer message = new StringBuffer("CATError: ");
    Throwable e=this;
    // Walks the cause chain. Each CATError adds its simple class name, [component/msgId] and its
    // parameters, and the first cause that is not a CATError adds its message and ends the walk.
    // Example: DB/E12 with parameter 1 "x" wrapping an IOException "disk full" gives CATError:
    // CATError[DB/E12] P1="x"<IOException: "disk full".
    while (e != null) {
      if (e != this) {
        message.append("<");
      }
      String name = e.getClass().getName();
      int dot = name.lastIndexOf('.');
      if (dot > 0) {
        name = name.substring(dot+1);
      }
      message.append(name);
      if (e instanceof CATError) {
        message.append("[");
        message.append(((CATError)e)._component);
        message.append("/");
        message.append(((CATError)e)._msgId);
        message.append("]");
        if (((CATError)e)._parameters != null) {
          // Hashtable enumeration order is unspecified, so parameters may appear in any order.
          for (Enumeration param = ((CATError)e)._parameters.keys(); param.hasMoreElements(); ) {
            String key = (String)param.nextElement();
            String value = (String)((CATError)e)._parameters.get(key);
            message.append(" P");
            message.append(key);
            message.append("=\"");
            // Each value goes through CATUtilities.encode with the backslash escape character and
            // _stringEncoderTab.
            message.append(CATUtilities.encode(_stringSpecialChar, _stringEncoderTab, value));
            message.append("\"");
          }
        }
        e = ((CATError)e)._father;
      }
      else {
        message.append(": \"");
        message.append(CATUtilities.encode(_stringSpecialChar, _stringEncoderTab, e.getMessage()));
        message.append("\"");
        e = null;
      }
    }
    event.setMessage(message.toString());
    event.store();
    _alreadyLogged = true;
  }
  
  /**
   * Scans for each "/p" marker, reads the decimal digits after it as a parameter number and puts
   * that parameter in its place. Example: "File /p1 missing" with parameter 1 "a.txt" gives "File
   * a.txt missing". A marker with no digits reads as number 0.
   */
  private String replaceParameters(String input) {
    if (input == null) {
      return null;
    }
    if (_parameters == null  || _parameters.size() == 0) {
      return input;
    }
    
    StringBuffer result = new StringBuffer(input.length());
    int i, r=0, index;
    // r is where copying resumes: the text before each marker is copied, then r moves past the
    // marker and its digits.
    for (i=0; (i=input.indexOf(_PARAM_MARKER, r)) >= 0; r=index) {
      index = i+2;
      int value = 0;
      while (index < input.length()) {
        char digit = input.charAt(index);
        if (Character.isDigit(digit)) {
          value = value*10 + digit - '0';
          ++index;
        }
        else {
          break;
        }
      }
      String param = (String)_parameters.get(String.valueOf(value));
      result.append(input.substring(r, i));
      result.append(param);
    }
    result.append(input.substring(r));
    return result.toString();
  }

  private Throwable _father;
  private String    _component;
  private String    _msgId;
  private boolean   _alreadyLogged = false;
  private Hashtable _parameters;
  private static final String _PARAM_MARKER = "/p";
  private static char _stringSpecialChar = '\\';
  /**
   * Each pair is a special character and the letter written after the escape character in its
   * place.
   */
  private static char[][] _stringEncoderTab = {
    {'"', '"'},
    {'\r', 'r'},
    {'\n', 'n'},
    {'\t', 't'},
  };
}
