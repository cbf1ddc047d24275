package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSetting;

/**
* A CATAskBox is a message box that has yes/no buttons, an image, a title, and a details label.
*/
public class CATAskBox extends CATUserDialog implements CATITitleDialog {
	// severities
	public static final int INFO = 0;
	/**
	 * Severity codes for setSeverity; each picks the large image shown in _Image.
	 */
	public static final int WARNING = 1;
	public static final int ERROR = 2;

	public CATDialogBox _DlgBox;
	public CATLabel _Details;
	public CATLabel _Image;
	public CATCheckBox _StoreReply;

	private int _severity = INFO;
	private String _replyRepository;
	private CATReplyNotification _replyNotif = new CATReplyNotification("AskBox Reply Notification");

	public CATAskBox(CATDialog parent,
			String name) {
		super(parent,
				name,
				"AskBox");
	}

	public CATAskBox() {
		// empty
	}

	/**
	 * Relabels the dialog's OK and Cancel buttons as Yes and No from the JDialogMessages catalog.
	 */
	public void onCreate(CATDialog source, CATNotification notification, Object data) {
		CATMessageCatalog msgcat = source.getSession().getMessageCatalog();
		_DlgBox.setOKTitle(msgcat.get("JDialogMessages", "DialogButton.YES"));
		_DlgBox.setCANCELTitle(msgcat.get("JDialogMessages", "DialogButton.NO"));
	}

	public void setDefaultReplyRepository(String repository) {
		CATSetting setting = new CATSetting(_DlgBox.getSession().getEnv(), false);
		int defRep=CATJDialogPrefs.getDefaultReply(setting, repository);
		// Either stored reply (1 or 2) hides the check box and leaves _replyRepository unset.
		if (defRep == CATJDialogPrefs.REPLY_YES) {
			// a stored reply exists, the check box is not shown
			return;
		}
		if (defRep == CATJDialogPrefs.REPLY_NO) {
			// a stored reply exists, the check box is not shown
			return;
		}
		// Only when no reply is stored is the repository kept and the store-reply check box shown.
		_replyRepository = repository;
		_StoreReply.setVisibility(true);
	}

	// Stores the reply under the kept repository when the store-reply check box is ticked.
	private void storeReply(int reply) {
		if (_replyRepository == null || !_StoreReply.getState()) return;
		CATSetting setting = new CATSetting(_DlgBox.getSession().getEnv(), false);
		// when not stored, the question is asked again next time
		if (CATJDialogPrefs.setDefaultReply(setting, _replyRepository, reply))
			CATJDialogPrefs.save(setting);
	}

	/**
	 * Order matters: store a ticked reply, unstack, set the reply, notify listeners, then destroy
	 * through the superclass, because this class's own requestDestruction does nothing.
	 */
	public void onReplyYes(CATDialog source, CATNotification notification, Object data) {
		storeReply(CATJDialogPrefs.REPLY_YES);
		CATDocumentManager.getDocumentManager(_DlgBox).unstack();
		// Yes is reported as reply 1 and No as reply 0 on the same notification object.
		_replyNotif.setReply(1);
		sendNotification(_replyNotif);
		super.requestDestruction();
	}

	public void onReplyNo(CATDialog source, CATNotification notification, Object data) {
		storeReply(CATJDialogPrefs.REPLY_NO);
		CATDocumentManager.getDocumentManager(_DlgBox).unstack();
		_replyNotif.setReply(0);
		sendNotification(_replyNotif);
		super.requestDestruction();
	}

	//
	// disabled: destruction is requested by the reply handlers
	//
	public void requestDestruction() {
		//empty
	}

	//
	// utilities
	//
	public CATReplyNotification getReplyNotification() {
		// The same notification instance is reused for every reply, so listeners should read the
		// reply while handling it.
		return _replyNotif;
	}

	/**
	* Sets the title of the ask-box.
	*/
	public void setTitle(String title) {
		_DlgBox.setTitle(title);
	}

	/**
	* Returns the title of the ask-box.
	*/
	public String getTitle() {
		return _DlgBox.getTitle();
	}

	/**
	* Sets the details of the ask-box.
	*/
	public void setDetails(String details) {
		_Details.setTitle(details);
	}

	/**
	* Returns the details of the ask-box.
	*/
	public String getDetails() {
		return _Details.getTitle();
	}

	/**
	* Returns the severity of the ask-box.
	*/
	public int getSeverity() {
		return _severity;
	}

	/**
	* Set the severity of the ask-box.
	*/
	public void setSeverity(int severity) {
		_severity = severity;

		// Any value other than INFO, WARNING or ERROR is stored as given but shows the info image.
		switch(_severity) {
			case INFO :
				_Image.setImage("I_Msg_Info_Big.gif");
				break;
			case WARNING :
				_Image.setImage("I_Msg_Warning_Big.gif");
				break;
			case ERROR :
				_Image.setImage("I_Msg_Error_Big.gif");
				break;
			default:
				_Image.setImage("I_Msg_Info_Big.gif");
		}
		// The image label's title is cleared so only the picture shows.
		_Image.setTitle(null);
	}
}
