/*
 * Dialog controller that lets a user switch named traces on and off through a one-column check-box
 * table. On creation it installs a key model over the table, and clicking a cell flips the trace
 * whose name is that row's key. The model is then refreshed so each box is redrawn from the
 * trace's current state.
 */
package com.lanvebex.catjadministration;

import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjsystem.CATTrace;

import java.util.Vector;

/**
 * Trace activation.
 */
public class CATJadTrace {
  public com.lanvebex.catjdialog.CATTable _Traces;  

  public void onCLOSE(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification notification, Object userValues) {
    CATDocumentManager.getDocumentManager(dialog).unstack();
  }

  public void onCreate(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification notification, Object userValues) {    
    _Traces.setKeyModel(new TraceTableModel());
    _Traces.setSelectionMode(com.lanvebex.catjdialog.CATTable.NO_SELECTION_MODE);
  }
  
  public void onCellSelection(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification notification, Object userValues) {    
    // The selection key is a trace name handed out by getKeys, so the trace is looked up by it
    // directly.
    CATTrace trace = CATTrace.getTrace(((com.lanvebex.catjdialog.CATCellActionNotification)notification).getSelection()._key);
    trace.activate(!trace.isActivated());
    // Refreshing makes the table call getState again, so the clicked box shows the new state.
    _Traces.getKeyModel().refreshContent();
  }

  // Lists the known traces, sorted by name, with a check box showing whether each one is active.
  private class TraceTableModel extends com.lanvebex.catjdialog.CATKeyTableModel {
    private TraceTableModel() {}
    /**
     * Copies ks.length sorted names starting at row i; this needs start to have run first.
     */
    public void getKeys(int i,String[] ks) { System.arraycopy(_traces,i,ks,0,ks.length); }
    public String getCell(String k,int c) { return k; }
    public int getColumnCount() { return 1; }
    public String getColumnTitle(int c) {  return _Traces.getNLS("TraceName.Title","Trace Name"); }
    public int getKeyCount() { return _traces.length; }
    public int getType(String k ,int c) { return tCHECK; }
    public boolean getState(String k ,int c) { return CATTrace.getTrace(k).isActivated(); }
    /**
     * Takes a sorted snapshot of the trace names, so traces created later stay hidden until start
     * runs again.
     */
    public void start(com.lanvebex.catjsystem.CATSession s) { 
      _traces = CATTrace.getTraces(); 
      Vector v = new Vector(_traces.length);
      for(int i=0; i<_traces.length; i++) { v.addElement(_traces[i]); }
      com.lanvebex.catjsystem.CATUtilities.sort(v);
      _traces = new String[v.size()];
      v.copyInto(_traces);
    }
    public void stop(com.lanvebex.catjsystem.CATSession s) { _traces = null; }
    private String[] _traces;
  } 
}
