/*
 * Shows a session's message history in a table and opens details for one message. The two static
 * entry points send a CATShowMessageNotification through the session hookup. A viewer that is the
 * active command takes it in onHookupMessage, starts following that notification's message area
 * and consumes it. If no viewer consumes it, the entry point opens or creates the "MsgWin" window,
 * activates "MessagesHistory" and sends the notification again. The inner table model reads every
 * row from the current _area, so each change of area or new message ends in refreshContent.
 */
package com.lanvebex.catjdialog;

/**
 * CATMessagesHistory is the standard message history viewer.
 */
public class CATMessagesHistory {
	/**
	 * Must be non-null before onCreate, which installs the table model, height, link callback and
	 * selection mode on it.
	 */
	public CATTable _History;

	// The MessageArea associated to the Messages History Viewer
	private CATMessageArea _area;
	/**
	 * Set in onCreate; onHookupMessage compares it with the active command to decide whether this
	 * viewer should answer.
	 */
	private CATDialog _dialog;

    /**
     * Rank names one message in the area's history, and a viewer opens its details. The steps
     * match showMessagesHistory apart from the rank.
     */
    public static void showMessageDetails(CATMessageArea msgArea, int rank){
       	CATShowMessageNotification notif =
	           new CATShowMessageNotification(msgArea,rank);
       	CATHookup hookup = CATHookup.getHookup(msgArea.getSession());
       	hookup.sendNotification(notif);
	    // Consumed means a viewer in the active frame has already switched to this area and
	    // handled the request.
	    if (notif.isConsumed()) return;

       	CATSessionManager sessionMngr = CATSessionManager.getSessionManager(msgArea.getSession());
       	CATDocumentManager window =
	           sessionMngr.getCommandWindow("MsgWin");
       	if (window == null)
	           window = sessionMngr.newCommandWindow("MsgWin",true);
       	// Activating "MessagesHistory" can create a viewer, whose onCreate registers the hookup
       	// listener, so the second send below reaches it.
       	window.activate("MessagesHistory",null);
	    // Send again the notification for Messages History WKF
	    hookup.sendNotification(notif);
    }


    /**
     * Rank -1 gives the "ShowMsgHistory" notification, so the viewer only refreshes the list and
     * opens no details.
     */
    public static void showMessagesHistory(CATMessageArea msgArea){
       	CATShowMessageNotification notif =
	           new CATShowMessageNotification(msgArea,-1);
       	CATHookup hookup = CATHookup.getHookup(msgArea.getSession());
       	hookup.sendNotification(notif);
	    if (notif.isConsumed()) return;

       	CATSessionManager sessionMngr = CATSessionManager.getSessionManager(msgArea.getSession());
       	CATDocumentManager window =
	           sessionMngr.getCommandWindow("MsgWin");
       	if (window == null)
	           window = sessionMngr.newCommandWindow("MsgWin",true);
       	window.activate("MessagesHistory",null);
	    // Send again the notification for Messages History WKF
	    hookup.sendNotification(notif);
    }

	/**
	 * Prints the message, detaches the table model and stops following the current area, leaving
	 * the viewer with no area.
	 */
	public void  error(String message){

		System.out.println(message);
		_History.setKeyModel(null);
		if (_area != null) {
			_area.removeCallback(_area.getDestroyNotification(),this,"onDestroyMsgArea",null);
			_area.removeCallback(_area.getMessageNotification(),this,"onNewMsg",null);
			_area = null;
		}
	}
	
	/**
	 * Registers the destroy callback and the hookup listener that onDestroy later removes, so the
	 * two methods must stay paired.
	 */
	public void onCreate(CATDialog dialog, CATNotification n, Object data) throws Exception {
		_dialog = dialog;
		MessageTableModel model = new MessageTableModel();
		_History.setKeyModel(model);
		_History.setHeight(10);

		_History.addCallback(
			_History.getActionLinkNotification(),
			this,
			"onDetails",
			null
		);

		_History.setSelectionMode(0);

		// The hookup key below has a null area and rank -1, but equals compares only classes, so
		// it equals every CATShowMessageNotification.
		dialog.addCallback(dialog.getDestroyNotification(),this,"onDestroy",null);
		//
		// Listening to the hookup message interested me for displaying
		// the messages history.
		//
		CATHookup.getHookup(dialog.getSession()).addCallback(
			new CATShowMessageNotification(null,-1),
			this,
			"onHookupMessage",
			null
		);
	}

	/**
	 * Drops the area subscriptions before _area is cleared, because removeCallback needs the area
	 * reference.
	 */
	public void onDestroy(CATDialog dialog, CATNotification n, Object data) throws Exception {
		if (_area != null) {
			_area.removeCallback(_area.getDestroyNotification(),this,"onDestroyMsgArea",null);
			_area.removeCallback(_area.getMessageNotification(),this,"onNewMsg",null);
			_area = null;
		}
		CATHookup.getHookup(dialog.getSession()).removeCallback(
			new CATShowMessageNotification(null,-1),
			this,
			"onHookupMessage",
			null
		);
	}

	/**
	 * Only the viewer that is its frame's active command handles the notification; otherwise it
	 * stays unconsumed and the sender opens a window itself.
	 */
	public void onHookupMessage(CATDialog dialog, CATNotification n, Object data) throws Exception {
  		// If this MsgHistory viewer is inside the currently active frame
  		if (CATDocumentManager.getDocumentManager(_dialog).getActiveCommand().equals(_dialog)) {
	  	  	CATShowMessageNotification notif = (CATShowMessageNotification) n;
	  	  	// Unsubscribes from the old area before subscribing to the new one, so the viewer
	  	  	// listens to one area at a time.
	  	  	if (_area != notif._area) {
	  	  		if (_area != null) {
	  	  			_area.removeCallback(_area.getDestroyNotification(),this,"onDestroyMsgArea",null);
	  	  			_area.removeCallback(_area.getMessageNotification(),this,"onNewMsg",null);
	  	  		}
	  	  		_area = notif._area;
	  	  		_area.addCallback(_area.getDestroyNotification(),this,"onDestroyMsgArea",null);
	  	  		_area.addCallback(_area.getMessageNotification(),this,"onNewMsg",null);
	  	  	}
	  	  	_History.getKeyModel().refreshContent();
	  		// Consuming tells showMessageDetails or showMessagesHistory to return without opening
	  		// a window.
	  		notif.consume();
	  	  	// A details request carries rank 0 or more, for example showMessageDetails(area, 3)
	  	  	// opens message 3; a history request carries -1 and skips this.
	  	  	if (notif._rank >= 0) {
	  	  		CATIDispMessage msg = _area.getMessage(notif._rank);
	  	  		if (msg!=null) msg.showDetails(_History);
	  	  	}
  		}
	}

	/**
	 * When the followed area is destroyed, the viewer unstacks itself from its document manager.
	 */
	public void onDestroyMsgArea(CATDialog dialog, CATNotification n, Object data){
		CATDocumentManager mngr = CATDocumentManager.getDocumentManager(dialog) ;
		mngr.unstack();
	}


	public void onNewMsg(CATDialog dialog, CATNotification n, Object data) {
		_History.getKeyModel().refreshContent();
	}

	public void onClose(CATDialog dialog, CATNotification n, Object data) {
		CATDocumentManager mngr = CATDocumentManager.getDocumentManager(dialog) ;
		mngr.unstack();
	}

	/**
	 * The row key is the string form of a message rank produced by getKeys, so parsing it gives
	 * back the rank for _area.getMessage.
	 */
	public void onDetails(CATDialog dialog, CATNotification n, Object data){
		CATCellActionNotification cell = (CATCellActionNotification) n ;
		int rank = Integer.parseInt(cell.getSelection()._key);
		CATIDispMessage msg = _area.getMessage(rank) ;
		if (msg != null) msg.showDetails(_History) ;
	}

	/**
	 * These accessors use _area directly and need an area to have been set by onHookupMessage
	 * first.
	 */
	public CATIDispMessage getMessage(String id){
		return _area.getMessage(Integer.parseInt(id)) ;
	}

	public String getMessageId(int rank){
		int id = _area.getMessageRank(rank) ;
		return String.valueOf(id) ;
	}

	public int getNbOfMessages(){
		return _area.getNbOfMessagesInHistory() ;
	}


	/**
	 * Rows are keyed by message rank as a string. Column 0 shows the key, column 1 a severity
	 * icon, column 2 the text, and column 3 a details cell that exists only when NBCOLS is 4.
	 */
	class MessageTableModel extends CATKeyTableModel {

		private int NBCOLS = 3 ;

		MessageTableModel(){
		}

		public int     getColumnCount(){
		 		return NBCOLS ;
		}

		 public String    getColumnTitle(int col){
		     if(col == 0) return _History.getSession().getMessageCatalog().get("MessagesHistory","column.Rank");
		     else if(col == 1) return _History.getSession().getMessageCatalog().get("MessagesHistory","column.Type");
		     else if(col == 2) return _History.getSession().getMessageCatalog().get("MessagesHistory","column.Message");
		     else return _History.getSession().getMessageCatalog().get("MessagesHistory","column.Details");
		 }

		    /**
		     * Gives an empty table until a hookup notification has supplied an area.
		     */
		    public int getKeyCount(){
		    		if (_area == null) return 0;
		        return _area.getNbOfMessagesInHistory() ;
		    }

		    /**
		     * Row position first+i maps to a stored rank through _area.getMessageRank; that rank
		     * becomes the key later passed to getType, getCell and getImage.
		     */
		    public void getKeys(int first, String[] keys){
		       for(int i = 0 ; i < keys.length ; i++){
		           keys[i] = String.valueOf(_area.getMessageRank(first+i)) ;
		       }
		    }

		    // Cell types: 0 = label, 1 = icon, 64 = link
		    public int getType(String key, int col){
		        if(col == 0) return 0 ;
		        if(col == 1) return 1 ;
		        // With NBCOLS at 3 every column from 2 on is the message text, which becomes a
		        // link (64) when the message has details. With 4 columns only column 3 would be a
		        // link.
		        if (NBCOLS == 3) {
			        int rank = Integer.parseInt(key) ;
			        CATIDispMessage msg = _area.getMessage(rank) ;
	          		return (msg.hasDetails() ? 64 : 0);
		        }
		        else {
		        	if (col == 2) return 0;
		        	else return 64;
		        }
		    }

		    /**
		     * Column 1 returns null because getImage draws its icon. A column beyond 2 returns the
		     * catalog's "ShowDetails" label, or null when the message has no details.
		     */
		    public String getCell(String key, int col){
		    	if(col == 0) return key ;
		    	if(col == 1) return null ;
		        int rank = Integer.parseInt(key) ;
		        CATIDispMessage msg = _area.getMessage(rank) ;
		        if (col == 2) return msg.getMessage(_area.getSession()) ;
	          	boolean hasDetails = msg.hasDetails();
		    	if (hasDetails)
				    return _area.getSession().getMessageCatalog().get("MessagesHistory","cell.ShowDetails");
		    	else
		    		return null;
		    }

		    public String getImage(String key, int col){
		        if(col != 1 ) return null ;
		        int rank = Integer.parseInt(key) ;
		        CATIDispMessage msg = _area.getMessage(rank) ;
		        // Severities not listed below, including any success value, fall through to the OK
		        // icon.
		        int severity = msg.getSeverity();
		        switch(severity){
		        case CATMessage.INFO_MSGTYPE: return "I_Msg_Info.gif";
		        case CATMessage.WARNING_MSGTYPE: return "I_Msg_Warning.gif";
		        case CATMessage.ERROR_MSGTYPE: return "I_Msg_Error.gif";
		        case CATMessage.NOT_OK_STATUS_MSGTYPE: return "I_Msg_KO.gif";
		        default: return "I_Msg_OK.gif";
		        }
		    }

		    public int getColumnWidth(int col){
		    	if (col == 0) return -3;
		    	else if (col == 1) return -4;
		    	else if (col == 2) return 20;
		    	else return -6;
		    }

		    public int getCellTruncatePolicy(CATTable table){
		        return 2 ;
		    }

		// Columns 1 and 3 are centered (1), the others left aligned (0)
		public int getColumnAlignment(int col) {
			if (col == 1 || col == 3) return 1 ;
			else return 0;
		}

	}

  	/**
  	 * Notification used to make sure that a
  	 * MessageArea wants to display its message details.
  	 */
  	public static class CATShowMessageNotification extends CATNotification {
  		private boolean _consume = false;
  		private CATMessageArea _area;
  		private int _rank;
  	  	/**
  	  	 * The sign of rank picks the description: -1 gives "ShowMsgHistory", while 0 or 5 gives
  	  	 * "ShowMsgDetails".
  	  	 */
  	  	public CATShowMessageNotification(CATMessageArea area,int rank) {
  	  		super(
  	  		    rank < 0 ?
  	  			"ShowMsgHistory" :
  	  			"ShowMsgDetails"
  	  		);
  	  		_area = area;
  	  		_rank = rank;
  	  	}
  	  	public void consume() {
  	  		_consume = true;
  	  	}
  	  	public boolean isConsumed() {
  	  		return _consume;
  	  	}

	  	/**
	  	 * Area, rank and consumed state are ignored, so any two instances are equal; hashCode uses
	  	 * the class for the same reason.
	  	 */
	  	public boolean equals(Object o) {
	  		return o.getClass()==this.getClass();
	  	}
	  	public int hashCode() {
	  		return this.getClass().hashCode();
	  	}
  	}
}
