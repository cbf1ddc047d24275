/*
 * Builds a dialog frame whose child frame "ButtonArea" holds standard command buttons chosen by a
 * style, and turns their presses into notifications sent by the box itself. setStyle removes the
 * current buttons, creates an OK/Cancel, OK/Apply/Cancel or Close set, gives each a title from the
 * message catalog, and registers _internalOnButton on each one with a shared static notification
 * as the parameter. _internalOnButton then resends that notification from the box. The enable and
 * title accessors look buttons up by name each time, so they quietly skip any button the current
 * style lacks. The _internalClick methods queue the same notifications on a worker list and record
 * the click.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

/*
 * Dialog frame with a button area holding standard command buttons.
 */
public class CATDialogBox extends CATDialogFrame implements CATIDefaultButton, CATICmdButtons {

	// default button constants
	public static final int OK_BUTTON = 1;		// apply default button: OK button
	public static final int CANCEL_BUTTON = 2;	// apply default button: Cancel button
	public static final int APPLY_BUTTON = 3; 	// apply default button: Apply button
	public static final int CLOSE_BUTTON = 4; 	// apply default button: Close button
	/**
	 * NONE equals the value _default has before setDefaultButton is ever called, so
	 * getDefaultButton returns null for a new box.
	 */
	public static final int NONE = 0; // NO constants value shall be equal to one of the previous. 	
	
	// style constants
	public static final int OKCANCEL = 1;		// OK and Cancel buttons
	public static final int OKCANCELAPPLY = 2; 	// OK, Cancel and Apply buttons
	public static final int CLOSE = 3; 		// Close button.
	
	/**
	 * These notifications are static, so every box hands out the same four objects from
	 * getOKNotification and the like, and _internalOnButton resends whichever one a button
	 * callback carries.
	 */
	private static CATNotification _ok = new CATNotification("CATDialogBox OK");
	private static CATNotification _close = new CATNotification("CATDialogBox Close");
	private static CATNotification _cancel = new CATNotification("CATDialogBox Cancel");
	private static CATNotification _apply = new CATNotification("CATDialogBox Apply");

	/**
	 * Created once in the constructor and kept for the box's whole life; setStyle only replaces
	 * its children.
	 */
	private CATFrame _ButtonArea;
	private int _style;
	private int _default;
	/**
	 * Only stored and returned here; no code in this class reads it.
	 */
	private boolean _packed = false;

	public CATDialogBox(CATDialog parent, String name) {
		super(parent, name);
		_ButtonArea = new CATFrame(this, "ButtonArea");
		// A new box therefore starts with OK and Cancel buttons until setStyle is called again.
		setStyle(OKCANCEL);
	}
	
	
	/**
	 * Get the pack stage.
	 * 
	 * @return a value, defining whether the dialog is packed.
	 */
	public boolean getPacked() {
		return _packed;
	}
	
	/**
	 * Set the pack stage.
	 * 
	 * @param value a value, defining that the dialog is packed.
	 * 
	 * @see #getPacked()
	 */
	public void setPacked(boolean value) {
		_packed = value;
	}

	
	public void setDefaultButton(int button) {
		_default = button;
	}

	/**
	 * The constant is turned into a button name and looked up at call time. The result is null for
	 * NONE, for any unknown value, or when the current style has no such button, for example
	 * APPLY_BUTTON under style CLOSE.
	 */
	public CATButton getDefaultButton() {
		CATButton def = null;
		switch(_default) {
		case OK_BUTTON:
			def = (CATButton)_ButtonArea.getChild("OK");
			break;
		case CANCEL_BUTTON:
			def = (CATButton)_ButtonArea.getChild("Cancel");
			break;
		case APPLY_BUTTON:
			def = (CATButton)_ButtonArea.getChild("Apply");
			break;
		case CLOSE_BUTTON:
			def = (CATButton)_ButtonArea.getChild("Close");
			break;
		default:
			break;
		}
		return def;
	}

	public void setOKEnable(boolean value) {
		// The null check lets this be called under any style. With style CLOSE there is no OK
		// child, so only the refresh notification goes out.
		if(_ButtonArea.getChild("OK") != null)
			((CATButton) _ButtonArea.getChild("OK")).setEnable(value);					
		sendNotification(CATPrivate._refreshButtonArea);
	}
	public boolean getOKEnable() {
		if(_ButtonArea.getChild("OK") != null)
			return ((CATButton) _ButtonArea.getChild("OK")).getEnable();					
		// A missing button reports true, so under style CLOSE getOKEnable is true even though
		// there is no OK button.
		return true;
	}

	public void setCANCELEnable(boolean value) {		
		if(_ButtonArea.getChild("Cancel") != null)
			((CATButton) _ButtonArea.getChild("Cancel")).setEnable(value);
		sendNotification(CATPrivate._refreshButtonArea);
	}
	public boolean getCANCELEnable() {
		if(_ButtonArea.getChild("Cancel") != null)
			return ((CATButton) _ButtonArea.getChild("Cancel")).getEnable();
		return true;
	}

	public void setAPPLYEnable(boolean value) {
		if(_ButtonArea.getChild("Apply") != null)
			((CATButton) _ButtonArea.getChild("Apply")).setEnable(value);		
		sendNotification(CATPrivate._refreshButtonArea);
	}
	public boolean getAPPLYEnable() {
		if(_ButtonArea.getChild("Apply") != null)
			return ((CATButton) _ButtonArea.getChild("Apply")).getEnable();		
		return true;
	}

	public void setAPPLYTitle(String title) {
		if(_ButtonArea.getChild("Apply") != null)
			((CATButton)_ButtonArea.getChild("Apply")).setTitle(title);
		sendNotification(CATPrivate._refreshButtonArea);
	}

	public void setOKTitle(String title) {
		if(_ButtonArea.getChild("OK") != null)
			((CATButton)_ButtonArea.getChild("OK")).setTitle(title);
		sendNotification(CATPrivate._refreshButtonArea);
	}

	public void setCANCELTitle(String title) {
		if(_ButtonArea.getChild("Cancel") != null)
			((CATButton)_ButtonArea.getChild("Cancel")).setTitle(title);
		sendNotification(CATPrivate._refreshButtonArea);
	}

	public void setCLOSETitle(String title) {
		if(_ButtonArea.getChild("Close") != null)
			((CATButton)_ButtonArea.getChild("Close")).setTitle(title);
		sendNotification(CATPrivate._refreshButtonArea);
	}

	public String getAPPLYTitle() {
		if(_ButtonArea.getChild("Apply") != null)
			return ((CATButton) _ButtonArea.getChild("Apply")).getTitle();
		// A missing button gives an empty title rather than null.
		return "";
	}
	
	public String getOKTitle() {
		if(_ButtonArea.getChild("OK") != null)
			return ((CATButton) _ButtonArea.getChild("OK")).getTitle();
		return "";
	}
	
	public String getCANCELTitle() {
		if(_ButtonArea.getChild("Cancel") != null)
			return ((CATButton) _ButtonArea.getChild("Cancel")).getTitle();		
		return "";
	}
	
	public String getCLOSETitle() {
		if(_ButtonArea.getChild("Close") != null)
			return ((CATButton) _ButtonArea.getChild("Close")).getTitle();		
		return "";
	}


	public int getStyle() {
		return _style;
	}

	public void setStyle(int value) {
		_style = value;
		// Every current child of the button area is asked to be destroyed, including any child not
		// created here, before the new set with the same names is built.
		Enumeration e = _ButtonArea.getChildren();
		while (e != null && e.hasMoreElements()) {
			CATDialog child = (CATDialog) e.nextElement();
			child.requestDestruction();
		}
		CATMessageCatalog catalog = null;
		// Falls back to the current session's catalog when this box has no session yet, as may
		// happen during construction.
		if (getSession() == null)
			catalog = CATSession.getCurrentSession().getMessageCatalog();
		else
			catalog = getSession().getMessageCatalog();

		// Any value other than OKCANCEL, OKCANCELAPPLY or CLOSE leaves the button area empty, but
		// _style still keeps that value.
		if (_style == OKCANCEL) {
			CATButton okdlgbtn = new CATButton(_ButtonArea, "OK");
			// keep a title set from resources, otherwise use the catalog title
			if (okdlgbtn.getTitle().equals("OK"))
				okdlgbtn.setTitle(catalog.get("JDialogMessages", "DialogButton.OK"));
			// Passing _ok as the callback parameter is how _internalOnButton knows which box
			// notification to send when this button is pressed.
			okdlgbtn.addCallback(okdlgbtn.getButtonActivatedNotification(), this, "_internalOnButton", _ok);
			_ButtonArea.setConstraints(okdlgbtn, new GC(0, 0, 1, 1, 0, 0));

			CATButton canceldlgbtn = new CATButton(_ButtonArea, "Cancel");
			if (canceldlgbtn.getTitle().equals("Cancel"))
				canceldlgbtn.setTitle(catalog.get("JDialogMessages", "DialogButton.CANCEL"));
			canceldlgbtn.addCallback(canceldlgbtn.getButtonActivatedNotification(), this, "_internalOnButton", _cancel);
			_ButtonArea.setConstraints(canceldlgbtn, new GC(1, 0, 1, 1, 0, 0));
		} 
		else if (_style == OKCANCELAPPLY) {
			CATButton okdlgbtn = new CATButton(_ButtonArea, "OK");
			if (okdlgbtn.getTitle().equals("OK"))
				okdlgbtn.setTitle(catalog.get("JDialogMessages", "DialogButton.OK"));
			okdlgbtn.addCallback(okdlgbtn.getButtonActivatedNotification(), this, "_internalOnButton", _ok);
			_ButtonArea.setConstraints(okdlgbtn, new GC(0, 0, 1, 1, 0, 0));

			CATButton applydlgbtn = new CATButton(_ButtonArea, "Apply");
			if (applydlgbtn.getTitle().equals("Apply"))
				applydlgbtn.setTitle(catalog.get("JDialogMessages", "DialogButton.APPLY"));
			applydlgbtn.addCallback(applydlgbtn.getButtonActivatedNotification(), this, "_internalOnButton", _apply);
			_ButtonArea.setConstraints(applydlgbtn, new GC(1, 0, 1, 1, 0, 0));

			CATButton canceldlgbtn = new CATButton(_ButtonArea, "Cancel");
			if (canceldlgbtn.getTitle().equals("Cancel"))
				canceldlgbtn.setTitle(catalog.get("JDialogMessages","DialogButton.CANCEL"));
			canceldlgbtn.addCallback(canceldlgbtn.getButtonActivatedNotification(), this, "_internalOnButton", _cancel);
			_ButtonArea.setConstraints(canceldlgbtn, new GC(2, 0, 1, 1, 0, 0));
		} 
		else if (_style == CLOSE) {
			CATButton closeCBtn = new CATButton(_ButtonArea, "Close");
			if (closeCBtn.getTitle().equals("Close"))
				closeCBtn.setTitle(catalog.get("JDialogMessages","DialogButton.CLOSE"));
			closeCBtn.addCallback(closeCBtn.getButtonActivatedNotification(), this, "_internalOnButton", _close);
			_ButtonArea.setConstraints(closeCBtn, new GC(0, 0, 1, 1, 0, 0));
		}
		// Sent only after the new buttons exist, so anything handling it sees the complete set.
		sendNotification(CATPrivate._refreshStyle);
	}

	public void initFromXML(CATXMLNode node) {
		super.initFromXML(node);
		// The attribute is lowercased before matching, so "OK", "ok" and "1" all select OK_BUTTON.
		// An unrecognised value leaves the current default button unchanged.
		String defaultButton = node.getAttr("DefaultButton", null);
		if (defaultButton != null) {
			defaultButton = defaultButton.toLowerCase();
			if (defaultButton.equals("1") || defaultButton.equals("ok"))
				setDefaultButton(OK_BUTTON);
			if (defaultButton.equals("2") || defaultButton.equals("cancel"))
				setDefaultButton(CANCEL_BUTTON);
			if (defaultButton.equals("3") || defaultButton.equals("apply"))
				setDefaultButton(APPLY_BUTTON);
			if (defaultButton.equals("4") || defaultButton.equals("close"))
				setDefaultButton(CLOSE_BUTTON);
		}
	}
	
	public CATDialog getCmdButtons() {
		return getButtons();
	}

	public CATDialog getButtons() {
		return _ButtonArea;
	}

	/**
	 * Unlike the frame version, this also skips the button area. It returns the first remaining
	 * child, or null when the box holds only the button area and the focal area.
	 */
	public CATDialog getContent() {
		CATFrame focal = getFocalArea();
		Enumeration e = getChildren();	
		while (e != null && e.hasMoreElements()) {
			CATDialog child = (CATDialog) e.nextElement();
			if ( ((child != _ButtonArea) && (child != focal)) ) 
				{	return child;	}
		}
		return null;
	}

	public CATNotification getOKNotification() {
		return _ok;
	}

	public CATNotification getCANCELNotification() {
		return _cancel;
	}

	public CATNotification getCLOSENotification() {
		return _close;
	}

	public CATNotification getAPPLYNotification() {
		return _apply;
	}

	/**
	 * The callbacks registered in setStyle pass one of the four static notifications as param, so
	 * this cast holds for them.
	 */
	public void _internalOnButton(CATDialog client, CATNotification notif, Object param) {
		sendNotification((CATNotification) param);
	}

	/**
	 * With a null worker nothing is queued or recorded, yet the method still returns true.
	 */
	public boolean _internalClickOK(CATNotificationList worker) {
		if (worker != null) {
			worker.add(this, getOKNotification());

			if (getRecordSupport() != null)
				getRecordSupport().addEvent(this, "ClickOK", new Object[0]);
		}
		return true;
	}

	public boolean _internalClickCLOSE(CATNotificationList worker) {
		if (worker != null) {
			worker.add(this, getCLOSENotification());

			if (getRecordSupport() != null)
				getRecordSupport().addEvent(this, "ClickCLOSE", new Object[0]);
		}
		return true;
	}

	public boolean _internalClickCANCEL(CATNotificationList worker) {
		if (worker != null) {
			worker.add(this, getCANCELNotification());

			if (getRecordSupport() != null)
				getRecordSupport().addEvent(this, "ClickCANCEL", new Object[0]);
		}
		return true;
	}

	public boolean _internalClickAPPLY(CATNotificationList worker) {
		if (worker != null) {
			worker.add(this, getAPPLYNotification());

			if (getRecordSupport() != null)
				getRecordSupport().addEvent(this, "ClickAPPLY", new Object[0]);
		}
		return true;
	}
}
