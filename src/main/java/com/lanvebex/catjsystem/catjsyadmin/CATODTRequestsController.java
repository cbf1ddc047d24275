/*
 * Lets the user annotate and end the request recording bound to the dialog's session. Both
 * handlers fetch the record from the session on every call rather than keeping it, and return
 * early when none exists.
 */
package com.lanvebex.catjsystem.catjsyadmin;

public class CATODTRequestsController
{
  public com.lanvebex.catjdialog.CATTextField _CommentArea;
  
  public void onCreate(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  }
   
  public void onComment(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  	// ENFORCED CHECK
  	com.lanvebex.catjsystem.catjsyhttprecord.CATRequestsRecord r = 
  		com.lanvebex.catjsystem.catjsyhttprecord.CATRequestsRecord.
  		get(dialog.getSession());
  		
  	if (r == null)
  		return;
  
    r.writeComment(_CommentArea.getText());
    _CommentArea.setText("");
  }
 
	public void onStop(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
	{
  	com.lanvebex.catjsystem.catjsyhttprecord.CATRequestsRecord r = 
  		com.lanvebex.catjsystem.catjsyhttprecord.CATRequestsRecord.get(dialog.getSession());
  		
  	// Without a record this returns before unstack, so the dialog is unstacked only after a record
  	// has been closed.
  	if (r == null)
  		return;

			r.close();
			r = null;
	    java.lang.System.gc();
		
		com.lanvebex.catjdialog.CATDocumentManager.getDocumentManager(dialog).unstack();
	}
}
