/*
 * Builds a reporting URL that queries event-log records, using a dialog with two tables over one
 * shared list of per-column entries. onCreate must run first: it fills `_fields` from the event
 * table definition (skipping its first column) plus the connection's extension fields, and both
 * table models then read and write that list by row index. Clicking a filter row loads that entry
 * into the edit widgets through `edit()`, and onSetSelect parses the widgets back into the same
 * entry through `update()`. Each change to the selections hides the query link, and onQuery
 * rebuilds the URL and shows the link again.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogError;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATMessageBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebLink;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.catjsyeventlog.CATEvent;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventManager;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventManagerImpl;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnDate;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnInteger;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Serves as the key table model for the filter table. Its keys are row indices written as strings,
 * so key "3" is the fourth entry of `_fields`.
 */
public class CATEventLogQueryController extends CATKeyTableModel {

  public CATTextField _SelectField;
  public CATComboBox _SelectComparator;
  public CATTextField _SelectValue;
  public CATComboBox _SelectEnum;

  public CATTable _SelectTable;
  public CATTable _ReturnTable;

  public CATTextField _SelectFormat;
  public CATTextField _OutDateFormat;
  public CATTextField _OutTimeFormat;
  public CATWebLink   _QueryLink;

  /**
   * These are the default output patterns. They are shown in the format text fields at creation,
   * and onQuery replaces them with whatever patterns the user has typed.
   */
  private SimpleDateFormat outDateFormat = new SimpleDateFormat("d/M/yy");
  private SimpleDateFormat outTimeFormat = new SimpleDateFormat("H:mm:ss");

  private ReturnFieldsModel _returnModel;
  private Vector _fields;

  /**
   * The comparator combo index also indexes `ALL_CMP_QUERY`. For example, index 2 shows "<=" and
   * is sent as "le", and the single "==" item at index 0 is sent as "eq".
   */
  private static String[] EQUAL_CMP_ITEMS = new String[] {"=="};
  private static String[] ALL_CMP_ITEMS = new String[] {"==", "<", "<=", ">=", ">"};
  private static String[] ALL_CMP_QUERY = new String[] {"eq", "lt", "le", "ge", "gt", "ne", "like"};

  public void onCreate(CATDialog dialog, CATNotification notif, Object data) {
    CATEventManagerImpl impl = CATEventManager.getImpl(dialog.getSession().getEnv());

    // Without a connection name the dialog is unstacked, a warning is shown, and the method
    // returns before any field list or table model is set up.
    if(impl.getConnectionName()==null) {
      CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialog);
      documentManager.unstack();
      documentManager.MessageBox("EventLog Services not initialized",
                           "EventLog Services has no connection definition. Cannot perform query.",
                           CATMessageBox.WARNING);
      return;
    }

    _fields = new Vector();
    CATColumn[] columns = CATEvent.getStaticTableDef().getColumns();
    // The loop starts at 1, so the first column of the table definition is never offered as a
    // field.
    for(int i=1 ; i<columns.length ; i++)
      _fields.addElement(new FieldSelection(columns[i]));

    String[] extensionFields = CATEvent.getExtensionFields(impl.getConnectionName());
    for(int i=0 ; i<extensionFields.length ; i++) {
      // Extension fields are always treated as string columns, so they only get the "=="
      // comparator and a free-text value.
      FieldSelection selection = new FieldSelection(new CATColumnString(extensionFields[i],0));
      _fields.addElement(selection);
    }

    // Starts with only equality, the enum combo hidden, and the field name read-only, because the
    // name is filled in by clicking a row.
    _SelectComparator.setItems(EQUAL_CMP_ITEMS);
    _SelectEnum.setVisibility(false);
    _SelectField.setEnable(false);

    _OutDateFormat.setText(outDateFormat.toPattern());
    _OutTimeFormat.setText(outTimeFormat.toPattern());
    // Keeps the link hidden until onQuery has built a URL.
    invalidateQuery();

    _returnModel = new ReturnFieldsModel(this);

    _SelectTable.setKeyModel(this);
    _SelectTable.setSelectionMode(CATTable.NO_SELECTION_MODE);
    _ReturnTable.setKeyModel(_returnModel);
    _ReturnTable.setSelectionMode(CATTable.NO_SELECTION_MODE);

    _ReturnTable.setToolbar(new CATSimpleMenuModel(_ReturnTable, new String[] {
            "SelectAllMI",
            "DeselectAllMI"
    }));
    // Routes the toolbar's SelectAllMI and DeselectAllMI commands to onToolbarCommand.
    _ReturnTable.addCallback(_ReturnTable.getToolbarNotification(),  this, "onToolbarCommand", null);
  }

  public void onToolbarCommand(CATDialog dialog, CATNotification notif, Object data) {
    CATMenuNotification mn = (CATMenuNotification) notif;
    if(mn.getCommand().equals("SelectAllMI")) {
      _returnModel.setSelectionAll(true);
      invalidateQuery();
    }
    else if(mn.getCommand().equals("DeselectAllMI")) {
      _returnModel.setSelectionAll(false);
      invalidateQuery();
    }
  }

  /**
   * Hides the query link. Handlers that change a selection call this, so the link only reappears
   * once onQuery rebuilds it from the current state.
   */
  private void invalidateQuery() {
    _QueryLink.setVisibility(false);
  }

  /**
   * Finds the first entry whose column name matches the read-only field name set by `edit()`. That
   * entry parses the edit widgets; a parse error shows a warning and leaves the entry unchanged.
   */
  public void onSetSelect(CATDialog dialog, CATNotification notif, Object data) {
    invalidateQuery();
    for(int i=0 ; i<_fields.size() ; i++) {
      FieldSelection selection = (FieldSelection) _fields.elementAt(i);
      if(selection._column.getName().equals(_SelectField.getText())) {
        try {
          selection.update();
        } catch(CATDialogError error) {
          CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialog);
          documentManager.MessageBox(error.getMessageClass(), error.getMessageDetails(), CATMessageBox.WARNING);
        }
        break;
      }
    }
  }

  public void onCellAction(CATDialog dialog, CATNotification source, Object data) {
    int column = ((CATCellActionNotification)source).getSelection()._column;
    int row    = ((CATCellActionNotification)source).getSelection()._row;
    // A click in column 0 toggles the filter flag, and unticking it also clears the value in
    // setState. A click in any column then loads the row into the edit widgets.
    if(column==0) {
      String sRow = Integer.toString(row);
      setState(sRow,column,!getState(sRow,column));
      invalidateQuery();
    }
    ((FieldSelection)_fields.elementAt(row)).edit();
  }

  public void onReturnCell(CATDialog dialog, CATNotification source, Object data) {
    int column = ((CATCellActionNotification)source).getSelection()._column;
    int row    = ((CATCellActionNotification)source).getSelection()._row;
    // Only column 0 of the return table holds a checkbox; it toggles whether the field appears in
    // the output.
    if(column==0) {
      String sRow = Integer.toString(row);
      _returnModel.setState(sRow,column,!_returnModel.getState(sRow,column));
      invalidateQuery();
    }
  }

  public void onQuery(CATDialog dialog, CATNotification notification, Object object) {
    StringBuffer url = new StringBuffer();

    url.append(CATServletManager.getURI(dialog.getSession(),"reporting"));
    url.append("?processor=com.lanvebex.catjsystem.catjsyadmin.CATEventLogQuery");
    // Patterns typed by the user replace the stored formats, and each is sent as the pattern
    // string the new format reports.
    outDateFormat = new SimpleDateFormat(_OutDateFormat.getText());
    url.append("&format.date="+outDateFormat.toPattern());
    outTimeFormat = new SimpleDateFormat(_OutTimeFormat.getText());
    url.append("&format.time="+outTimeFormat.toPattern());

    int count=0,returned=0;
    StringBuffer returnFields = new StringBuffer();
    for(int i=0 ; i<_fields.size() ; i++) {
      FieldSelection selection = (FieldSelection) _fields.elementAt(i);
      if(selection._selected) {
        // A selected entry with no value, or an empty string, stops the whole query with an info
        // box, so the link stays hidden.
        if(selection._value==null || (selection._value instanceof String && ((String)selection._value).length()==0) ) {
          CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialog);
          documentManager.MessageBox("Select Value undefined",
                                     "Value for parameter ["+selection._column.getName()+"] is not defined.",
                                     CATMessageBox.INFO);
          return;
        }
        // For example, a selected Integer field with comparator index 3 and value 5 appends
        // "&select.<name>.ge=5". Date values are first formatted with the default date-time
        // format, then URL-encoded.
        url.append("&select."+selection._column.getName()+"."+ALL_CMP_QUERY[selection._comparator]+"="+URLEncoder.encode(selection.serializeValue()));
        count++;
      }
      if(selection._returned) {
        // A comma goes before every name except the first, so three returned fields give "a,b,c".
        // The parameter is added only when at least one field is returned.
        if(returned!=0)
          returnFields.append(",");
        returnFields.append(selection._column.getName());
        returned++;
      }
    }

    if(returned>0)
      url.append("&format.fields="+returnFields.toString());

    System.out.println("URL: "+url.toString());
    _QueryLink.setURL(url.toString());
    _QueryLink.setVisibility(true);
  }


  ///////////////////////////////////////////////////////////////////////////////////
  // Implementation of CATKeyTableModel
  ///////////////////////////////////////////////////////////////////////////////////

  public int     getKeyCount       ()               { return _fields.size(); }
  /**
   * The four columns are field name, type, comparator and value.
   */
  public int     getColumnCount    ()               { return 4; }
  public void    setEnable         (String s,int c,boolean b) {}
  public boolean getEnable         (String s,int c) { return true; }
  public String  getImage          (String s,int c) { return ""; }
  public String  getLink           (String s,int c) { return null; }
  /**
   * Fills the requested slice with consecutive row indices, so start 10 gives keys "10", "11", and
   * so on.
   */
  public void    getKeys           (int start,String keys[]) { for(int i=0 ; i<keys.length ; i++) keys[i] = Integer.toString(i+start); }

  /**
   * Parses the key back into a row index and picks the text for the column. Columns outside 0 to 3
   * return null.
   */
  public String  getCell           (String sRow,int column) {
    int row = Integer.parseInt(sRow);
    FieldSelection selection = (FieldSelection)_fields.elementAt(row);
    if(column==0)      return selection._column.getName();
    else if(column==1) return selection.getDisplayType();
    else if(column==2) return selection.getComparatorString();
    else if(column==3) return selection.getDisplayValue();
    return null;
  }

  public boolean getState(String sRow,int column) {
    if(column==0) return ((FieldSelection)_fields.elementAt(Integer.parseInt(sRow)))._selected;
    return false;
  }

  /**
   * Unticking a filter discards its value, so its value cell shows empty and onQuery won't need
   * it.
   */
  public void setState(String sRow,int column,boolean state) {
    if(column==0) {
      FieldSelection selection = (FieldSelection)_fields.elementAt(Integer.parseInt(sRow));
      selection._selected = state;
      if(state==false)
        selection._value = null;
    }
  }

  public int     getType           (String s, int c)   { return (c==0)?2:0; }
  /**
   * Each title is looked up through the table's NLS, falling back to the English word.
   */
  public String  getColumnTitle    (int column)        { return (column==0)?_SelectTable.getNLS("Field","Field"):
                                                                 ( (column==1)?_SelectTable.getNLS("Type","Type"):
                                                                 ( (column==2)?_SelectTable.getNLS("Comparator","Comparator"):
                                                                 ( (column==3)?_SelectTable.getNLS("Value","Value"):"" ) ) ); }


  /**
   * Holds one column's filter and output state. It is an inner class because `edit()` and
   * `update()` drive the controller's widgets directly.
   */
  class FieldSelection {
    public CATColumn _column;
    public boolean   _selected   = false;
    public boolean   _returned   = false;
    /**
     * Index into both `ALL_CMP_ITEMS` and `ALL_CMP_QUERY`.
     */
    public int       _comparator = 0;
    /**
     * Holds an Integer, a Date, the enum combo selection or a String, depending on the column
     * class; it stays null until `update()` succeeds.
     */
    public Object    _value;

    public FieldSelection(CATColumn column) { _column = column; }

    public String getComparatorString() { return ALL_CMP_ITEMS[_comparator]; }
    public String getDisplayValue() {
       if(_value==null)
         return "";
       return _value.toString();
    }
    public String serializeValue() {
      if(_value==null)
        return null;
      else
      if(_value instanceof Date)
        return DateFormat.getDateTimeInstance().format((Date)_value);
      else
        return _value.toString();
    }
    /**
     * Keeps the text after "CATColumn" (9 characters), so a class named "...CATColumnInteger"
     * shows as "Integer". A class name without it is shown in full.
     */
    public String getDisplayType() {
      String type = _column.getClass().getName();
      int idx = type.indexOf("CATColumn");
      if(idx>=0) type = type.substring(idx+9);
      return type;
    }
    public void edit() {
      _SelectField.setText(_column.getName());
      String value = getDisplayValue();
      // Enum columns pick their value from a combo of the column's items instead of typing it.
      if(_column instanceof CATEvent.CATColumnEnum) {
        _SelectValue.setVisibility(false);
        _SelectEnum.setVisibility(true);
        _SelectEnum.setItems(((CATEvent.CATColumnEnum)_column).getItems());
        _SelectEnum.setSelection(value);
      }
      else {
        _SelectValue.setVisibility(true);
        _SelectEnum.setVisibility(false);
        _SelectValue.setText(value);
      }
      // Only Integer and Date columns offer ordering comparators; every other column offers "=="
      // alone.
      if(_column instanceof CATColumnInteger || _column instanceof CATColumnDate) {
        _SelectComparator.setItems(ALL_CMP_ITEMS);
        _SelectComparator.setSelection(_comparator);
      }
      else {
        _SelectComparator.setItems(EQUAL_CMP_ITEMS);
        _SelectComparator.setSelection(_comparator);
      }
      if(_column instanceof CATColumnDate) {
        // The date input pattern is reset to "d/M/yy" on each edit, not remembered per field.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yy");
        _SelectFormat.setText(dateFormat.toPattern());
        _SelectFormat.setEnable(true);
      }
      else {
        _SelectFormat.setText(getDisplayType());
        _SelectFormat.setEnable(false);
      }
    }
    /**
     * On success the entry becomes selected. The string branch leaves `_comparator` as it was.
     */
    public void update() throws CATDialogError {
      if(_column instanceof CATColumnInteger) {
        try {
          // If the text is not an integer, a NumberFormatException is turned into a dialog error
          // before `_value` changes.
          _value = new Integer(_SelectValue.getText());
          _selected = true;
          _comparator = _SelectComparator.getSelectionIndex();
        } catch(NumberFormatException e) {
          throw new CATDialogError("Wrong Type","Value must be of type Integer");
        }
      }
      else
      if(_column instanceof CATEvent.CATColumnEnum) {
        _value = _SelectEnum.getSelection();
        _selected = true;
        _comparator = _SelectComparator.getSelectionIndex();
      }
      else
      if(_column instanceof CATColumnDate) {
        try {
          // The user's pattern is used for parsing. An invalid pattern raises
          // IllegalArgumentException ("Wrong Format"), and text that doesn't match raises
          // ParseException ("Wrong Type").
          SimpleDateFormat dateFormat = new SimpleDateFormat(_SelectFormat.getText());
          _value = dateFormat.parse(_SelectValue.getText());
          _comparator = _SelectComparator.getSelectionIndex();
          _selected = true;
        } catch(ParseException e) {
          throw new CATDialogError("Wrong Type","Value must be of type Date");
        } catch(IllegalArgumentException e) {
          throw new CATDialogError("Wrong Format","Date input format is not valid");
        }
      }
      else {
        _value = _SelectValue.getText();
        _selected = true;
      }
    }
  }

  /**
   * Provides the one-column model for the return table. It reads and writes `_returned` on the
   * controller's shared field list, using the same row-index keys.
   */
  static class ReturnFieldsModel extends CATKeyTableModel {
    private final CATEventLogQueryController controller;

    public ReturnFieldsModel(CATEventLogQueryController controller) { this.controller=controller; }

    /**
     * Sets every entry's return flag, then refreshes the table so all checkboxes redraw.
     */
    public void setSelectionAll(boolean select) {
      for(int i=0 ; i<controller._fields.size() ; i++) {
        FieldSelection selection = (FieldSelection) controller._fields.elementAt(i);
        selection._returned = select;
      }
      refreshContent();
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Implementation of CATKeyTableModel
    ///////////////////////////////////////////////////////////////////////////////////

    public int     getKeyCount       ()               { return controller._fields.size(); }
    public int     getColumnCount    ()               { return 1; }
    public void    setEnable         (String s,int c,boolean b) {}
    public boolean getEnable         (String s,int c) { return true; }
    public String  getImage          (String s,int c) { return ""; }
    public String  getLink           (String s,int c) { return null; }
    public void    getKeys           (int start,String keys[]) { for(int i=0 ; i<keys.length ; i++) keys[i] = Integer.toString(i+start); }

    public String  getCell           (String sRow,int column) {
      int row = Integer.parseInt(sRow);
      FieldSelection selection = (FieldSelection)controller._fields.elementAt(row);
      if(column==0)      return selection._column.getName();
      return null;
    }

    public boolean getState(String sRow,int column) {
      // Reports the return flag, not the filter flag the select table uses.
      if(column==0) return ((FieldSelection)controller._fields.elementAt(Integer.parseInt(sRow)))._returned;
      return false;
    }

    public void setState(String sRow,int column,boolean state) {
      if(column==0) {
        FieldSelection selection = (FieldSelection)controller._fields.elementAt(Integer.parseInt(sRow));
        selection._returned = state;
      }
    }

    public int     getType           (String s, int c)   { return (c==0)?2:0; }
    /**
     * Borrows the NLS lookup of the controller's select table for its only title.
     */
    public String  getColumnTitle    (int column)        { return (column==0)?controller._SelectTable.getNLS("Field","Field"):""; }

  }



}
