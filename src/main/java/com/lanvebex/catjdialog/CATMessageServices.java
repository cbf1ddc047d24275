package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATSession;

/**
* A messages service allows users to display easily messages into the message area.
* Displayed Messages can be of type information, warning, error or status (O.K. or N.O.T. O.K.).
*/

public class CATMessageServices {
    /**
     * These values are the same as the CATMessage constants, so the two can be used
     * interchangeably.
     */
    public static final int INFO_MSGTYPE          = 0;
    public static final int WARNING_MSGTYPE       = 1;
    public static final int ERROR_MSGTYPE         = 2;
    public static final int OK_STATUS_MSGTYPE     = 3;
    public static final int NOT_OK_STATUS_MSGTYPE = 4;
 
	/***
	* Displays the message in the message view from the active page.<br>
	* This method is provided to display the messages into the message view of the page.<br>
	* The message is displayed in the message view referenced by the dialog object 
	* in the enclosed page.<br>
	* @param iDialog A CATDialog that specifies the page (or the page level descendant) in which the message is to be attached.
	* @param iSeverity The message severity. Possible values are : INFO_MSGTYPE, WARNING_MSGTYPE, ERROR_MSGTYPE, OK_STATUS_MSGTYPE, NOT_OK_STATUS_MSGTYPE.
	* @param iText The message itself.
	* 
	* @return  <code>true</code>if OK,<br>
	* <code> false</code> otherwise
	*/
	public static boolean displayMessage(CATDialog iDialog, int iSeverity, String iText)
	{
		return(displayMessage(iDialog, new SimpleMessage(iSeverity, iText)));
	}


	/***
	* Displays the message in the message view from the active page.<br>
	* This method is provided to display the messages into the message
	* view of the page.<br>
	* The message is displayed in the message view referenced by the dialog 
	* object in the enclosed page.
	* The message service is turn on the <code>CATMessage</code> ID (NLS).The severity is computed from the <code>CATMessage</code> parameters.<br>
	* @param iDialog A CATDialog that specifies the page (or the
	* page level descendant) in which the message is to be attached.
	* @param iMsg A <code>CATMessage</code> that represents the message to
	* be displayed. The severity is computed from the <code>CATMessage</code>parameters.
	* @return <code>true</code> if OK,<br>
	* <code>false</code> otherwise
	*@see CATMessage
	*/
	public static boolean displayMessage(CATDialog iDialog, CATMessage iMsg)
	{
		// The message's own severity is used; with the catalog or text-only constructors it stays
		// at 0, which is info.
		return(displayMessage(iDialog, iMsg.getSeverity(), iMsg));
	}


	/***
	* Displays the message in the message view from the active page.<br>
	* This method is provided to display the messages into the message
	* view of the page.<br>
	* The message is displayed in the message view referenced by the
	* dialog object in the enclosed page.<br>
	* @param iDialog A dialog that specifies the page (or the page level descendant) in which the message is to be attached.
	* @param iSeverity The <code>CATMessage</code> severity.
	* @param iMsgCATMsg A <code>CATMessage</code> that represents the message to be
	* displayed.
	* @return <code>true</code> if OK,<br>
	* <code>false</code> otherwise
	*@see CATMessage
	*/
	public static boolean displayMessage(CATDialog iDialog, int iSeverity, CATMessage iMsgCATMsg)
	{
		return(displayMessage(iDialog, new Message(iSeverity, iMsgCATMsg)));
	}


	/***
	* Displays the message in the message view from the active page.<br>
	* This method is provided to display the messages into the message
	* view of the page.<br>
	* The message is displayed in the message view referenced by the
	* dialog object in the enclosed page.<br>
	* @param iDialog A CATDialog that specifies the page (or page level descendant) in which the message is to be attached.
	* @param iSeverity The severity.
	* @param iError The error to be displayed.
	* @return <code>true</code> if OK,<br>
	* <code>false</code> otherwise
	*/
	public static boolean displayError(CATDialog iDialog, int iSeverity, CATError iError)
	{
		return(displayMessage(iDialog, new Error(iSeverity, iError)));
	}


	/***
	* Displays the message in the message view from the active page.<br>
	* This method is provided to display the messages into the message
	* view of the page.<br>
	* The message is displayed in the message view referenced by the
	* dialog object in the enclosed page.<br>
	* @param iDialog A CATDialog that specifies the page (or the page level descendant) in which the message is to be attached.
	* @param iMsg The message to be displayed.
	* @return <code>true</code> if OK,<br>
	* <code>false</code> otherwise
	*/
	public static boolean displayMessage(CATDialog iDialog, CATIDispMessage iMsg)
	{

		// The message is sent to every listener on the session hookup; any message area that
		// receives it consumes it. The dialog only identifies the page that sent it.
		CATPrivate.CATMessageNotification msgNotif = new CATPrivate.CATMessageNotification("MessageForCATMessageArea",iDialog,iMsg);
		CATHookup.getHookup(iDialog.getSession()).sendNotification(msgNotif);
		// Always returns true; whether any area showed the message is not reported.
		return true;
	}

	// private classes
	private static class Error implements CATIDispMessage
	{
		private CATError _err;
		private int _sev;

		public Error(int iSeverity, CATError iError)
		{
			_err = iError;
			_sev = iSeverity;
		}

		public String getMessage(CATSession iSession)
		{
			return _err.getNLSMessage(iSession);
		}

		public int getSeverity()
		{
			return _sev;
		}

		public boolean hasDetails()
		{
			// Details exist only when the error has a parent error of type CATError.
			return (_err.getFatherError() != null) && (_err.getFatherError() instanceof CATError);
		}

		public void showDetails(CATDialog iDialog)
		{
			// The details are shown as an error box of the stored severity.
			CATDocumentManager.getDocumentManager(iDialog).errorBox(_err,null,_sev);	
		}

		public String getID()
		{
			// The ID has the form "component - msgId"; null parts appear as "null".
			return _err.getComponent() + " - " + _err.getMsgId();
		}
	}

	private static class SimpleMessage implements CATIDispMessage
	{
		private String _msg;
		private int _type;

		public SimpleMessage(int iSeverity, String iMsg)
		{
			_msg = iMsg;
			_type = iSeverity;
		}

		public String getMessage(CATSession iSession)
		{
			return _msg;
		}

		public int getSeverity()
		{
			return _type;
		}

		public String getID(){
			return null;
		}

		public boolean hasDetails()
		{
			// A plain string message carries no details to display.
			return false; //pas de details possibles avec un message simple
		}

		public void showDetails(CATDialog iDialog)
		{
		}
	}

	private static class Message implements CATIDispMessage
	{
		private CATMessage _msg;
		private int _type;

		public Message(int iSeverity, CATMessage iMsg)
		{
			_msg = iMsg;
			_type = iSeverity;
		}

		public String getMessage(CATSession iSession)
		{
			// The NLS text is resolved lazily against the session that is showing the message.
			return _msg.getNLSMessage(iSession);
		}

		public int getSeverity()
		{
			return _type;
		}

		public String getID(){
			return _msg.getComponent() + " - " + _msg.getMsgId();
		}

		public boolean hasDetails()
		{
			return false;
		}

		public void showDetails(CATDialog iDialog)
		{
		}
	}

}
