/*
 * A two-state check box with a title and an enabled flag. State changes go through
 * _internalSetState, which reports whether the value changed. When given a notification list, it
 * queues State Changed and records a SetState event. setState passes no list and sends the private
 * refresh notification instead. Title, state and enabled flag round-trip through a three-string
 * state array, and recorded state captures the current check value.
 */
package com.lanvebex.catjdialog;

public class CATCheckBox extends CATDialog {
    static CATNotification _stateChanged = new CATNotification ("CheckBox State Changed");

    public CATCheckBox (CATDialog iParent, String iName)
    {
        super (iParent, iName);
        _title = getNLS ("Title", iName);
    }

    public boolean getState() {
        return _state;
    }

    public void setState (boolean iVal) {
        // Passing null means changes made by the application fire only the refresh, not the State
        // Changed callbacks.
        if (_internalSetState (null, iVal) == true) {
            sendNotification (CATPrivate._refreshState);
        }
    }

    public boolean getEnable() {
        return _enable;
    }

    public void setEnable (boolean iVal) {
        _enable = iVal;
    }

    public CATNotification getStateChangedNotification() {
        return _stateChanged;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle (String iTitle) {
        // The branches send the refresh only on a real change: null to non-null, non-null to null,
        // or a different string.
        if (iTitle == null)
        {
            if (_title != null)
            {
                _title = iTitle;
                sendNotification (CATPrivate._refreshTitle);
            }
        }
        else
        {
            if (_title == null)
            {
                _title = iTitle;
                sendNotification (CATPrivate._refreshTitle);
            }
            else
            {
                if (iTitle.compareTo (_title) != 0)
                {
                    _title = iTitle;
                    sendNotification (CATPrivate._refreshTitle);
                }
            }
        }
    }

    public boolean _internalSetState (CATNotificationList oNL, boolean iVal) {
        // Returning false for an unchanged value keeps setState from sending a refresh and keeps
        // the list from getting a needless notification.
        if (_state == iVal) {
          return false; // nothing changed
        }
        _state = iVal;
	if (oNL != null) {
          oNL.add (this, getStateChangedNotification ());
          if (getRecordSupport () != null) {
            getRecordSupport ().addEvent (this, "SetState", new Object[] { new Boolean (iVal) });
          }
        }
        return true;
    }

    public void _internalRecordState (CATRecord iTape, boolean iSilent) {
        iTape.recordWidgetCheck (this, "State", new Boolean (getState ()));
    }

    private boolean _state = false;
    private String _title;
    private boolean _enable = true;

    public Object saveState()
    {
        String[] values = new String[3];

        values[0] = _title;
        values[1] = "" + _state;
        values[2] = "" + _enable;

        return (Object) values;
    }

    public void restoreState (Object iArray)
    {
        if (iArray instanceof String [])
        {
            String[] values = (String[]) iArray;
            // Other lengths or types are ignored, leaving every field unchanged.
            if (values.length == 3)
            {
                _title = values[0];
                // Only the exact string "true" sets the state; null or any other text gives false,
                // and the enabled flag below follows the same rule.
                if ((values[1] != null) && (values[1].compareTo ("true") == 0))
                {
                    _state = true;
                }
                else
                {
                    _state = false;
                }

                if ((values[2] != null) && (values[2].compareTo ("true") == 0))
                {
                    _enable = true;
                }
                else
                {
                    _enable = false;
                }
            }
        }
    }
}
