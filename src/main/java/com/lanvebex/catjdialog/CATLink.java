/*
 * A label that, when navigated, adds its navigate notification to the supplied list and records a
 * "Navigate" event if record support exists.
 */
package com.lanvebex.catjdialog;

public class CATLink extends CATLabel {

	/**
	 * This field is static, so every link returns this same notification instance.
	 */
	static CATNotification _navigate = new CATNotification("Link Navigate");
	private boolean _enable = true;

	public CATLink(CATDialog iParent, String iName) {
		super(iParent, iName);
	}


	public CATNotification getNavigateNotification() {
		return _navigate;
	}

	public boolean getEnable() {
		return _enable;
	}

	public void setEnable(boolean enable) {
		_enable = enable;
	}


	public boolean _internalNavigate(CATNotificationList list) {
		if (list != null) {
			list.add(this, getNavigateNotification());
			if (getRecordSupport() != null) {
				getRecordSupport().addEvent(this, "Navigate", new Object[] {});
			}
		}
		return true;
	}

}
