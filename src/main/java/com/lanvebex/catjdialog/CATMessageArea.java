package com.lanvebex.catjdialog;

import java.util.Vector;

/**
 * Message area.
 */
public class CATMessageArea extends CATDialog{

	private int _nbMsg=0;
	
	private int _height=3;
	/**
	 * Ring buffer whose length is read from CATMessagesHistoryLength, with a default of 15; older
	 * messages are overwritten.
	 */
	private CATIDispMessage[] _history = new CATIDispMessage[CATPrivate.getCachedIntEnv("CATMessagesHistoryLength",15)];
	private CATIDispMessage _curMsg = null;

	/**
	 * A shared prototype, used as the key for registering and removing the onMessage callbacks.
	 */
	static private CATPrivate.CATMessageNotification _msgNotifProto = new CATPrivate.CATMessageNotification(null,(CATDialog)null,null);


    /**
	* Constructs the message area.
	*/
	public CATMessageArea(final CATDialog iParent, final String iName){
		super(iParent, iName);
		// Listens both on the page hookup and on the session hookup; onDestroy removes both.
		CATPrivate.getPageHookup(iParent).addCallback(_msgNotifProto, this, "onMessage", null);
		CATPrivate.registerToBeforeEventProcessing(iParent.getSession(), false, this,"onBeforeEvents",null);
		//on enregistre _msgNotifProto dans la hookup (en public)
		CATHookup.getHookup(iParent.getSession()).addCallback(_msgNotifProto, this, "onMessage", null);
		addCallback(getDestroyNotification(), this, "onDestroy", null);
	}

	
    /**
    * Sets height of the message area<br>
    * @param iHeight The height of the message area.
	*   <dl>
	*   <dt>Default Value
    *   <dd>3
	*   </dl>
	*/
	public void setHeight(final int iHeight){
		_height=iHeight;
	}

	
    /**
    * Retrieves height of the message area<br>
    * @return The height of the message area.
	*/
	public int getHeight(){
		return _height;
	}
	
	public void onDestroy(CATDialog source, CATNotification notif, Object arg){
		CATPrivate.getPageHookup(getParent()).removeCallback(_msgNotifProto, this, "onMessage", null);
		CATPrivate.unregisterToBeforeEventProcessing(source.getSession(), false, this,"onBeforeEvents",null);
		CATHookup.getHookup(source.getSession()).removeCallback(_msgNotifProto, this, "onMessage", null);
	}

	/**
     * Callback on notifications stacked. For each dialog source in the same page,
     * the text shown in this message area is erased; it stops at the first
     * dialog source from another page.
     */
	public void onBeforeEvents(CATDialog source, CATNotification notif, Object arg){
		CATPrivate.BeforeEventProcessingNotif beforeEventNotif = (CATPrivate.BeforeEventProcessingNotif)notif;
		// Without a known list of pending events the displayed message is left as it is.
		if (beforeEventNotif._list==null || beforeEventNotif._list.size()==0){
			//si on ne connait pas la liste, on sort
			return;
		}
		for (int i=0; i<beforeEventNotif._list.size();i++){
			CATCallbackSource cbs = beforeEventNotif._list.getSource(i);
	    if ( cbs instanceof CATDialog) {
				// Scanning stops at the first source from another page, so later sources in this
				// page no longer clear the message.
				if (!CATPrivate.areInSamePage(this, (CATDialog)cbs))
				{
					return;
				}

				// The message is cleared and a refresh is sent once for each same-page dialog
				// source in the list.
				_curMsg = null;
				sendNotification(CATPrivate._refreshContent);
			}

		}
	}


	/**
     * Callback on a global message.<br>
     * The message is pushed into this message area and the notification is consumed.
     */
	public void onMessage(CATDialog source, CATNotification notif, Object arg){
    CATPrivate.CATMessageNotification msgNotif = (CATPrivate.CATMessageNotification)notif;
	pushMessage(msgNotif.getMessage());
	// The message is consumed here, so other listeners do not handle it again.
	msgNotif.consume();
	}
	
	
	private void pushMessage(CATIDispMessage iMessage){
		//on stocke le message
		_curMsg = iMessage;
		// _nbMsg keeps counting past the buffer size; the modulo picks the slot to overwrite.
		_history[_nbMsg % _history.length]= _curMsg;
		_nbMsg++;
		sendNotification(_msgNotifProto);
	}

    /**
	* Retrieves the notification that just occured when a new message is displayed in the message area.
	* 
	* @return  The message notification.
	*/
	public CATPrivate.CATMessageNotification getMessageNotification(){
		return _msgNotifProto;
	}
	
	/**
	* Retrieves the rank of the last message<br> shown in the status bar.
	* @return The rank of the last message<br>
	*/
	public int getLastMessageRank(){
		return _nbMsg-1;
	}

	/**
	* Retrieves the information related to the last message<br> 
	*  shown in the status bar.
	* @return The last message information<br>
	*/
	public CATIDispMessage getLastMessage(){
		return _curMsg;
	}


	public Vector getMessageHistoryOFF(){
		return null;
	}
	
	/**
	* Retrieves the number of messages<br> recorded in the history.
	* @return The number of messages in the history<br>
	*/
	public int getNbOfMessagesInHistory(){
		return Math.min(_nbMsg,_history.length);
	}

	/**
	 * iPos 0 is the newest message; this returns its absolute rank.
	 */
	public int getMessageRank(int iPos){
		return _nbMsg-1-iPos;
	}

	/**
	* Retrieves a given message in the history.
	* 
	* @param iRank The rank of the message
	* @return The <em>i</em>th message in the history
	*/
	public CATIDispMessage getMessage(int iRank){
		// This maps an absolute rank to a slot. For example, with length 15 and _nbMsg 20, the
		// newest rank 19 is slot 4, and rank 5 gives 4-14=-10+15, which is slot 5.
		int i = (_nbMsg-1)%_history.length - (_nbMsg-1-iRank);
		if (i<0) i+=_history.length;
		// A still-negative slot means the rank is older than the history kept, so null is
		// returned.
		if (i<0) return null;
		return _history[i];
	}

	public boolean _internalShowHistory(CATNotificationList iChanges){
		if (getNbOfMessagesInHistory()==0) return false;
		if (iChanges!=null && getRecordSupport()!=null){
			getRecordSupport().addEvent(this,"ShowHistory",new Object[]{});
		}
		CATMessagesHistory.showMessagesHistory(this);
		return true;
	}
	
	/**
	 * iPos is given to getMessage as a rank, not as a position from the newest.
	 */
	public boolean _internalShowDetails(CATNotificationList iChanges, int iPos){
		CATIDispMessage msg = getMessage(iPos);
		if (msg!=null && msg.hasDetails()){
			if (iChanges!=null && getRecordSupport()!=null)
				getRecordSupport().addEvent(this,"ShowDetails",new Object[]{new Integer(iPos)});
			CATMessagesHistory.showMessageDetails(this,iPos);
			return true;
		}
		return false;
	}
}
