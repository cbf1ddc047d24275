package com.lanvebex.catjdialog;

import com.lanvebex.catjdialog.odt.CATIRecordDriverSupport;
import com.lanvebex.catjdialog.odt.CATRecordDriverManager;
import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATSortServices;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyscriptengine.CATScriptWriter;

import java.lang.reflect.Method;

/** A widget used to display a matrix of cells addressed by a <b>row key</b> and a column number.
 * The column number goes from 0 (leftmost column) to n-1.
 */
public class CATTable extends CATDialog implements CATIMenuProvider, CATIMenuFirer {
 
 /**
  * Called when a contextual menu command is fired on a table cell.
  * @param curObj the cell the menu was opened on
  * @param cmdID the command ID
  */
 public void _internalFireCommand(Object curObj, String cmdID) {
   // getModel is called for its side effect of activating the model. The return value is unused.
   getModel();
   if (getRecordSupport() != null) {
     CATCellSelection selection = (CATCellSelection) curObj;
     String driverName = getRecordDriverName();
     // Criteria exist only when the model supplies a record driver name. Otherwise the command is
     // recorded with an externalized cell through extCell.
     Object[] crits = (driverName == null) ? null : getDriverMgr().getCriteriasFromKeys(this, _model, driverName, new String[] {selection._key});
     if (crits != null) {
       getRecordSupport().recordWidgetCall(
           this, "DriverFireCommand", new Object [] {
             driverName,
             crits[0],
             new Integer(selection._column),
             cmdID});
     } else {
       getRecordSupport().recordWidgetCall(
           this, "FireCommand", new Object[] {extCell(selection), cmdID});
     }
   }
   if (getReplaySupport() != null) {
     // During replay the command is checked against the cell's menu model first. A missing model,
     // a missing menu or an unknown command ID throws, instead of sending a notification nobody
     // could have produced interactively.
     if (getKeyModel() == null) {
       throw new RuntimeException("No TableModel");
     }
     CATMenuModel reffull = getMenu(curObj);
     if (reffull == null) throw new RuntimeException("TableModel doesn't support Contextual Menu");
     if (! CATPrivate.containsCommand(reffull, curObj, null, cmdID)) {
       throw new RuntimeException("CommandID ["+cmdID+"] not found in MenuModel");
     }
   }
   // The notification object is shared and reset on each call, so listeners must read it while it
   // is being handled.
   _menuNotif.set(curObj, cmdID);
   sendNotification(_menuNotif);
 }
 
 public void _internalDriverFireCommand(String driverName, Object crit, int col, String cmd) throws Exception {
   // The criterion is turned back into a row key. Only the first key returned is used.
   String[] keys = getDriverMgr().getKeysFromCriterias(this, _model, driverName, new Object[] {crit});
   _internalFireCommand(new CATCellSelection(keys[0], col), cmd);
 }
 
 /**
  * equivalent to _internalFireCommand;
  */
 public void _internalReplayFireCommand(Object curObj, String cmdID) {
   _internalFireCommand(curObj, cmdID);
 }
 
 /**
  * In the advanced filter editor document, the table path's '/' is written "!_" and its '!' is
  * written "!!", so the path holds no '/' and a '_' in a name is kept as it is.
  */
 private static char advEditorSpecialChar = '!';
 private static char[][] advEditorEncoderTab = { {'/', '_'} };

 /**
  * Get the table whose filter is edited by the given advanced filter editor.
  */
 public static CATTable advEditorGetTable(CATDialog editor) {
   String buf = CATDocumentManager.getDocument(editor);
   // The document has the form "column/table path/filter", built by _internalShowAdvFilterEditor.
   // "2/win!_my_tab/abc" yields the table path "win/my_tab".
   int xslash = buf.indexOf('/');
   int tablen = buf.indexOf('/', xslash + 1);
   String table = CATUtilities.decode(advEditorSpecialChar, advEditorEncoderTab, buf.substring(xslash + 1, tablen));
   CATSessionManager cmgr = CATSessionManager.getSessionManager(editor.getSession());
   CATDialog target = cmgr.getDialog(table);
   if (target == null) return null;
   else if (! (target instanceof CATTable)) {
     return null;
   } else {
     return (CATTable) target;
   }
 }
 
 /**
  * Get the column whose filter is edited by the given advanced filter editor.
  */
 public static int advEditorGetColumn(CATDialog editor) {
   String buf = CATDocumentManager.getDocument(editor);
   int xslash = buf.indexOf('/');
   // The column is the text before the first '/', so "2/win!_tab/abc" gives 2. Non-numeric text
   // makes parseInt throw NumberFormatException.
   return Integer.parseInt(buf.substring(0, xslash));
 }
 
 /**
  * Get the filter value passed to the given advanced filter editor.
  */
 public static String advEditorGetCurFilterValue(CATDialog editor) {
   String buf = CATDocumentManager.getDocument(editor);
   int xslash = buf.indexOf('/');
   // Everything after the second '/' is the filter, so a filter may itself contain '/'.
   // "2/win!_tab/a/b" gives "a/b".
   xslash = buf.indexOf('/', xslash + 1);
   return buf.substring(xslash + 1);
 }
 
 /**
  * Set the filter value on the table column edited by the given advanced filter editor.
  */
 public static void advEditorSetFilterValue(CATDialog editor, String val) {
   CATTable tab = advEditorGetTable(editor);
   int col = advEditorGetColumn(editor);
   // The refresh is sent only when the filter value actually changed.
   if (tab._internalSetFilter(null, col, val)) {
     tab.sendNotification(CATPrivate._refreshModel);
   }
 }
 
 /**
  * Record form of a cell: an externalized key plus a column. It writes itself as script text or as
  * Java source that rebuilds a CATCellSelection.
  */
 public class ScriptCell {
   private Object _extKey;
   private int _col;
   
   public ScriptCell(Object extKey, int col) {
     _extKey = extKey;
     _col = col;
   }
 
   public String toScript(CATScriptWriter writer) {
     // Tells the writer that replaying the script needs the CATCellSelection class.
     writer.needClassForReplay(CATCellSelection.class);
     return "CellSelection(" + writer.serializeObj(_extKey) + ", " + _col + ")";
   }
       
   public String toJava(CATScriptWriter writer) {
     return "new com.lanvebex.catjdialog.CATCellSelection(" + writer.serializeObj(_extKey) + ", " + _col + ")";
   }
 }
 
 public static class Cell extends CATCellSelection {
   public int _col;
   protected String[] _lines;
 }
 public static final int NO_SELECTION_MODE = 0;
 public static final int LINE_SELECTION_MODE = 1;
 public static final int CELL_SELECTION_MODE = 2;
 private int _height = 12;
 private int _lineGroup = 1;
 private int _firstLine = 0;
 private CATKeyTableModel _model;
 private String _modelURL;
 
 private CATCellSelection _selection;
 private String[] _selectedKeys;
 private String _shiftID;
 private int _minWidth = 12;
 private int _selectionMode = 2;
 private boolean _multiSel = false;
 private CATMenuModel _toolbar;
 private int[] _sortHistory;
 private String[] _filters;
 private CATNotification _rowSelect = new CATNotification("Table Row Selected");
 private CATNotification _cellSelect = new CATNotification("Table Cell Selected");
 private CATNotification _sortNotif = new CATNotification("Table Column Sort Requested");
 private CATCellActionNotification _cellAction = new CATCellActionNotification("Table Cell Action");
 private CATCellActionNotification _actionLink = new CATCellActionNotification("Table Internal Link");
 private CATMenuNotification _menuNotif = new CATMenuNotification("Table Menu Command");
 private CATMenuNotification _toolbarNotif = new CATMenuNotification("Table Toolbar Command");
 private CATCellChangedNotification _cellChangedNotif = new CATCellChangedNotification("Table Cell Changed");
 private CATSetting _prefsRepo;
 
 /**
  * Parent constructor
  * @param parent the window/dialog our widget belongs to.
  * @param path the path to this widget in the parent window/dialog
  */
 public CATTable(CATDialog parent, String path) {
   super(parent, path);
 }
 
 /**
  * Set new model and request a refresh of the table.
  * @param model a new model, or null .
  * @see CATKeyTableModel#activate
  */
 public void setKeyModel(CATKeyTableModel model) {
   // Setting the same model again is a no-op and sends no refresh.
   if (_model == model) return;
   _model = model;
   // A model is activated with the session each time it is set or fetched through getKeyModel.
   if (_model != null) _model.activate(getSession());
   
   if (_model instanceof CATTableModelTypeExCollab) {
     // when the collaboration classes are available, log the session user in once
     try {
       // The login block runs only when this class can be loaded. Any Throwable, including a
       // missing class, is swallowed so the table still works without it.
       Class.forName("com.lotus.sametime.community.LoginListener");
       CATSession ses = getSession();
       // The login service is stored as a session property, so the user is logged in at most once
       // per session, whatever the number of tables.
       Object serv = ses.getProperty("ENOVCOLLABORATION.ENOVLoginService");
       if (serv == null) {
         String userName = ses.getUserID();
         // A null or empty user ID skips the login.
         if ((userName != null) && (! userName.equals(""))) {
           
           try {
             Class serviceClass = Class.forName("com.lanvebex.enovcollaboration.enovcmyservices.authentification.ENOVLoginService");
             serv = serviceClass.newInstance();
             ses.setProperty("ENOVCOLLABORATION.ENOVLoginService", serv);
             
             Method login = serviceClass.getMethod("login", new Class[] {String.class, CATSession.class});
             if (login != null) login.invoke(serv, new Object[] {userName, ses});
           } catch (Exception e) {
             e.printStackTrace();
           }
         }
       }
     } catch (Throwable e) {
     }
   }
   // A refresh is requested even when the model is set to null.
   sendNotification(CATPrivate._refreshModel);
 }
 
 /**
  * Set the URL of the model.
  *
  * If the URL identifies a CATKeyTableModel, this model is set on the table.
  * Otherwise the stored model URL is reset to null.
  */
 public void setModelURL(String url) throws CATError {
   _modelURL = url;
   // A URL that does not yield a CATKeyTableModel clears the stored URL and leaves the current
   // model in place.
   Object model = CATPrivate.instanciateModelFromUrl(_modelURL, this);
   if (model == null || !(model instanceof CATKeyTableModel))
     _modelURL = null;
   else
     setKeyModel((CATKeyTableModel)model);
 }
 
 /**
  * Get the URL used to build the current model, or null.
  */
 public String getModelURL() {
   return _modelURL;
 }
 
 /**
  * Get the current table model.
  */
 public CATKeyTableModel getKeyModel() {
   // Each read reactivates the model with the current session.
   if (_model != null) _model.activate(getSession());
   return _model;
 }
 
 /**
  * Set number of lines per horizontal group
  */
 public void setLineGroup(int nsep) {
   _lineGroup = nsep;
 }
 
 /**
  * get number of lines per horizontal group, see setLineGroup
  */
 public int getLineGroup() {
   return _lineGroup;
 }
 
 /**
  * set minimal width of the table, see also getMinWidth
  */
 public void setMinWidth(int minWidth) {
   _minWidth = minWidth;
 }
 
 /**
  * get minimal width of the table, see setMinWidth
  */
 public int getMinWidth() {
   return _minWidth;
 }
 
 /**
  * return the first row visible
  */
 public int getFirstLine() {
   return _firstLine;
 }
 
 /**
  * Set the first line in the visible area, see getFirstLine
  * @param linenum the first line, negative values are taken as 0
  */
 public void setFirstLine(int linenum) {
   // Negative lines are clamped to 0, so the first line is never negative.
   if (linenum < 0) linenum = 0;
   _firstLine = linenum;
 }
 
 /** get current table height */
 public int getHeight() {
   return _height;
 }
 
 /** set table height */
 public void setHeight(int height) {
   _height = height;
 }
 
 /** tell if the model provides a contextual menu */
 public boolean hasMenu() {
   if (_model == null) return false;
   // For index-based models, only a CATTableModelCtxMenuEx provides a menu.
   if (_model instanceof CATTableModel)
     if (_model instanceof CATTableModelCtxMenuEx) return true;
     else return false;
   else if (_model instanceof CATKeyTableModelCtxMenuEx) return true;
   return false;
 }
 
 /** get contextual menu model for the given cell */
 public CATMenuModel getMenu(Object obj) {
   if (_model == null) return null;
   else if (_model instanceof CATTableModel) {
     if (! (_model instanceof CATTableModelCtxMenuEx)) return null;
     CATCellSelection cell = (CATCellSelection) obj;
     // Index-based models use the row number as a decimal string key. A non-numeric key throws
     // NumberFormatException.
     int row = Integer.parseInt(cell._key);
     return ((CATTableModelCtxMenuEx)_model).getContextualMenu(row, cell._column);
     
   } else if (_model instanceof CATKeyTableModelCtxMenuEx) {
     CATCellSelection cell = (CATCellSelection) obj;
     return ((CATKeyTableModelCtxMenuEx)_model).getContextualMenu(cell._key, cell._column);
   }
   return null;
 }
 
 /** get toolbar model to display in the toolbar */
 public CATMenuModel getToolbar() {
   return _toolbar;
 }
 
 /** set toolbar model to display */
 public void setToolbar(CATMenuModel toolbar) {
   _toolbar = toolbar;
 }
 
 /**
  * get selection mode : NO_SELECTION_MODE, LINE_SELECTION_MODE, and CELL_SELECTION_MODE
  */
 public int getSelectionMode() {
   return _selectionMode;
 }
 
 /**
  * set selection mode : NO_SELECTION_MODE, LINE_SELECTION_MODE, and CELL_SELECTION_MODE
  */
 public void setSelectionMode(int mode) {
   if (mode == _selectionMode) return;
   _selectionMode = mode;
   // Switching to cell mode forces single selection and switching to line mode enables multi
   // selection. Any other mode leaves the flag as it was.
   if (mode == CATTable.CELL_SELECTION_MODE)
     _multiSel = false;
   else if (mode == CATTable.LINE_SELECTION_MODE)
     _multiSel = true;
 }
 
 /**
  * with selection by lines, can select multiple lines at once if true
  */
 public void setMultipleSelection(boolean multiSel) {
   _multiSel = multiSel;
 }
 
 /**
  * with selection by lines, can select multiple lines at once ?
  */
 public boolean getMultipleSelection() {
   return _multiSel;
 }
 
 /** in CELL_SELECTION_MODE mode, get selected cell */
 public CATCellSelection getSelection() {
   return _selection;
 }
 
 /** in CELL_SELECTION_MODE mode, set selected cell and refresh the selection display */
 public void setSelection(CATCellSelection cell) {
   if (_internalSetSelection(null, cell)) {
     sendNotification(CATPrivate._refreshSelection);
   }
 }
 
 /** in LINE_SELECTION_MODE mode tell me which lines are selected */
 public String[] getSelectedKeys() {
   return _selectedKeys;
 }
 
 /** in LINE_SELECTION_MODE mode set the selected lines */
 public void setSelectedKeys(String[] row) {
   _internalSetSelectedKeys(null, row);
 }
 
 /** in LINE_SELECTION_MODE mode tell me if line is selected */
 public boolean isKeySelected(String key) {
   if (_selectedKeys == null || key == null) return false;
   
   for (int i = 0; i < _selectedKeys.length; i++) {
     if (key.equals(_selectedKeys[i])) return true;
   }
   return false;
 }
 
 /**
  * Get the list of column sorts set on this table.
  *
  * @return null if no column has ever been sorted, else a CATColumnSort list
  * with the most recent sort first (index 0)
  */
 public CATColumnSort[] getSortHistory() {
   if (_sortHistory == null)
     return null;
 
   int lastSort;
   // Trailing 0 slots are not part of the history, so the list ends at the last non-zero entry. A
   // history of all zeros gives an empty array, not null.
   for (lastSort = _sortHistory.length-1; lastSort >= 0; lastSort--)
     if (_sortHistory[lastSort] != 0) break;
 
   CATColumnSort[] list = new CATColumnSort[lastSort+1];
 
   for (int i = 0; i < list.length; i++) {
     list[i] = new CATColumnSort();
     // Decode the key from _internalSort: [3, -1] gives column 2 ascending, then column 0
     // descending.
     list[i]._col = Math.abs(_sortHistory[i])-1;
     list[i]._ascending = _sortHistory[i] > 0;
   }
   return list;
 }
 
 /**
  * Get the last column sort, useful in updates.
  *
  * @return the last CATColumnSort made, else null
  */
 public CATColumnSort getLastSort() {
   // Index 0 always holds the most recent sort, so only that slot is decoded.
   if (_sortHistory == null || _sortHistory.length == 0 ||
       _sortHistory[0] == 0) return null;
 
   CATColumnSort sort = new CATColumnSort();
   sort._col = Math.abs(_sortHistory[0])-1;
   sort._ascending = _sortHistory[0] > 0;
   return sort;
 }
 
 /**
  * Get the current filter set on a column
  */
 public String getFilter(int column) {
   // A column beyond the stored array has no filter and returns null, not an exception.
   if (_filters != null && _filters.length > column)
     return _filters[column];
   else
     return null;
 }
 
 /**
  * Reset filters, but not the table model.
  */
 public void resetFilters() {
   _filters = null;
 }
 
 /**
  *  @exclude
  */
 public void sort(int col, boolean down) {
   _internalSort(null, col, down);
 }
 
 /**
  * get notification sent on cell selection
  */
 public CATNotification getCellSelectNotification() {
   return _cellSelect;
 }
 
 /**
  * get notification sent on row selection
  */
 public CATNotification getRowSelectNotification() {
   return _rowSelect;
 }
 
 /**
  * get notification sent on action on a cell
  */
 public CATCellActionNotification getCellActionNotification() {
   return _cellAction;
 }
 
 /**
  * get notification sent on action on the internal link included in the cell
  */
 public CATCellActionNotification getActionLinkNotification() {
   return _actionLink;
 }
 
 /**
  * get notification sent on contextual menu command
  */
 public CATMenuNotification getMenuNotification() {
   if (_model != null && _model instanceof CATTableModel)
     _model.activate(getSession());
   return _menuNotif;
 }
 
 /**
  * get notification sent on toolbar command. You must call setToolbar() to set a CATMenuModel
  */
 public CATMenuNotification getToolbarNotification() {
   return _toolbarNotif;
 }
 
 /**
  * notification sent when a column is selected for sort. No automatic sorting is
  * done by the table itself. See getSortHistory and getLastSort to get the sort parameters
  */
 public CATNotification getColumnSortNotification() {
   return _sortNotif;
 }
 
 /**
  * notification sent when a cell is just edited interactively
  */
 public CATCellChangedNotification getCellChangedNotification() {
   return _cellChangedNotif;
 }
 
 /**
  * Set new model, see setKeyModel
  * @param model a new model, or null .
  */
 public void setModel(CATTableModel model) {
   setKeyModel(model);
 }
 
 /**
  * Get the current model used by the CATTable to display
  * @return the current model, or null if there is no model or it is not a CATTableModel
  */
 public CATTableModel getModel() {
   CATKeyTableModel model = getKeyModel();
   if (model instanceof CATTableModel) return (CATTableModel) model;
   return null;
 }
 
 /**
  * Set row selection indexes in selection mode LINE_SELECTION_MODE
  * @param idx an array of row indexes
  * */
 public void setSelectedRow(int[] idx) {
   // A null array clears the line selection.
   if (idx == null) {
     setSelectedKeys(null);
     return;
   }
   String[] keys = new String[idx.length];
   for (int i = 0; i < keys.length; i++) {
     // Row indexes become decimal string keys, the same form that getSelectedRow parses back.
     keys[i] = Integer.toString(idx[i]);
   }
   setSelectedKeys(keys);
 }
 
 /**
  * tell me if row idx is selected
  * */
 public boolean isRowSelected(int idx) {
   return isKeySelected(Integer.toString(idx));  
 }
 
 /**
  * in LINE_SELECTION_MODE mode, tell me which lines are selected
  * @return selected row, or null if no selection
  */
 public int[] getSelectedRow() {
   if (_selectedKeys == null) return null;
   int[] ints = new int[_selectedKeys.length];
   for (int i = 0; i < ints.length; i++) {
     // Every selected key must be a decimal integer, otherwise parseInt throws.
     ints[i] = Integer.parseInt(_selectedKeys[i]);
   }
   return ints;  
 }
 
 /**
  * in LINE_SELECTION_MODE mode tell me which lines are selected, same as getSelectedRow
  */
 public int[] getAllRowSelected() {
   return getSelectedRow();
 }
 
 /**
  * Grab the special ID for multi-selection Shift
  * @return a special value
  */
 public String _internalGetShiftID() {
   return _shiftID;
 }
 
 /**
  * Set this special ID for multi-selection Shift
  */
 public void _internalSetShiftID(String id) {
   _shiftID = id;
 }
 
 /**
  * @exclude
  */
 public void _internalSetPrefsRepo(CATSetting settings) {
   _prefsRepo = settings;
 }
 
 /**
  * @exclude
  */
 public CATSetting _internalGetPrefsRepo() {
   return _prefsRepo;
 }
 
 
 /**
  * Called when a table cell is activated.
  * @return true if the action was processed
  */
 public boolean _internalActivateCell(CATNotificationList notifList, CATCellSelection cell) {
   if (notifList != null) {
     getModel();
     // The shared action notification is updated with the cell before it is queued.
     _cellAction.setSelection(cell);
     notifList.add(this, _cellAction);
     if (getRecordSupport() != null) {
       String driverName = getRecordDriverName();
       Object[] crits = (driverName == null) ? null : getDriverMgr().getCriteriasFromKeys(this, _model, driverName, new String[] {cell._key});
       if (crits != null) {
         getRecordSupport().addEvent(this, "DriverActivateCell", new Object[] {driverName, crits[0], new Integer(cell._column)});
       } else {
         getRecordSupport().addEvent(this, "ActivateCell", new Object[] {extCell(cell)});
       }
     }
   }
   return true;
 }
 
 /**
  * driver version of _internalActivateCell.
  * @return true if the action was processed
  */
 public boolean _internalDriverActivateCell(CATNotificationList notifList, String driverName, Object crit, int col) throws Exception {
   String[] keys = getDriverMgr().getKeysFromCriterias(this, _model, driverName, new Object[] {crit});
   return _internalActivateCell(notifList, new CATCellSelection(keys[0], col));
 }
 
 /**
  * Called when an internal link is pressed in the table cell
  * @return true if the action was processed
  */
 public boolean _internalClickLink(CATNotificationList notifList, CATCellSelection cell) {
   if (notifList != null) {
     getModel();
     _actionLink.setSelection(cell);
     notifList.add(this, _actionLink);
     if (getRecordSupport() != null) {
       String driverName = getRecordDriverName();
       Object[] crits = (driverName == null) ? null : getDriverMgr().getCriteriasFromKeys(this, _model, driverName, new String[] {cell._key});
       if (crits != null) {
         getRecordSupport().addEvent(this, "DriverClickLink", new Object[] {driverName, crits[0], new Integer(cell._column)});
       } else {
         getRecordSupport().addEvent(this, "ClickLink", new Object[] {extCell(cell)});
       }
     }
   }
   return true;
 }
 
 /**
  * driver version of _internalClickLink.
  * @return true if the action was processed
  */
 public boolean _internalDriverClickLink(CATNotificationList notifList, String driverName, Object crit, int col) throws Exception {
   String[] keys = getDriverMgr().getKeysFromCriterias(this, _model, driverName, new Object[] {crit});
   return _internalClickLink(notifList, new CATCellSelection(keys[0], col));
 }
 
 /**
  * set the selected cell
  * @return true if the selection changed
  */
 public boolean _internalSetSelection(CATNotificationList notifList, CATCellSelection input) {
   // In NO_SELECTION_MODE the selection is never stored.
   if (_selectionMode == CATTable.NO_SELECTION_MODE) return false;
   
   // Reselecting the same cell (same column and key), or clearing an empty selection, returns
   // false. No notification or record event is produced in that case.
   if (_selection == null && input == null) return false;
   else if (input != null &&
       _selection != null &&
       input._column == _selection._column &&
       input._key.equals(_selection._key))
     return false;
   
   _selection = input;
   if (_model != null && _model instanceof CATTableModel) _model.activate(getSession());
   if (notifList != null) {
     notifList.add(this, getCellSelectNotification());    
     if (getRecordSupport() != null) {
       String driverName = getRecordDriverName();
       Object[] crits = (driverName == null || input == null) ? null : getDriverMgr().getCriteriasFromKeys(this, _model, driverName, new String[] {input._key});
       if (crits != null) {
         getRecordSupport().addEvent(this, "DriverSetSelection", new Object[] {driverName, crits[0], new Integer(input._column)});
       } else {
         getRecordSupport().addEvent(this, "SetSelection", new Object[] {input == null ? null : extCell(input)});
       }
     }
   }
   
   return true;
 }
 
 /**
  * driver version of _internalSetSelection.
  */
 public boolean _internalDriverSetSelection(CATNotificationList notifList, String driverName, Object crit, int col) throws Exception {
   String[] keys = getDriverMgr().getKeysFromCriterias(this, _model, driverName, new Object[] {crit});
   return _internalSetSelection(notifList, new CATCellSelection(keys[0], col));
 }
 
 /**
  * enter a value in the selected row and column (by editor)
  */
 public boolean _internalSetCell(CATNotificationList notifList, CATCellSelection selection, String value) {
   if (notifList != null) {
     if (getRecordSupport() != null) {
       String driverName = getRecordDriverName();
       Object[] crits = (driverName == null) ? null : getDriverMgr().getCriteriasFromKeys(this, _model, driverName, new String[] {selection._key});
       if (crits != null) {
         getRecordSupport().addEvent(this, "DriverSetCell", new Object[] {driverName, crits[0], new Integer(selection._column), value});
       } else {
         getRecordSupport().addEvent(this, "SetCell", new Object[] {extCell(selection), value});
       }
     }
     // The value and cell are set on the shared notification before it is queued. The model is
     // updated after the record event, so the record reflects the edit request.
     _cellChangedNotif.setValue(value);
     _cellChangedNotif.setSelection(selection);
     notifList.add(this, _cellChangedNotif);
     // Without a model the edit is only notified, not stored.
     if (_model != null) _model.setCell(selection._key, selection._column, value);
   }
   return true;
 }
 
 /**
  * driver version of _internalSetCell.
  */
 public boolean _internalDriverSetCell(CATNotificationList notifList, String driverName, Object crit, int col, String value) throws Exception  {
   String[] keys = getDriverMgr().getKeysFromCriterias(this, _model, driverName, new Object[] {crit});
   return _internalSetCell(notifList, new CATCellSelection(keys[0], col), value);
 }
 
 /**
  * sort by column. see {@link CATColumnSort CATColumnSort}
  */
 public boolean _internalSort(CATNotificationList notifList, int col, boolean ascending) {
   // The sort key encodes column and direction in one int: column index plus one, negated for
   // descending. Column 2 ascending gives 3 and descending gives -3. The plus one keeps 0 free to
   // mean an unused history slot.
   int key; //column + 1, negative for descending ( 0 = not sorted)
   key = col + 1;
   if (ascending) {
     key *= +1;
   } else {
     key *= -1;
   }
   if (_sortHistory != null) {
     //move the column to the front of the history, or prepend it if not yet sorted
     
     int i;
     // Scan the history up to the first 0 slot. If the column is already there, shift the earlier
     // entries right by one and put the new key at index 0, so each column appears at most once.
     // For example, [3, -1, 2] with col 0 ascending becomes [1, 3, 2].
     for (i = 0; i < _sortHistory.length; i++) {
       if (_sortHistory[i] == 0) break;
       if (col != Math.abs(_sortHistory[i])-1) continue;
       for (int j = i; j > 0; j--) _sortHistory[j] = _sortHistory[j-1];
       
       _sortHistory[0] = key;
       break;
     }
     // Reached when the column was not found before the end or before a 0 slot. A new array one
     // longer is built with the key prepended, so [3, -1] with col 4 descending becomes [-5, 3,
     // -1].
     if (i == _sortHistory.length || _sortHistory[i] == 0) {
       int[] n = new int[_sortHistory.length + 1];
       System.arraycopy(_sortHistory, 0, n, 1, _sortHistory.length);
       n[0] = key;
       _sortHistory = n;
     }
   } else {
     _sortHistory = new int[] {key};
   }
   
   if (notifList != null) {
     notifList.add(this, _sortNotif);
     if (getRecordSupport() != null) {
       getRecordSupport().addEvent(this, "Sort", new Object[] {new Integer(col), new Boolean(ascending)});
     }
   }
   return true;
 }
 
 /**
  * set filter on column, an empty filter removes it
  * @return true if the filter changed
  */
 public boolean _internalSetFilter(CATNotificationList notifList, int col, String filter) {
   // An empty string is treated as null, so setting "" removes the filter. No change returns
   // false, and nothing is recorded.
   if (filter != null && filter.length() == 0) filter = null;
   String oldFilter = getFilter(col);
   if (filter == null) {
     if (oldFilter == null) return false; //no change
   } else if (filter.equals(oldFilter)) {
     return false;
   }
   // The filter array grows to exactly col + 1 entries when needed, keeping earlier filters. Unset
   // columns stay null, which getFilter reports as no filter.
   if (_filters == null) {
     _filters = new String[col + 1];
   } else if (_filters.length <= col) {
     String[] n = new String[col + 1];
     System.arraycopy(_filters, 0, n, 0, _filters.length);
     _filters = n;
   }
   _filters[col] = filter;
   if (notifList != null && getRecordSupport() != null) {
     getRecordSupport().addEvent(this, "SetFilter", new Object[] {new Integer(col), filter});
   }
   return true;
 }
 
 /**
  * show Advanced Filter editor
  */
 public boolean _internalShowAdvFilterEditor(CATNotificationList notifList, int col, String title, String advFilter) {
   CATSessionManager cmgr = CATSessionManager.getSessionManager(getSession());
   // One "AdvEditor" command window is reused. An existing one is brought back with unstack
   // instead of opening a second.
   CATDocumentManager dmgr = cmgr.getCommandWindow("AdvEditor");
   if (dmgr == null) {
     dmgr = cmgr.newCommandWindow("AdvEditor", true);
   } else {
     dmgr.unstack();
   }
   // document is "column/table path with "!_" for '/'/filter", parsed by the advEditor* methods
   dmgr.activate(title, "" + col + "/" + CATUtilities.encode(advEditorSpecialChar, advEditorEncoderTab, getPath()) + '/' + advFilter);
   if (notifList != null && getRecordSupport() != null) {
     getRecordSupport().addEvent(this, "ShowAdvFilterEditor", new Object[] {new Integer(col), title, advFilter});
   }
   return true;
 }
 
 /**
  * activate a command in the table toolbar
  * @return true if the action was processed
  */
 public boolean _internalActivateToolbar(CATNotificationList notifList, String cmdID) {
   if (notifList != null) {
     getModel();
     _toolbarNotif.set(null, cmdID);
     notifList.add(this, _toolbarNotif);
     if (getRecordSupport() != null) {
       getRecordSupport().addEvent(this, "ActivateToolbar", new Object[] {cmdID});
     }
   }
   return true;
 }
 
 /**
  * set a selection by row keys
  * @param sel the keys of the rows to select
  */
 public boolean _internalSetSelectedKeys(CATNotificationList notifList, String[] sel) {
   // An empty array is normalized to null, so "no selection" has a single form for the comparisons
   // below.
   if (sel != null && sel.length == 0) {
     sel = null;
   }
   if ((_selectionMode | CATTable.LINE_SELECTION_MODE) == 0) return false;
   
   // Keys are sorted before they are stored, so the stored selection is kept in sorted order.
   if (sel != null) CATSortServices.sort(sel, CATSortServices.getStringComparator(true), false);
   
   // no selection before and after
   if ((_selectedKeys == null || _selectedKeys.length == 0) && (sel == null || sel.length == 0)) return false;
   // same selection
   if (_selectedKeys != null && sel != null &&
       sel.length == _selectedKeys.length) {
     // Same length and every new key already selected counts as the same selection. In that case
     // no notification is sent and nothing is recorded.
     boolean idem = true;
     for (int i = 0; i < sel.length; i++) {
       if (! isKeySelected(sel[i])) {
         idem = false;
         break;
       }
     }
     if (idem) return false;
   }
   // Index-based models are activated before the selection changes.
   if (_model != null && _model instanceof CATTableModel) _model.activate(getSession());
   
   _selectedKeys = sel;
   if (notifList != null) {
     notifList.add(this, getRowSelectNotification());
     if (getRecordSupport() != null) {
       String driverName = getRecordDriverName();
       // When the model names a record driver, the rows are recorded as driver criteria. Otherwise
       // they are recorded as externalized keys.
       Object[] crits = (driverName == null) ? null : getDriverMgr().getCriteriasFromKeys(this, _model, driverName, sel);
       if (crits != null) {
         getRecordSupport().addEvent(this, "DriverSetSelectedKeys", new Object[] {driverName, crits});
       } else {
         getRecordSupport().addEvent(this, "SetSelectedKeys", new Object[] {sel == null ? null : extKeys(sel)});
       }
     }
   }
   
   return true;
 }
 
 /**
  * driver version of _internalSetSelectedKeys.
  * @param crits the criterias of the rows to select
  */
 public boolean _internalDriverSetSelectedKeys(CATNotificationList notifList, String driverName, Object[] crits) throws Exception {
   String[] keys = getDriverMgr().getKeysFromCriterias(this, _model, driverName, crits);
   return _internalSetSelectedKeys(notifList, keys);
 }
 
 /**
  * @see CATDialog#_internalRecordState
  * records nothing for a CATTable
  */
 public void _internalRecordState(CATRecord record, boolean asDriver) {
 }
 
 /**
  * set a selection by row indexes
  * @param rows the rows to select
  */
 public boolean _internalSetSelectedRows(CATNotificationList notifList, int[] rows) {
   // rows must not be null. The loop reads its length.
   String[] keys = new String[rows.length];
   for (int i = 0; i < keys.length; i++) {
     keys[i] = Integer.toString(rows[i]);
   }
   return _internalSetSelectedKeys(notifList, keys);
 }
 
 private String getRecordDriverName() {
   if (_model instanceof CATIRecordDriverSupport) return ((CATIRecordDriverSupport)_model).getRecordDriverName();
   else return null;
 }
 
 private CATRecordDriverManager getDriverMgr() {
   // The driver manager is looked up from the session environment each time it is needed.
   return (CATRecordDriverManager) CATServerManager.getServer(getSession().getEnv(), "RecordDriverManager");
 }
 
 private CATIOdtKeyExternalizer getExternalizer() {
   if (_model instanceof CATIOdtKeyExternalizer) return (CATIOdtKeyExternalizer) _model;
   else return null;
 }
 
 private Object extCell(CATCellSelection input) {
   CATIOdtKeyExternalizer extern = getExternalizer();
   String abstract_name = null;
   String repo_name = null;
   
   if (extern != null) {
     abstract_name = extern.getKeyAbstractName(this, input._key);
     repo_name = extern.getKeyRepositoryName(this, input._key);
   }
   // When no externalizer or abstract name is available, the key is recorded under the abstract
   // name "key".
   if (abstract_name == null) abstract_name = "key";
   Object extKey = getRecordSupport().extData(abstract_name, input._key, repo_name);
   return new ScriptCell(extKey, input._column);
 }
 
 /**
  * Same key externalization as extCell, applied to each row key in turn.
  */
 private Object[] extKeys(String[] keys) {
   CATRecord recordSup = getRecordSupport();
   CATIOdtKeyExternalizer extern = getExternalizer();
   Object[] repkeys = new Object[keys.length];
   for (int i = 0; i < keys.length; i++) {
     String abstract_name = null;
     String repo_name = null;
     
     if (extern != null) {
       abstract_name = extern.getKeyAbstractName(this, keys[i]);
       repo_name = extern.getKeyRepositoryName(this, keys[i]);
     }
     if (abstract_name == null) abstract_name = "key";
     repkeys[i] = recordSup.extData(abstract_name, keys[i], repo_name);
   }
   return repkeys;
 }
 
}
