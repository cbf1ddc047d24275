/*
 * Drives a recording of one command window, chosen by the dialog's document name. Once the
 * window's record support has started, the user can activate commands, write comments, dump a full
 * state check and stop. _recordRoot and _record are set only when onCreate runs to its end, and
 * the other handlers check them first, so without a named, existing window they do nothing.
 * Windows opened later join the same record through the onNewWindow callback. onStop detaches the
 * record from every window before unstacking the dialog.
 */
package com.lanvebex.catjsystem.catjsyadmin;

public class CATODTController
{
  public com.lanvebex.catjdialog.CATTable     _Commands;
  public com.lanvebex.catjdialog.CATTextField _CommentArea;
  
  /**
   * Lists dialog command names: the keys are the ".XMLDlg" file names under resources/dialog of
   * CATInstallPath, searched again on every count or key request. start must run before either,
   * because it supplies the session.
   */
  private static class CommandTableModel extends com.lanvebex.catjdialog.CATKeyTableModel
  {
    public int    getColumnCount() { return 1; }
    public int    getKeyCount()     { return com.lanvebex.catjsystem.CATUtilities.
  																				 searchFileNames(_Session.getEnv().getValue("CATInstallPath", null), 
    																											 "resources/dialog", ".XMLDlg").length; }
    
    public String getColumnTitle(int col) { return "Command Name"; }
    
    public String   getCell(String key, int col) { return key; }
    
    public void   getKeys(int startIndex, String keys[])
    {
      // Copies keys.length names starting at startIndex, so startIndex + keys.length must not
      // exceed getKeyCount().
      java.lang.System.arraycopy
      (com.lanvebex.catjsystem.CATUtilities.
        searchFileNames(_Session.getEnv().getValue("CATInstallPath", null), 
												"resources/dialog", ".XMLDlg"),
        startIndex, keys, 0, keys.length);
    }
  	
    
    public void start (com.lanvebex.catjsystem.CATSession s) {
  		_Session = s;
  	}
  	public void stop  (com.lanvebex.catjsystem.CATSession s) {}
  	
  	private com.lanvebex.catjsystem.CATSession _Session;
    
  	private CATODTController     controller = null;
    private CommandTableModel(CATODTController ctrl) { controller = ctrl; }
}
  
  public void onCreate(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
    _Commands.setKeyModel(new CommandTableModel(this));

    // On recupere le contexte an s'enregistrant au ODTCommandWindow.
    // ENFORCED
    String catName = com.lanvebex.catjdialog.CATDocumentManager.getDocument(dialog);
    // Without a document name the table still lists commands, but the recording fields stay null.
    if ((catName == null) || (catName.length() == 0))
    	return;

    // Non ENFORCED
    
    com.lanvebex.catjdialog.CATSessionManager manager = 
			com.lanvebex.catjdialog.CATSessionManager.getSessionManager(dialog.getSession());
    _recordRoot = manager.getCommandWindow(catName);
    if (_recordRoot == null)
	    return;
	  
    _record = _recordRoot.getRecordSupport();
    // The callback registered next hands this same _record to every new window, so all windows
    // write to one record.
    _record.recordNewSessionManager();
    
    manager.addCallback(manager.getNewWindowNotification(), this, "onNewWindow", null);
  }
  
  private com.lanvebex.catjdialog.CATRecord             _record;
  private com.lanvebex.catjdialog.CATDocumentManager	_recordRoot;
  
  public void onNewWindow(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  	((com.lanvebex.catjdialog.CATSessionManager.CATNewWindowNotification)action).getWindow()._internalSetRecordSupport(_record);
  }
  
  public void onCommand(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  	// ENFORCED CHECK
  	if (_recordRoot == null)
  		return;
  
  	// Activates the selected command's key on the recorded window.
  	if (_Commands != null)
	    _recordRoot._internalDoActivate(true,_Commands.getSelection()._key, "");
  }
  
  public void onComment(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  	// ENFORCED CHECK
  	if (_recordRoot == null)
  		return;
  
    _record.writeComment(_CommentArea.getText());
    // The text area is cleared after writing, so each comment is recorded once.
    _CommentArea.setText("");
  }
  
	public void onCheck(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
	{
  	// ENFORCED CHECK
  	if (_recordRoot == null)
  		return;
		if (_record == null)
			return;
	  
    // The two comments bracket the state dump in the record.
    _record.writeComment("Full command check");
    _recordRoot._internalRecordState(_record,true);
    _record.writeComment("end of check");
	}
  
	public void onStop(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
	{
		if (_record != null)
		{
			_record.close();
			_record = null;
			
			// On enleve TOUS les recordWriters partout.
	    com.lanvebex.catjdialog.CATDocumentManager[] all = 
	    	com.lanvebex.catjdialog.CATSessionManager.getSessionManager(dialog.getSession()).getAllCommandWindows();
	    for (int dmIdx = 0; dmIdx < all.length; dmIdx++)
	      all[dmIdx]._internalSetRecordSupport(null);
			
	    java.lang.System.gc();
		}
		
		// Unstacking runs even when no record was open.
		com.lanvebex.catjdialog.CATDocumentManager.getDocumentManager(dialog).unstack();
	}

}
