/*
 * Turns one recording into a portal over many command windows. onCreate takes the record support
 * away from the window named by the dialog's document, starts a stacker session manager on it and
 * moves it to the "STACK" window. It then lists every other command window in _DocMgrs. Selecting
 * a row through onRecordMgr attaches that window to the shared record or detaches it, writing an
 * activation entry when attaching. Comment, check and stop act on all windows that currently hold
 * record support. _record stays null until onCreate passes its early returns, and those handlers
 * do nothing until then.
 */
package com.lanvebex.catjsystem.catjsyadmin;

public class CATODTPortalController
{
  public com.lanvebex.catjdialog.CATTable     _DocMgrs;
  public com.lanvebex.catjdialog.CATTextField _CommentArea;
  
  /**
   * Rows are the names of the session's command windows captured in start, minus those in the
   * controller's _excludeMgrs, so _excludeMgrs must be set before the model starts. stop drops the
   * list.
   */
  private static class DocumentManagersModel extends com.lanvebex.catjdialog.CATKeyTableModel
  {
    /**
     * Copies keys.length names from startIndex on.
     */
    public void   getKeys(int startIndex, String keys[]) { java.lang.System.arraycopy(_names, startIndex, keys, 0, keys.length); }
    
    public int     getColumnCount() { return 1; }
    public int     getKeyCount()    { return _names.length; }
    public String getColumnTitle(int col) { return controller._DocMgrs.getNLS("Portlets","Record Portlets"); }

    /**
     * For frames and boxes, shows the active command's title followed by its name in parentheses.
     * Any other dialog shows its bare name, and the window's own name is shown when no command is
     * active.
     */
    public String   getCell(String key, int col) {
    	com.lanvebex.catjdialog.CATDocumentManager dm = controller.getDocMgr(key);
    	com.lanvebex.catjdialog.CATDialog d = dm.getActiveCommand();
    	if (d == null)
	      return dm.getName();
	    else
	    {
	    	String s = null;
	    	if (d instanceof com.lanvebex.catjdialog.CATDialogFrame)
	    		s = "" + ((com.lanvebex.catjdialog.CATDialogFrame)d).getTitle() + " (" + d.getName() + ")";
	    	else if (d instanceof com.lanvebex.catjdialog.CATDialogBox)
	    		s = "" + ((com.lanvebex.catjdialog.CATDialogBox)d).getTitle() + " (" + d.getName() + ")";
	    	else
	    		s = d.getName();
	    	
	    	return s;
	    }
    }

    /**
     * Type 2 pairs with getState, which reports true while the window holds record support.
     */
    public int  getType(String key, int col) {
      return 2;
    }

    public boolean getState(String key, int col) {
      return controller.getDocMgr(key).getRecordSupport() != null;
    }

    
    public void start(com.lanvebex.catjsystem.CATSession s)
    { 
    	java.util.Vector names = new java.util.Vector();
    	com.lanvebex.catjdialog.CATDocumentManager[] all = 
    		com.lanvebex.catjdialog.CATSessionManager.getSessionManager(controller._DocMgrs.getSession()).getAllCommandWindows();
    	for (int dmIdx = 0; dmIdx < all.length; dmIdx++)
    	{
  	  	if (!controller._excludeMgrs.contains(all[dmIdx].getName()))
  		  	names.addElement(all[dmIdx].getName());
    	}
    	
      _names = new String[names.size()];
      names.copyInto(_names);
    }
    
    public void stop(com.lanvebex.catjsystem.CATSession s) { _names = null; }
    
    private String[] _names;
  	
    private CATODTPortalController     controller = null;
    private DocumentManagersModel(CATODTPortalController ctrl) { controller = ctrl; }
}
  
  public void onCreate(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
    // On recupere le contexte an s'enregistrant au ODTCommandWindow.
    // ENFORCED
    String catName = com.lanvebex.catjdialog.CATDocumentManager.getDocument(dialog);
    if ((catName == null) || (catName.length() == 0))
    	return;

    // Non ENFORCED
    com.lanvebex.catjdialog.CATDocumentManager dm = getDocMgr(catName);
    if (dm == null)
	    return;
	  
	  // on prend le recordSupport de la map.
	  // on enleve le document manager.
    _record = dm.getRecordSupport();
    // The record is removed from the source window, so that window no longer writes to it, and is
    // then handed to STACK.
    dm._internalSetRecordSupport(null);
  
    // on cree un new SM.
    _record.recordNewStackerSessionManager();
    
    // on remet le RecordSupport sur le document Manager stacker.
    getDocMgr("STACK")._internalSetRecordSupport(_record);

    // The exclusions are the source window, STACK and the window showing this dialog, so the user
    // can toggle recording only on other windows.
    _excludeMgrs = new java.util.Vector();
    _excludeMgrs.addElement(catName);
    _excludeMgrs.addElement("STACK");
    String name = com.lanvebex.catjdialog.CATDocumentManager.getDocumentManager(dialog).getName();
    _excludeMgrs.addElement(name);
    
    _DocMgrs.setKeyModel(new DocumentManagersModel(this));
	  _DocMgrs.setToolbar(new com.lanvebex.catjdialog.CATSimpleMenuModel(_DocMgrs,_commands));
  }
   
  private com.lanvebex.catjdialog.CATDocumentManager getDocMgr(String name)
  {
    return com.lanvebex.catjdialog.CATSessionManager.getSessionManager(_DocMgrs.getSession()).
      getCommandWindow(name);
  }

  private com.lanvebex.catjdialog.CATRecord            _record;
  static private String[] _commands = {"Refresh"};
  private java.util.Vector                            _excludeMgrs;
  
  public void onRecordMgr(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
    // Acts as a toggle: a window that is recording is detached and nothing is written.
    com.lanvebex.catjdialog.CATDocumentManager dm = getDocMgr(((com.lanvebex.catjdialog.CATCellActionNotification)action).getSelection()._key);
    if (dm.getRecordSupport() != null)
    {
      dm._internalSetRecordSupport(null);
    	return;
    }

    com.lanvebex.catjdialog.CATDialog d = dm.getActiveCommand();
    // With no active command, both the command name and its document are passed as null.
    String cmd = d == null ? null : d.getName();
    String ctx = d == null ? null : com.lanvebex.catjdialog.CATDocumentManager.getDocument(d);
  	_record.recordActivate(dm, cmd, ctx);
  	// The activation entry is written before attaching, so the record begins with the window's
  	// current command.
  	dm._internalSetRecordSupport(_record);
  }
  
  public void onComment(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  	// ENFORCED CHECK
  	if (_record == null)
  		return;
  
    _record.writeComment(_CommentArea.getText());
    _CommentArea.setText("");
  }
 
  public void onCheck(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  	// ENFORCED CHECK
  	if (_record == null)
  		return;

    com.lanvebex.catjdialog.CATDocumentManager[] all = 
    	com.lanvebex.catjdialog.CATSessionManager.getSessionManager(dialog.getSession()).getAllCommandWindows();
    // Only windows that currently hold record support are checked, each between a start and an end
    // comment carrying its name.
    for (int dmIdx = 0; dmIdx < all.length; dmIdx++)
  		if (all[dmIdx].getRecordSupport() != null)
  		{
  	    _record.writeComment("Full command check of Manager " + all[dmIdx].getName());
  	    all[dmIdx]._internalRecordState(_record,true);
  	    _record.writeComment("end of check of Manager " + all[dmIdx].getName());
  		}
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
	    // Detaches every window still holding record support, not only those toggled here, before
	    // the gc request and the unstack.
	    for (int dmIdx = 0; dmIdx < all.length; dmIdx++)
	      if (all[dmIdx].getRecordSupport() != null)
	        all[dmIdx]._internalSetRecordSupport(null);
	      
	    java.lang.System.gc();
		}
		
		// Unstacks whether or not a record was open.
		com.lanvebex.catjdialog.CATDocumentManager.getDocumentManager(dialog).unstack();
	}
}
