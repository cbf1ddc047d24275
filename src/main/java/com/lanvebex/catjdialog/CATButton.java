/*
 * A push-button widget whose title and tooltip come from NLS lookups at construction. Activation
 * queues a Button Activated notification and records an event. Its title, tooltip and enabled flag
 * round-trip through a three-string state array.
 */
package com.lanvebex.catjdialog;

public class CATButton extends CATDialog {
    // A notification that is sent when the button is activated
    static CATNotification _buttonActivated = new CATNotification ("Button Activated");

    public CATButton (CATDialog iParent, String iName) {
        super (iParent, iName);
        _title = getNLS ("Title", getName());
        _tooltip = getNLS ("Tooltip", (String) null);
    }

    public CATNotification getButtonActivatedNotification() {
        return _buttonActivated;
    }

    public boolean getEnable() {
        return _enable;
    }

    public void setEnable (boolean iVal) {
        _enable = iVal;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle (String iTitle) {
        // A null title resets to the widget name. An unchanged title returns early, so no refresh
        // notification fires.
        if (iTitle == null) {
            iTitle = getName();
        }
        if (iTitle.equals (_title)) {
            return;
        }
        _title = iTitle;
        sendNotification (CATPrivate._refreshTitle);
    }

    public String getTooltip() {
        return _tooltip;
    }

    public void setTooltip (String iTooltip) {
        _tooltip = iTooltip;
    }

    /**
     * With a null list nothing is queued or recorded, yet true is still returned.
     */
    public boolean _internalActivate (CATNotificationList oNL) {
        if (oNL != null) {
            oNL.add (this, getButtonActivatedNotification());
            if (getRecordSupport() != null) {
                getRecordSupport().addEvent (this, "Activate", new Object[0]);
            }
        }
        return true;
    }

    private String _title, _tooltip;
    private boolean _enable = true;

    public Object saveState() {
        String[] values = new String[3];

        values[0] = _title;
        values[1] = _tooltip;
        // Stored as text. restoreState turns anything but the exact string "true", including null,
        // into false.
        values[2] = "" + _enable;

        return (Object) values;
    }

    public void restoreState (Object iArray) {
        if (iArray instanceof String []) {
            String[] values = (String[]) iArray;
            // Arrays of any other length are ignored, leaving all three fields as they were.
            if (values.length == 3) {
                _title = values[0];
                _tooltip = values[1];
                if ((values[2] == null) || (values[2].compareTo ("true") != 0)) {
                    _enable = false;
                } else {
                    _enable = true;
                }
            }
        }
    }

}
