package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.catjsyodt.CATIOdt;
import com.lanvebex.catjsystem.catjsyodt.CATIOdtSupport;
import com.lanvebex.catjsystem.catjsyscriptengine.CATScriptInterpretor;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

/**
 * Java based script replay engine.<p>
 * 
 * The general idea is to implement a runtime API that will be the common base for all scripts. <P>
 * Subclasses implement {@link #replay()} using the widget lookup, event and check methods below.
 */
public abstract class CATJavaReplay implements CATIOdt
{
  /**
   * Status codes returned by runOdt when a replay step fails; each is passed to exit() or stored
   * as the return code.
   */
  private static int RC_MISSING_ARG = 75;
  private static int RC_WIDGET_NOT_FOUND = 76;
  private static int RC_WIDGET_NOT_DISPLAYED = 82;
  private static int RC_BAD_OPERATION = 77;
  private static int RC_CHECK_FAILED = 81;
  private static int RC_EVENT_NOT_FOUND = 82;

  /**
   * This exception helps to exit with an initial status code.
   */
  protected static class ReplayException extends Exception
  {
    /**
     * Code that runOdt returns as-is when this exception ends the replay.
     */
    private int _code ;
    
    public ReplayException(int code, String message)
    {
      super(message);
      _code = code;
    }
    
    public int getCode()
    {
      return _code;
    }
  }
  
  
  /**
   * Datatable encapsulation with a java-style get API 
   *
   */
  protected static class DataTable extends CATMessageCatalog.CATNlsProperties {

    /**
     * Reads every key/value pair from the stream at once.
     */
    public DataTable(InputStream in) throws IOException
    {
      load(in);
    }
    
    /**
     * Get value of parameter 'key'
     * 
     * @param key
     * @return string value or null
     */
    public String get(String key)
    {
      // Returns null when the key is absent from the table.
      return getProperty(key) ;
    }
  }

  
  //---------------------------------------------------------------------------------------------------------------------
  //Members
  //---------------------------------------------------------------------------------------------------------------------
  private CATSessionManager _sessionMgr;
  /**
   * Set on each runOdt call; every helper below dereferences it, so they are only usable from
   * within replay().
   */
  private CATIOdtSupport _support ;  
  private int _returnCode;
  /**
   * Recreated on each run so notifications queued by LogEvent never carry over between replays.
   */
  private CATNotificationList _notifications;
  
  //---------------------------------------------------------------------------------------------------------------------
  //Interface from CATIOdt
  //---------------------------------------------------------------------------------------------------------------------
  public int runOdt(CATIOdtSupport support, String[] args)
  {
    // State is reset before replay() so a reused instance starts with return code 0 and an empty
    // notification list.
    _support = support;
    _notifications = new CATNotificationList();
    _returnCode = 0;
    try {
      replay();
    }
    catch (ReplayException rex) {
      // Exit path: the code given to exit() is returned directly, and any earlier nonBlockingError
      // code is discarded.
      support.printStack("Replay Exception", rex);
      return rex.getCode();
    }
    catch (InvocationTargetException ex) {
      // Reflective event calls wrap the real failure; the target exception is printed so the trace
      // shows the event's own stack.
      support.printStack("Invocation Error", ex.getTargetException());
      _returnCode = 128;
    }
    catch (Throwable ex) {
      support.printStack("Replay Error", ex);
      _returnCode = 128;
    }
    // 0 unless nonBlockingError, a failed check or an unexpected throwable changed it.
    return _returnCode;
  }

  //---------------------------------------------------------------------------------------------------------------------
  //Replay API Mandatory Method
  //---------------------------------------------------------------------------------------------------------------------
  /**
   * Exit immediately from the replay with a code/message.
   * It issues a ReplayException.
   * 
   * @param code occurred error
   * @param message additional information about the error context
   * @throws ReplayException
   */
  public void exit(int code, String message) throws ReplayException
  {
    // Unwinds replay() back to runOdt, which returns this code.
    throw new ReplayException(code, message);
  }

  /**
   * Print the message with the current stack and continue the replay.<BR>
   * The given code becomes the return code of the replay.
   *   
   * @param code return code
   * @param message message details
   */
  public void nonBlockingError(int code, String message)
  {
    // explode the stack to include the caller in the dump
    try {
      // Throwing and catching locally captures the current call stack so the printed trace
      // includes the script line that called here.
      throw new Exception();
    }
    catch (Exception ex) {
      _support.printStack(message, ex);
    }
    // The replay continues; the last error code recorded wins.
    _returnCode = code;
  }

  /**
   * The replay method is the place to implement your replay logic.<BR>
   * <p>This method can throw any exception to expose the cause of the problem that occurred 
   * during the replay.
   * 
   * <p>If nothing is wrong, the final state is: _returnCode = 0
   * <p>If the replay terminate using nonBlockingError, the final state is _returnCode != 0
   * <p>If the replay terminate using exit, the final code is set to the given code.
   * <p>If an unhandled exception occur, the final code is set to 128.<br>
   * <br>
   */
  public abstract void replay() throws Exception;

  //---------------------------------------------------------------------------------------------------------------------
  //Replay API utility Method
  //---------------------------------------------------------------------------------------------------------------------
  /**
   * Get the support interface.
   */
  public CATIOdtSupport getSupport()
  {
    return _support;
  }
  
  /**
   * Open a new Session Manager.
   * 
   * @return CATSessionManager object
   */
  public CATSessionManager NewSessionManager()
  {
    // Replaces any existing manager and registers it for the support's session, so later lookups
    // use this one.
    _sessionMgr = new CATSessionManager(null, _support.getSession());
    CATSessionManager.setSessionManager(_support.getSession(), _sessionMgr);
    return _sessionMgr;
  }

  /**
   * Get the window associated to the given name.<BR>
   * A session manager is created first if there is none.
   * 
   * @param windowName name of window to get
   * @return CATDocumentManager object
   */
  public CATDocumentManager GetWindow(String windowName)
  {
    // Lazily creates a session manager so scripts need not call NewSessionManager first.
    if ( _sessionMgr == null)
      NewSessionManager();
    return _sessionMgr.getCommandWindow(windowName);
  }
  
  /**
   * Force a new Window.<BR>
   * 
   * @param windowName name of window to create
   * @return CATDocumentManager object
   */
  private CATDocumentManager NewWindow(String windowName)
  {
    _support.printTrace("## New Window: " + windowName);
    if ( _sessionMgr == null)
      NewSessionManager();
    // Always creates a window, even if one with this name exists, then hands it the replay
    // support.
    CATDocumentManager dialog = _sessionMgr.newCommandWindow(windowName, false);
    dialog._internalSetReplaySupport(_support);
    return dialog;
  }


  /**
   * Activate a new command
   * 
   * @param windowName which application window this command must run
   * @param commandName name of command to activate
   * @param documentName document/catalog name
   * @throws ReplayException if anything is going wrong.
   */
  public void ActivateCommand(String windowName, String commandName, String documentName) throws ReplayException
  {
    _support.printTrace("## Activate command: " + commandName + "/" + documentName);
    if ( _sessionMgr == null)
      NewSessionManager();
    // Reuses an existing window of that name; only creates one, with replay support attached, when
    // none is found.
    CATDocumentManager dialog = _sessionMgr.getCommandWindow(windowName);
    if ( dialog == null )
    {
      dialog = _sessionMgr.newCommandWindow(windowName, false);
      dialog._internalSetReplaySupport(_support);
    }
    dialog._internalDoActivate(false, commandName, documentName);
  }
  
  /**
   * Check if a command is currently active
   * 
   * @param windowName which application window to check
   * @param commandName name of the expected command
   * @param documentName document/catalog name
   * @throws ReplayException if anything is going wrong.
   */
  public void CheckCommand(String windowName, String commandName, String documentName) throws ReplayException
  {
    _support.printTrace("## CheckCommand in [" + windowName + "]: " + commandName + "/" + documentName);
    // Fails with a missing-widget exit if the path does not resolve, before checking that it names
    // a command window.
    CATDialog w = searchWidget(windowName);
    if ( ! (w instanceof CATDocumentManager) )
      exit(RC_WIDGET_NOT_FOUND, "Widget is not a CATDocumentManager: " + windowName);
    CATDialog cmd = ((CATDocumentManager) w).getCommand();
    if ( cmd == null )
    {
      _support.printTrace("## Check failed: command is null");
      // A mismatch records a failed check and returns; the replay keeps running.
      _returnCode = RC_CHECK_FAILED;
      return;
    }
    String name = cmd.getName();
    String doc = ((CATDocumentManager) w).getCommandDocument(cmd);
    // Null-safe comparison, so a null expected name matches only a null actual name.
    if ( ! equals(commandName, name) )
    {
      _support.printTrace("## Check failed: command is [" + name +"]");
      _returnCode = RC_CHECK_FAILED;
      return;
    }
    if ( ! equals(documentName, doc) )
    {
      _support.printTrace("## Check failed: document is [" + doc +"]");
      _returnCode = RC_CHECK_FAILED;
      return;
    }
  }
  
  
  /**
   * Log an event on itemPath 
   * Name of events are given with regular catia convention for internal events: 
   * i.e. "Click" is mapped to _internalClick.
   * Widget path is <windowname>/windowelement/windowelement/...
   * <p>
   * The pending notification list is passed as first argument of the event method.
   * <p>
   * If the event is not found, a ReplayException is thrown.
   * 
   * @param visible the widget must be currently visible
   * @param widgetPath absolute path to widget
   * @param eventName name of event to execute
   * @param args additional arguments to the event
   * @throws ReplayException in case of any error which can occur during event trace.
   * @throws InvocationTargetException carries the real exception raised by the event.
   */
  public void LogEvent(boolean visible, String widgetPath, String eventName) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    // Convenience overloads that pack their arguments into an array for logEvent.
    logEvent(visible, widgetPath, eventName, new Object[0]);
  }
  
  public void LogEvent(boolean visible, String widgetPath, String eventName, Object arg1) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    logEvent(visible, widgetPath, eventName, new Object[] { arg1 });
  }
  
  public void LogEvent(boolean visible, String widgetPath, String eventName, Object arg1, Object arg2) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    logEvent(visible, widgetPath, eventName, new Object[] { arg1, arg2 });
  }
  
  public void LogEvent(boolean visible, String widgetPath, String eventName, Object arg1, Object arg2, Object arg3) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    logEvent(visible, widgetPath, eventName, new Object[] { arg1, arg2, arg3 });
  }
  
  /**
   * Core of LogEvent: resolves the widget, then calls its method "_internal" plus eventName, with
   * the notification list as first argument.
   */
  public void logEvent(boolean visible, String widgetPath, String eventName, Object[] args) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    // With visible set, every path segment must be visible and displayed by its parent; otherwise
    // existence alone is enough.
    CATDialog w = visible ? GetVisibleWidget(widgetPath) : GetWidget(widgetPath);
    // Example: eventName "Click" gives method name "_internalClick".
    String fctName = new StringBuffer().append("_internal").append(eventName).toString();
    
    // Arguments are shifted by one so the notification list comes first; with no extra arguments
    // the array holds only the list.
    Object[] aargs = new Object[args.length + 1];
    aargs[0] = _notifications;
    System.arraycopy(args, 0, aargs, 1, args.length);
    
    // The returned array holds the chosen Method at index 0 and the argument array for it at index
    // 1; null means no match.
    Object[] methodAndArgs = CATScriptInterpretor.GetMethodAndArgs(w, fctName, aargs, false);
    if ( methodAndArgs == null )
      exit(RC_EVENT_NOT_FOUND, "Event [" + eventName + "] not found on object type ["+w.getClass().getName()+"]");
    ((Method) methodAndArgs[0]).invoke(w, (Object[]) methodAndArgs[1]);
  }
 
  
  /**
   * Call the method _internal&lt;eventName&gt; of the widget, without the notification list.
   * 
   * @param visible the widget must be currently visible
   * @param widgetPath absolute path to widget
   * @param eventName name of possible event on the widget
   * @param args a list of operands to pass to the event
   * @throws ReplayException if anything is going wrong.
   * @throws InvocationTargetException if something is going wrong during event processing.
   */ 
  public void SingleEvent(boolean visible, String widgetPath, String eventName) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    // Convenience overloads that pack their arguments into an array for singleEvent.
    singleEvent(visible, widgetPath, eventName, new Object[0]);
  }
  
  public void SingleEvent(boolean visible, String widgetPath, String eventName, Object arg1) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    singleEvent(visible, widgetPath, eventName, new Object[] { arg1 });
  }
  
  public void SingleEvent(boolean visible, String widgetPath, String eventName, Object arg1, Object arg2) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    singleEvent(visible, widgetPath, eventName, new Object[] { arg1, arg2 });
  }
  
  public void SingleEvent(boolean visible, String widgetPath, String eventName, Object arg1, Object arg2, Object arg3) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    singleEvent(visible, widgetPath, eventName, new Object[] { arg1, arg2, arg3 });
  }
  
  public void SingleEvent(boolean visible, String widgetPath, String eventName, Object arg1, Object arg2, Object arg3, Object arg4) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    singleEvent(visible, widgetPath, eventName, new Object[] { arg1, arg2, arg3, arg4 });
  }
  
  /**
   * Same as logEvent but passes only the given arguments, with no notification list.
   */
  public void singleEvent(boolean visible, String widgetPath, String eventName, Object[] args) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    CATDialog w = visible ? GetVisibleWidget(widgetPath) : GetWidget(widgetPath);
    String fctName = new StringBuffer().append("_internal").append(eventName).toString();
    Object[] methodAndArgs = CATScriptInterpretor.GetMethodAndArgs(w, fctName, args, false);
    if ( methodAndArgs == null )
      exit(RC_EVENT_NOT_FOUND, "Single Event [" + eventName + "] not found on object type ["+w.getClass().getName()+"]");
    ((Method) methodAndArgs[0]).invoke(w, (Object[]) methodAndArgs[1]);
  }

  /**
   * Flush pending notifications.
   */
  public void FlushEvents() throws ReplayException
  {
    // Delivers the notifications queued by LogEvent calls.
    _notifications.flush();
  }
  
  /**
   * Get a widget at an absolute path location.<br>
   * The path must start with the name of the application window.
   *    
   * @param itemPath absolute path to widget
   * @return java java Widget instance.
   * @throws ReplayException if anything is going wrong i.e. widget doesn't exist
   * <br><br>
   */
  public CATDialog GetWidget(String itemPath) throws ReplayException
  {
    // Resolves the path by name only; visibility is not checked.
    return searchWidget(itemPath);
  }
  
  /**
   * Get a widget at an absolute path location.<BR>
   * The path must start with the name of the application window.<BR>
   * A displayed Widget is a widget that is attached to a visible 
   * container.<BR>
   * Example: <I>/Dial 3D/Work/Docking/USER/Smart Search/WaitTip</I><p>
   *    
   * @param itemPath absolute path to widget
   * @return java java Widget instance.
   * @throws ReplayException if anything is going wrong i.e. widget doesn't exist
   * <br><br>
   */
  public CATDialog GetVisibleWidget(String itemPath) throws ReplayException
  {
    // Every segment of the path is checked for visibility and display by its parent while it is
    // walked.
    CATDialog w = searchDisplayedWidget(itemPath);
    if ( w == null)
      exit(RC_WIDGET_NOT_FOUND, "Widget not found: [" + itemPath + "]");
    if ( !w.isDisplayed() )
      exit(RC_WIDGET_NOT_DISPLAYED, "Widget not displayed: [" + itemPath + "]");
    return w;
  }

  /**
   * Get a data table (dtb) for this script.
   * 
   * Return a java-style object containing all parameters from file.
   * 
   * @param filename name of dtb to find/parse.
   * @return a DataTable containing all keys/values
   */
  public DataTable LoadTable(String filename) throws IOException
  {
    // Resolved through the replay support.
    InputStream document = _support.readOdtInFile(filename);
    return new DataTable(document);
  }
  
  /**
   * Display a trace into the replay log file.<br>
   * The trace line is automatically prefixed by ##Script##.
   * <b>Use this method sparsely if you want to keep a clean trace file.</b> 
   * 
   * @param traceString trace to display
   * <br><br>
   */
  public void Trace(String traceString)
  {
    _support.printTrace("##Script## " + traceString);
  }

  /**
   * Verify the value of a JavaBean property of this widget.<br>
   * If the property is not found or if it does not match the expected value, a
   * trace is issued and the return code is set.<br>
   *
   * The get&lt;Property&gt; method of the object is called and then the result of the
   * execution is compared to the expected value.<br>
   *
   * The getter must take no parameters.<br>
   *
   * @param itemPath absolute path to widget
   * @param getPropertyName property's getter method (without the get prefix i.e.
   *        'Value' for getValue methods )
   * @param expectedValue expected value of the property
   * @return true if the property was found and it matches the expected value
   */
  public boolean Check(String itemPath, String getPropertyName, Object expectedValue) throws ReplayException, InvocationTargetException, IllegalAccessException
  {
    // A missing widget exits the replay; a missing getter only fails the check.
    CATDialog w = GetWidget(itemPath);
    try {
      String methodName = new StringBuffer().append("get").append(getPropertyName).toString();
      // Only a public getter with no parameters is found.
      Method method = w.getClass().getMethod(methodName);
      Object value = method.invoke(w);
      // Null-safe: a null expected value matches only a null property value.
      boolean match = equals(value, expectedValue);
      if ( ! match )
      {
        _support.printTrace("## Check failed: [" + value +"] != [" + expectedValue + "]");
        // A value mismatch is a non-blocking failure; the replay continues.
        _returnCode = RC_CHECK_FAILED;
      }
      return match;
    }
    catch (NoSuchMethodException ex) {
      _support.printTrace("## Check failed: property '" + getPropertyName + "' not found on object type ["+w.getClass().getName()+"]");
    }
    catch (SecurityException ex) {
      _support.printTrace("## Check failed: property '" + getPropertyName + "' not accessible on object type ["+w.getClass().getName()+"]");
    }
    // A missing or inaccessible getter sets 128 rather than the check-failed code.
    _returnCode = 128;
    return false;
  }
  
  //---------------------------------------------------------------------------------------------------------------------
  //Method to get a widget at Path
  //---------------------------------------------------------------------------------------------------------------------
  private CATDialog searchDisplayedWidget(String path) throws ReplayException
  {
    // Splits on '/', so a leading slash is optional: "/Win/A" and "Win/A" resolve alike.
    StringTokenizer _tok = new StringTokenizer(path, "/");
    StringBuffer _visitedPath = new StringBuffer();
    String name = _tok.nextToken();
    // Guards against an empty first token; an empty or all-slash path makes nextToken throw.
    if (name.length() == 0) name = _tok.nextToken();
    // The first segment must name a command window; requires a session manager to exist already.
    CATDialog w = _sessionMgr.getCommandWindow(name);
    if (w == null)
      exit(RC_WIDGET_NOT_FOUND, "No DocumentManager with name [" + name + "] found.");
    // The visited path is kept only for error messages, e.g. "/Win/A".
    _visitedPath.append('/');
    _visitedPath.append(name);
    while (_tok.hasMoreTokens())
    {
      name = _tok.nextToken();
      CATDialog c = w.getChild(name);
      if (c == null) {
        exit(RC_WIDGET_NOT_FOUND, "Widget [" + name + "] not found in [" + _visitedPath.toString() + "]");
      }
      // Each child must have its visibility flag set and be displayed by its parent, not just
      // exist.
      if (!c.getVisibility())
        exit(RC_WIDGET_NOT_FOUND, "Widget [" + name + "] in [" + _visitedPath.toString() + "] visibility is unset");
      if ( ! w.isChildDisplayed(c) )
        exit(RC_WIDGET_NOT_FOUND, "Widget [" + name + "] not currently displayed by its father [" + _visitedPath.toString() + "]");
      w = c;
      _visitedPath.append('/');
      _visitedPath.append(name);
    }
    return w;
  }
  
  /**
   * Same walk as searchDisplayedWidget but checks existence only.
   */
  private CATDialog searchWidget(String path) throws ReplayException
  {
    StringTokenizer _tok = new StringTokenizer(path, "/");
    StringBuffer _visitedPath = new StringBuffer();
    String name = _tok.nextToken();
    if (name.length() == 0) name = _tok.nextToken();
    CATDialog w = _sessionMgr.getCommandWindow(name);
    if (w == null)
      exit(RC_WIDGET_NOT_FOUND, "No DocumentManager with name [" + name + "] found.");
    _visitedPath.append('/');
    _visitedPath.append(name);
    while (_tok.hasMoreTokens())
    {
      name = _tok.nextToken();
      CATDialog c = w.getChild(name);
      if ( c == null)
        exit(RC_WIDGET_NOT_FOUND, "Widget [" + name + "] not found in [" + _visitedPath.toString() + "]");
      w = c;
      _visitedPath.append('/');
      _visitedPath.append(name);
    }
    return w;
  }

  //---------------------------------------------------------------------------------------------------------------------
  //Null-safe equality
  //---------------------------------------------------------------------------------------------------------------------
  private static boolean equals(Object o1, Object o2)
  {
    // Both null counts as equal; otherwise defers to o1.equals.
    if ( o1 == null)
      return ( o2 == null);
    return o1.equals(o2);
  }
}
