/*
 * A container that tracks one child as the current card. Setting the card by child name sends a
 * Current Card Changed notification, and reading it falls back to the first child when none is
 * set. It keeps no saved state.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;

public class CATCardContainer extends CATDialog {
    private static CATNotification _currentCardChanged = new CATNotification ("Current Card Changed");

    public CATCardContainer (CATDialog iParent, String iName) {
        super (iParent, iName);
    }

    /**
     * The notification goes out after _current changes, so callbacks see the new card.
     */
    public void setCurrentCard (String iKey) {
        // An unknown key stores whatever getChild returns for it and still sends the notification.
        _current = getChild (iKey);
        sendNotification (getCurrentCardChangedNotification());
    }

    public String getCurrentCard() {
        // When no card is chosen, the first call makes the first child current, and later calls
        // keep returning it. With no children the result is null.
        if (_current == null) {
            Enumeration children = getChildren ();
            if (children != null) {
                if (children.hasMoreElements() == true) {
                    _current = (CATDialog)children.nextElement ();
                }
            }
        }
        return (_current == null ? null : _current.getName());
    }

    public CATNotification getCurrentCardChangedNotification() {
        return _currentCardChanged;
    }

    public Object saveState() {
        return null;
    }
    public void restoreState (Object iState) {
    }

    private CATDialog _current = null;
}
