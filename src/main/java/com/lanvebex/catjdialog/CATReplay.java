package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyodt.CATIOdt;
import com.lanvebex.catjsystem.catjsyodt.CATIOdtSupport;
import com.lanvebex.catjsystem.catjsyscriptengine.CATScriptError;
import com.lanvebex.catjsystem.catjsyscriptengine.CATScriptInterpretor;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Replays an ODT scenario file. The scenario is run by a script interpreter
 * which calls the SCRIPT_ methods of this class to interact with the GUI
 * widgets.
 */
public class CATReplay implements CATIOdt {

  /**
   * Check failures set the return code and the script continues; widget lookup errors are thrown
   * as ReplayException and end the run with their code.
   */
  private static int RC_MISSING_ARG = 75;
  private static int RC_WIDGET_NOT_FOUND = 76;
  private static int RC_WIDGET_NOT_DISPLAYED = 82;
  private static int RC_BAD_OPERATION = 77;
  private static int RC_UNKNOWN_TREE_OP = 79;
  private static int RC_TREE_ELT_NOT_FOUND = 80;
  private static int RC_CHECK_FAILED = 81;

  private CATSessionManager _sessionMgr;
  private CATIOdtSupport _support;
  private int _returnCode;
  private CATNotificationList _notifications;
  private CATScriptInterpretor _interpretor;

  /**
	 * Replay entry point.
	 */
  public int runOdt(CATIOdtSupport support, String[] args) {
    _support = support;

    // Only args[0] is used; 129 means no scenario name, 128 means the scenario could not be
    // opened.
    if (args.length < 1) {
      _support.printTrace("## Error: ODT Scenario filename missing.");
      return 129;
    }

    String odtFile = args[0];

    // The archive named by databaseName is unpacked into temporary ODT files only in local mode
    // and only when that property is non-empty.
    if (_support.getMode() == CATIOdtSupport.LOCAL_MODE) {
      String dbName = _support.getProperty("databaseName");
      if (dbName != null && !dbName.equals("")) {
        try {
          byte[] bytes = new byte[4096];
          java.util.zip.ZipInputStream zipStream = new java.util.zip.ZipInputStream(_support.readOdtInFile(dbName));
          for (;;) {
            java.util.zip.ZipEntry zipEntry = zipStream.getNextEntry();
            if (zipEntry == null)
              break;
            // Names that fail isRelativeEntryName are skipped with a warning; the remaining
            // entries are still extracted.
            if (!isRelativeEntryName(zipEntry.getName())) {
              _support.printTrace("## Warning: skipping archive entry outside of the ODT folder: " + zipEntry.getName());
              continue;
            }
            java.io.OutputStream outStream = _support.writeOdtTmpFile(zipEntry.getName());
            for (;;) {
              // read returns -1 at the end of the current entry, which ends the copy of that
              // entry.
              int nBytes = zipStream.read(bytes);
              if (nBytes <= 0)
                break;
              outStream.write(bytes, 0, nBytes);
            }
            outStream.close();
          }
          zipStream.close();
        } catch (Exception any) {
          any.printStackTrace();
        }
      }
    }

    java.io.InputStream scenarioFile = null;

    try {
      _support.printTitle(
              "JDialog Scenario Replayer\n" + "Replay file: " + odtFile);
      scenarioFile = _support.readOdtInFile(odtFile);
    } catch (Exception any) {
      _support.printStack("Error: Exception while replaying scenario.", any);
      return 128;
    }

    // Run the replay file
    _interpretor = new CATScriptInterpretor(scenarioFile);
    _interpretor.addFunctionsProvider(this);
    _notifications = new CATNotificationList();
    // Reset before each run. A failed check sets 81 and the script keeps going, so the run returns
    // 81 if any check failed, else 0.
    _returnCode = 0;                      // no error
    try {
      _interpretor.run();
      return _returnCode;
    } catch (CATScriptError e) {
      // A ReplayException raised inside a SCRIPT_ method reaches here wrapped and supplies its own
      // code; other script errors use the error's code.
      if (e.getWrappedException() != null && e.getWrappedException() instanceof ReplayException) {
        _support.printStack(e.getLongMessage(), e.getWrappedException());
        return ((ReplayException) e.getWrappedException()).getCode();
      }
      _support.printStack(e.getLongMessage(), e);
      return e.getCode();
    }
  }

  /**
	 * Return the value of an environment variable.
	 * 
	 * @param key
	 *            the variable name
	 */
  public String SCRIPT_GetEnv(String key) {
    return _support.getenv(key);
  }

  /**
	 * Return the current session.
	 */
  public CATSession SCRIPT_GetSession() {
    return _support.getSession();
  }

  /**
	 * Build a hashtable from an array of key/value couples.
	 * 
	 * @param oTable
	 *            the couples, may be null
	 * @return the hashtable
	 */
  public Hashtable SCRIPT_NewHashtable(Object[] oTable) {
    Hashtable result = new Hashtable();
    if (oTable == null)
      return result;

    // Each element must be an Object[] with at least two entries; a later duplicate key replaces
    // the earlier value, and a null key or value throws.
    for (int i = 0; i < oTable.length; i++) {
      Object[] oCouple = (Object[]) oTable[i];
      result.put(oCouple[0], oCouple[1]);
    }
    return result;
  }

  /**
	 * Ignored.
	 * 
	 * @param v
	 */
  public void SCRIPT_SetRecordVersion(int v) {
  }

  /**
	 * Ignored.
	 * 
	 * @param chkSum
	 */
  public void SCRIPT_Checksum(String chkSum) {
  }

  /**
	 * Obsolete.
	 */
  public CATSessionManager SCRIPT_NewStackerSessionManager() {
    _support.printTrace(
            "Warning: Stack mode not supported anymore. You will probably have to re-record your ODT.");
    _sessionMgr = new CATSessionManager(null, _support.getSession());
    CATSessionManager.setSessionManager(_support.getSession(), _sessionMgr);
    return _sessionMgr;
  }

  public CATSessionManager SCRIPT_NewSessionManager() {
    _sessionMgr = new CATSessionManager(null, _support.getSession());
    CATSessionManager.setSessionManager(_support.getSession(), _sessionMgr);
    return _sessionMgr;
  }

  public CATDocumentManager SCRIPT_GetWindow(String windowName) {
    // The session manager is created lazily on first use, as in the other window calls.
    if (_sessionMgr == null)
      SCRIPT_NewSessionManager();

    return _sessionMgr.getCommandWindow(windowName);
  }

  public CATDocumentManager SCRIPT_NewWindow(String windowName) {
    _support.printTrace("## New Window: " + windowName);
    if (_sessionMgr == null)
      SCRIPT_NewSessionManager();

    CATDocumentManager newWindow = _sessionMgr.newCommandWindow(windowName, false);
    newWindow._internalSetReplaySupport(_support);
    return newWindow;
  }

  public void SCRIPT_ActivateCommand(String windowName, String cmdName, String documentName) throws ReplayException {
    _support.printTrace(
            "## Activate command: "
                    + cmdName
                    + "/"
                    + documentName);
    if (_sessionMgr == null) {
      SCRIPT_NewSessionManager();
    }

    CATDocumentManager docManager = _sessionMgr.getCommandWindow(windowName);
    // A missing window is created on the fly and given the replay support, as SCRIPT_NewWindow
    // does.
    if (docManager == null) {
      docManager = _sessionMgr.newCommandWindow(windowName, false);
      docManager._internalSetReplaySupport(_support);
    }
    docManager._internalDoActivate(false, cmdName, documentName);
  }

  public void SCRIPT_CheckCommand(String DMPath, String command, String document) throws ReplayException {
    _support.printTrace("## CheckCommand in [" + DMPath + "]: " + command + "/" + document);
    // Resolved without visibility checks; a path that is not a document manager throws with code
    // 76, while a command or document mismatch only sets 81 and returns.
    CATDialog theWindow = searchWidget(DMPath);
    if (theWindow instanceof CATDocumentManager) {
      CATDialog realCommand = ((CATDocumentManager) theWindow).getCommand();
      if (realCommand == null) {
        _support.printTrace("## Check failed: command is null");
        _returnCode = RC_CHECK_FAILED;
        return;
      }
      String realCommandName = realCommand.getName();
      CATDocumentManager docManager = (CATDocumentManager) theWindow;
      String realDocument = docManager.getDocument(realCommand);

      if (!equals(command, realCommandName)) {
        _support.printTrace("## Check failed: command is [" + realCommandName + "]");
        _returnCode = RC_CHECK_FAILED;
        return;
      }
      if (!equals(document, realDocument)) {
        _support.printTrace("## Check failed: document is [" + realDocument + "]");
        _returnCode = RC_CHECK_FAILED;
        return;
      }
    } else {
      throw new ReplayException(RC_WIDGET_NOT_FOUND, "Widget is not a CATDocumentManager: " + DMPath);
    }
  }

  /** Clear event queues */
  public void SCRIPT_FlushEvents() throws ReplayException {
    // Needs a session manager created by an earlier window call. Removing every volatile property
    // also drops the radio button groups that initFromXML shares by name.
    _notifications.flush();

    Enumeration e = _sessionMgr.getSession().getVolatileProperties();
    if (e != null) {
      String name;
      while (e.hasMoreElements()) {
        name = (String) e.nextElement();
        _sessionMgr.getSession().removeVolatileProperty(name);
      }
    }
  }

  /**
	 * @param widgetPath
	 *            The absolute path to a widget, as computed by the recursive
	 *            getName() methods: e.g. "//GENERDOCU/ascwindialogintlkv5/ActionBar"
	 * @return
	 * @throws ReplayException
	 */
  private CATDialog searchDisplayedWidget(String widgetPath) throws ReplayException {
    // StringTokenizer skips empty tokens, so "//DM/A/B" yields DM, A, B. An empty or all-slash
    // path throws NoSuchElementException.
    StringTokenizer tok = new StringTokenizer(widgetPath, "/");
    StringBuffer path = new StringBuffer();
    String name = tok.nextToken();
    if (name.length() == 0)
      name = tok.nextToken();                // skip leading / for Document Manager name

    CATDialog actualWidget = _sessionMgr.getCommandWindow(name);
    if (actualWidget == null) {
      throw new ReplayException(RC_WIDGET_NOT_FOUND, "No DocumentManager with name [" + name + "] found.");
    }

    path.append('/').append(name);
    while (tok.hasMoreTokens()) {
      name = tok.nextToken();
      CATDialog child = actualWidget.getChild(name);
      if (child == null) {
        throw new ReplayException(RC_WIDGET_NOT_FOUND, "Widget [" + name + "] not found in [" + path.toString() + "]");
      }
      // Every step must be visible and currently displayed by its parent. All failures here use
      // code 76; code 82 is raised only by SCRIPT_GetVisibleWidget.
      if (!child.getVisibility()) {
        throw new ReplayException(RC_WIDGET_NOT_FOUND,
                "Widget [" + name + "] in [" + path.toString() + "] visibility is unset");
      }
      if (!actualWidget.isChildDisplayed(child)) {
        throw new ReplayException(RC_WIDGET_NOT_FOUND, "Widget [" + name + "] not currently displayed by its father ["
                + path.toString() + "]");
      }
      actualWidget = child;
      path.append('/').append(name);
    }

    return actualWidget;
  }

  /**
	 * @param widgetPath
	 *            The absolute path to a widget, as computed by the recursive
	 *            getName() methods: e.g. //GENERDOCU/ascwindialogintlkv5/ActionBar
	 * @return
	 * @throws ReplayException
	 */
  private CATDialog searchWidget(String widgetPath) throws ReplayException {
    StringTokenizer tok = new StringTokenizer(widgetPath, "/");
    StringBuffer path = new StringBuffer();
    String name = tok.nextToken();

    if (name.length() == 0)
      name = tok.nextToken();                // skip leading / for Document Manager name

    CATDialog actualWidget = _sessionMgr.getCommandWindow(name);
    if (actualWidget == null) {
      throw new ReplayException(RC_WIDGET_NOT_FOUND, "No DocumentManager with name [" + name + "] found.");
    }

    path.append('/').append(name);
    // Only existence is checked, so hidden or undisplayed widgets are still found.
    while (tok.hasMoreTokens()) {
      name = tok.nextToken();
      actualWidget = actualWidget.getChild(name);
      if (actualWidget == null) {
        throw new ReplayException(RC_WIDGET_NOT_FOUND, "Widget [" + name + "] not found in [" + path.toString() + "]");
      }
      path.append('/').append(name);
    }

    return actualWidget;
  }

  /**
	 * @param widgetPath
	 *            The absolute path to a widget, as computed by the recursive
	 *            getName() methods: e.g. //GENERDOCU/ascwindialogintlkv5/ActionBar
	 * @return
	 * @throws ReplayException
	 */
  public CATDialog SCRIPT_GetWidget(String widgetPath) throws ReplayException {
    CATDialog result = searchWidget(widgetPath);

    return result;
  }

  /**
   * @param widgetPath
   *            The absolute path to a widget, as computed by the recursive
   *            getName() methods: e.g. //GENERDOCU/ascwindialogintlkv5/ActionBar
   * @return
   * @throws ReplayException
   */
  public CATDialog SCRIPT_GetVisibleWidget(String widgetPath) throws ReplayException {
    CATDialog result = searchDisplayedWidget(widgetPath);
    if (result == null)
      throw new ReplayException(RC_WIDGET_NOT_FOUND, "Widget not found: [" + widgetPath + "]");
    // The final widget must also report itself as displayed, beyond the per-step checks of
    // searchDisplayedWidget.
    if (!result.isDisplayed()) {
      throw new ReplayException(RC_WIDGET_NOT_DISPLAYED, "Widget not displayed: [" + widgetPath + "]");
    }
    return result;
  }

  public static class DataTable extends CATMessageCatalog.CATNlsProperties {
    public DataTable(InputStream in) throws java.io.IOException {
      // The table is read in properties format; get returns null for a missing key.
      load(in);
    }

    public String get(String key) {
      return getProperty(key);
    }
  }

  /**
	 * Read a dataTable stored in the odt.
	 * 
	 * @param tableFile
	 * @return
	 */
  public DataTable SCRIPT_LoadTable(String tableFile) throws Exception {
    InputStream file = _support.readOdtInFile(tableFile);
    return new DataTable(file);
  }

  /**
	 * Return the notification list.
	 * 
	 * @return the notification list.
	 */
  public CATNotificationList SCRIPT_GetEventsList() {
    return _notifications;
  }

  /**
	 * Create a cell selection.
	 * 
	 * @param row
	 *            the cell row index
	 * @param col
	 *            the cell column index
	 * @return the cell selection
	 */
  public CATCellSelection SCRIPT_CellSelection(int row, int col) {
    return new CATCellSelection(row, col);
  }

  /**
	 * Create a cell selection.
	 * 
	 * @param treeName
	 *            the tree name
	 * @param path
	 *            the tree path   
	 * 
	 */
  public CATCellSelection SCRIPT_CellSelection(String treeName, int path) {
	return new CATCellSelection(treeName, path);
  }

  /**
	 * Same method as SCRIPT_CellSelection(String treeName, int path)
	 * 
	 * @param treeName
	 *            the tree name
	 * @param path
	 *            the tree path   
	 * 
	 */
  public CATCellSelection SCRIPT_Cell(String treeName, int path) {
	  return SCRIPT_CellSelection(treeName, path);
  }

  /**
	 * Log message.
	 * 
	 */
  public void SCRIPT_Trace(String msg) {
    _support.printTrace("##Script## " + msg);
  }

  /**
	 * Check result.
	 * 
	 */
  public boolean SCRIPT_Check(Object expected, Object actual) {
    // A failed check is reported and sets 81, but does not stop the script.
    boolean result = equals(expected, actual);
    if (!result) {
      _support.printTrace("## Check failed: [" + expected + "] != [" + actual + "]");
      _returnCode = RC_CHECK_FAILED;
    }
    return result;
  }

  /**
	 * Activate a debug flag.
	 * 
	 */
  public void SCRIPT_ActivateTrace(String traceName) {
    _support.activateTrace(traceName);
  }

  private static boolean equals(Object o1, Object o2) {
    // Two nulls are equal; otherwise the first argument's equals decides.
    return o1 == null ? o2 == null : o1.equals(o2);
  }

  private static boolean isRelativeEntryName(String name) {
    // Rejects empty names, names starting with either slash, names holding a colon or absolute for
    // the platform, and any ".." segment under either separator.
    if (name == null || name.length() == 0)
      return false;
    if (name.startsWith("/") || name.startsWith("\\") || name.indexOf(':') >= 0
            || new java.io.File(name).isAbsolute())
      return false;
    StringTokenizer tok = new StringTokenizer(name, "/\\");
    while (tok.hasMoreTokens()) {
      if (tok.nextToken().equals(".."))
        return false;
    }
    return true;
  }

  /**
	 * Recursively invoke the described method. This method cannot get parameters.
	 * This method is the most flexible way to execute a method without knowing in
	 * advance its signature.
	 * 
	 * @param base
	 *            the Object to call the method from
	 * @param path
	 *            the recursive, dot separated, method names.
	 * @return the result of the method call from nth level.
	 */
  private static Object recurInvoke(Object base, String path) throws NoSuchMethodException,
          InvocationTargetException,
          IllegalAccessException {
    Object obj = base;
    String nextPath = null;
    String method;

    // "getA.getB" calls base.getA() and then getB() on its result. Each segment must be a public
    // method with no arguments, and a null intermediate result throws NullPointerException.
    int pos = path.indexOf('.');
    if (pos < 0)
      method = path;
    else {
      method = path.substring(0, pos);
      nextPath = path.substring(pos + 1);
    }
    Class objClass = obj.getClass();
    Method toExecute = objClass.getMethod(method);
    obj = toExecute.invoke(obj);
    if (nextPath == null)
      return obj;
    else
      return recurInvoke(obj, nextPath);
  }

  /**
   * Carries the return code that runOdt returns when the exception ends the script.
   */
  static class ReplayException extends Exception {
    private int _code;

    public ReplayException(int code, String msg) {
      super(msg);
      _code = code;
    }

    public int getCode() {
      return _code;
    }
  }
        
} // Replay Class
