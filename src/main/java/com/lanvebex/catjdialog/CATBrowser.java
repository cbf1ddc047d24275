/*
 * A document manager with a browser frame: a command toolbar, a sub-frame holding a system toolbar
 * and a title label, and a current URL. The browser is the menu model of its own system toolbar,
 * supplying the fixed Help, Settings and Exit items and their icon paths. Every activate, stack or
 * unstack through it clears the URL. setURL sends a refresh notification, and the URL is written
 * to recorded state.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Vector;

public class CATBrowser extends CATDocumentManager implements CATMenuModel {
    public static final int VERTICAL   = 0;
    public static final int HORIZONTAL = 1;

    public CATBrowser (CATDialog iParent, String iName) {
        super(iParent, iName, iParent.getSession());
        _toolbar = new CATToolbar (this, "Toolbar");
        CATFrame w = new CATFrame (this, "SystemToolbar");
        _systemToolbar = new CATToolbar (w, "SystemToolbar");
        _titleLabel = new CATLabel (w, "Title", 1);
        w.setConstraints (_systemToolbar, new GC (0, 0, 1, 1, 1, 0));
        w.setConstraints (_titleLabel, new GC (0, 1, 1, 1, 0, 3));
        _systemToolbar.setModel (this);
        // Runs after the field initializers, so the two toolbars get their opposite layouts from
        // the default VERTICAL.
        setToolbarLayout (_toolbarLayout);
    }

    public CATDialog getProperty() {
        return getChild ("Property");
    }

    public void setToolbarLayout (int iLayout) {
        _toolbarLayout = iLayout;
        // The two toolbars always receive opposite values: HORIZONTAL puts 1 on the main toolbar
        // and 0 on the system one, and any other value does the reverse.
        if (_toolbarLayout == HORIZONTAL) {
            _toolbar.setLayout (1);
            _systemToolbar.setLayout (0);
        }
        else {
            _toolbar.setLayout (0);
            _systemToolbar.setLayout (1);
        }
    }

    public int getToolbarLayout() {
        return _toolbarLayout;
    }

    public CATDialog getTree() {
        return getChild ("Tree");
    }

    public String getURL() {
        return _url;
    }

    public void setURL (String iUrl) {
        _url = iUrl;
        sendNotification (CATPrivate._refreshUrl);
    }

    public void setTitle (String iTitle) {
        _title = iTitle;
        _titleLabel.setTitle (_title);
    }

    public String getTitle() {
        return _title;
    }

    public void setToolbar (CATMenuModel iModel) {
        _toolbar.setModel (iModel);
    }

    public void setSystemToolbarVisible (boolean iVisible) {
        _systemToolbar.setVisibility (iVisible);
    }

    public boolean getSystemToolbarVisible() {
        return _systemToolbar.getVisibility();
    }

    public void setToolbarExpanded (boolean iExpanded) {
        // Only stored; nothing in this class reads it besides the getter.
        _expanded = iExpanded;
    }

    public boolean getToolbarExpanded() {
        return _expanded;
    }

    public String getItemIcon (String iId, Object anObject) {
        // The id is pasted into the path, so item Help maps to
        // resources/graphic/SystemToolbar_Help.gif.
        return "resources/graphic/SystemToolbar_" + iId + ".gif" ;
    }

    public String getItemLabel (String aCommandId, Object anObject) {
        return aCommandId;
    }

    /**
     * Ignores both arguments and builds a fresh enumeration of the same three ids on every call.
     */
    public Enumeration getItems (String iId, Object anObject) {
        Vector result = new Vector();
        result.addElement ("Help");
        result.addElement ("Settings");
        result.addElement ("Exit");
        return result.elements();
    }

    public boolean isSubMenu (String iId, Object anObject) {
        return false;
    }

    public boolean isCheckBox (String iId, Object anObject) {
        return false;
    }

    public boolean isChecked (String iId, Object anObject) {
        return false;
    }

    public CATDialog getToolbar() {
        return getChild ("Toolbar");
    }

    /**
     * A child counts as displayed only if it is the Property or Tree child, the main toolbar, the
     * SystemToolbar frame, or the active command.
     */
    protected boolean isChildDisplayed (CATDialog iChild) {
        return ((iChild == getProperty()) || (iChild == getTree()) ||
                (iChild == _toolbar) || (iChild == getChild ("SystemToolbar")) ||
                (iChild == getActiveCommand()));
    }

    public CATDialog activate (String iCommandName, String iParm) {
        CATDialog result =  super.activate (iCommandName, iParm);
        // super runs first so the command switch is done before the URL is cleared and its refresh
        // notification goes out.
        setURL (null);
        return result;
    }

    public CATDialog stack (String iCommandName, String iParm) {
        CATDialog result =  super.stack (iCommandName, iParm);
        setURL (null);
        return result;
    }

    public CATDialog stack (Class iCommandClass, String iParm) {
        CATDialog result =  super.stack (iCommandClass, iParm);
        setURL (null);
        return result;
    }

    public void unstack()
    {
        super.unstack ();
        setURL (null);
    }

    public void _internalRecordState (CATRecord iTape, boolean iSilent) {
        // The URL check is recorded before whatever the superclass records.
        iTape.recordWidgetCheck (this, "URL", getURL());
        super._internalRecordState (iTape, iSilent);
    }

    private int _toolbarLayout = VERTICAL;
    private CATToolbar _systemToolbar;
    private boolean _expanded = true;
    private CATToolbar _toolbar;
    private CATLabel _titleLabel;
    private String _title;
    private String _url;

}
