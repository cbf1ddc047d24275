package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Exports a CATTable as tab-separated text for Excel, or as comma-separated CSV.
 */
public class CATTableExport extends CATIReportingProcessor
{
  private static CATIMonitor _trace = CATMonitorManager.get("CATTableReport");
  private final char _tabSepChar = '\t';
  private final char _commaSepChar = ',';
  private final char _retChar = '\n';
  private final char _dbQuoteChar = '"';
  private final char[] _spChars = new char[]{'\t','\n','\r'};
  private String _mimetype = "application/vnd.ms-excel";
  private char _sepChar = _tabSepChar;

 // String utilities *** START ***
  private String getDocMgrName(String dlgPath)
  {
    StringTokenizer path2 = new StringTokenizer(dlgPath, "/");
    if (path2.hasMoreTokens())
      return path2.nextToken();
    return null;
  }
  
  private byte[] encode(String str)
  {
    boolean doEscape = false;
    if (str == null){
      // A null cell is written as four spaces.
      return new String("    ").getBytes();
    }
    if (_sepChar == _commaSepChar){
      // Quoting applies only in comma mode, and only when the value contains a comma.
      doEscape = str.indexOf(_commaSepChar) > -1 ? true : false;
    }
    StringBuffer sb = new StringBuffer(str.length());
    if(doEscape){
      sb.append(_dbQuoteChar);
    }
    for(int i = 0; i < str.length(); i++)
    {
      switch(str.charAt(i)){
      // Quotes are doubled only inside a quoted value, never as the first or last character. For
      // example, a,"b" becomes "a,""b"".
      case _dbQuoteChar: sb.append(_dbQuoteChar);
        if (doEscape && i!=0 && i!=str.length()-1)
          sb.append(_dbQuoteChar);
        break; 
      default: sb.append(str.charAt(i));
        // The closing quote is appended after the last character only on the default branch. A
        // value ending in a quote therefore gets no closing quote.
        if(doEscape && (i == str.length()-1)){
          sb.append(_dbQuoteChar);
        }
      }
    }
    // The bytes use the platform default charset.
    return sb.toString().getBytes();
  }
  // *** END ***

  // Constructor ----------------------------------------------------------------------
  public CATTableExport(CATSession session, Hashtable params)
  {
    super(session, params);
    String isWIN = (String) getParameters().get("iswindows");
    // Only an explicit FALSE switches to CSV. A missing value keeps Excel with tabs.
    if(isWIN!= null && isWIN.equalsIgnoreCase("FALSE")){
      _mimetype = "text/csv";
      _sepChar = _commaSepChar;
    }
  }

  //
  // Overridden methods ===================================================
  // 

  // This method provides the MIME type of the resulting dataset.
  public String getReportMIMEType() {
    return _mimetype;
  }

  // A pointer to an object embedding the table to be exported is given to the 
  // CATTableExport instance through a parameter named "dialog".
  // A tab character (or a comma when "iswindows" is FALSE) is used as a cell separator.
  public void makeReport(OutputStream os)
    throws IOException
  {
    String dialogPath = (String) getParameters().get("dialog");
    if (dialogPath == null) {
      _trace.traceText("Error: no 'dialog' parameter.");
      return;
    }

    CATSessionManager mngr = CATSessionManager.getSessionManager(getSession());
    if (mngr == null) {
      _trace.traceText("Error: no JDialog session initiated.");
      return;
    }

    // retrieve document manager name
    String cmdName = getDocMgrName(dialogPath);
    if (cmdName == null) {
      _trace.traceText("Error: 'dialog' parameter is invalid.");
      return;
    }

    // retrieve document manager
    CATDocumentManager cmd = mngr.getCommandWindow(cmdName);
    if (cmd == null) {
      _trace.traceText("Error: could not retreive root DocumentManager '"+cmdName+"'.");
      return;
    }

    // retrieve dialog
    CATDialog tableW = cmd.search(dialogPath);
    if (tableW == null) {
      _trace.traceText("Error: could not retreive dialog associated to '"+dialogPath+"'.");
      return;
    }

    // type-check and retreive model
    if (!(tableW instanceof CATTable)) {
      _trace.traceText("Error: dialog "+tableW+" is not a CATTable.");
      return;
    }
    CATTable table = (CATTable)tableW;
    CATKeyTableModel model = table.getKeyModel();

    //
    // Get settings
    //
    int rowCount = model.getKeyCount();
    String[] rowKeys = new String[rowCount];
    // All row keys are fetched at once, starting at index 0.
    model.getKeys(0, rowKeys);
    int[] cols = null;
    int colCount = 0;
    CATSetting setr = table._internalGetPrefsRepo();
    if (setr == null){
    	setr = new CATSetting(table.getSession().getEnv(), false);
    }
    // setr is never null at this point, so columns always come from the displayed order and cols
    // is set before the loops use it.
    if (setr == null)
    {
      colCount = model.getColumnCount();
    }
    else
    {
      // Get displayed columns order
      cols = CATJDialogPrefs.getDisplayedColsOrder(setr, table, model);
      colCount = cols.length;
    }

    // Section 1 - Dump table HEADER
    for(int j=0; j<colCount; j++)
    {
      String title = model.getColumnTitle(cols[j]);
      
      if(j > 0) os.write(_sepChar);

      // Each title and cell gets a leading space, which means the null check in encode is never
      // reached.
      os.write(encode(" "+title));
    }
    os.write(_retChar);

    // Section 2 - Dump table rows
    for(int i=0; i<rowCount; i++)
    {
      // Collect all columns in row
      for(int j=0; j<colCount; j++)
      {
        int c = cols[j];

        if(j > 0) os.write(_sepChar);

        // Tabs, newlines and carriage returns become spaces before encoding, so a cell can never
        // break a row or split into two columns.
        os.write(encode(ReplaceSpecialChars(" "+model.getCell(rowKeys[i], c))));
      }
      os.write(_retChar);
    }
  }

  // Replace special EXCEL characters, as carriage return, by space
  // They corrupt the processing and prevent to handle it right.
  private String ReplaceSpecialChars(String str)
  {
    for(int i=0; i<_spChars.length; i++)
      str = str.replace(_spChars[i],' ');

    return str;
  }
}
