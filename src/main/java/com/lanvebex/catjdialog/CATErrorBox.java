package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATError;

/**
 * The CATErrorBox class represents a standard modal dialog box for the
 * display of an error with an exception to be dealt with by the final user.
 */
public class CATErrorBox extends CATUserDialog {
	/**
	 * Information icon.
	 */
	public static final int INFO = 0;
	
	/**
	 * Warning icon.
	 */
	public static final int WARNING = 1;
	
	/**
	 * Error icon.
	 */
	public static final int ERROR = 2;

	
    /**
     * The dialog box object.
     */
    public CATDialogBox _MessageBox;

    /**
     * The zone where the text or the nested errors are displayed.
     */
    public CATWebPartFrame _TextContainer;
    
    /**
     * The zone where the error message details will be displayed.
     */
    public CATWebPartFrame _MoreContainer;

    /**
     * The image.
     */
    public CATLabel _Image;

    /**
     * The More/Less button.
     */
    public CATButton _MoreOrLess;

    /**
     * Application name.
     */
    private String _application;

    /**
     * Error severity.
     */
    private int _severity = INFO;

    /**
     * Top level error
     *
     */
    private CATError _topError;

    /**
     * Whether the "More" zone has already been filled with data.
     */
    private boolean _filledMore;
      
    /** 
     * Current title level for display.
     */
    private static int _titleLevel = 3;
    
    /**
     * Builds a CATErrorBox with the specified name and father,
     * using the "ErrorBox" description.
     * @param iParent The CATDialog parent of this error box.
     * @param iName The name of this error box.
     */
    public CATErrorBox(CATDialog iParent, String iName) {
        super(iParent, iName, "ErrorBox");
    }

    /**
     * Builds an empty error box.
     */
    public CATErrorBox() {
    }

    /**
     * Builds an error box using the given description name.
     */
    public CATErrorBox(CATDialog iParent, String iName, String iArchName) {
        super(iParent, iName, iArchName);
    }
    
    /**
     * Gets the severity level of the message,
     * see the INFO, WARNING, and ERROR constants.
     */
    public int getSeverity() {
        return _severity;
    }

    
    /**
     * Sets the error object for display.
     */
    public void setError(CATError iError, String iApplication, int iSeverity) {
        _topError     = iError;
        // A null application name falls back to "JSystem"; the value is only stored here.
        _application  = (iApplication == null) ? "JSystem" : iApplication;
        _severity     = iSeverity;
        
        /*
         * Error image
         */
        switch (_severity) {
            case WARNING:
                _Image.setImage("I_Msg_Warning_Big.gif");
                break;
            case ERROR:
                _Image.setImage("I_Msg_Error_Big.gif");
                break;
            default:
                _Image.setImage("I_Msg_Info_Big.gif");
                break;
        }

        _Image.setTitle(null);

        /*
         * More/Less button
         */
        _MoreOrLess.setVisibility(false);

        // With no father error there is nothing to expand, so the details zone is hidden; the
        // More/Less button stays hidden in both cases.
        if (_topError.getFatherError() == null)
            _MoreContainer.setVisibility(false);
        else {
            _MoreOrLess.setTitle(_MessageBox.getNLS("More", "More"));
            // The details zone is filled now, while _filledMore stays false, so the first "More"
            // click calls fillMoreZone again and builds a second frame named "F" in the same
            // container.
            fillMoreZone();
        }

        /*
         * Window title
         */
        String TitleName = "Sev" + _severity;
        String TitleDef  = "Severity " + _severity;
        String Title     = _MessageBox.getNLS(TitleName, TitleDef);
        _MessageBox.setTitle(Title);
        
        /*
         * More text
         */
        CATFrame f = new CATFrame(_TextContainer, "F");
        // Only the top error goes into the text zone; its father chain is shown in the details
        // zone.
        displayError(_topError, f, 0);
    }

    /**
     * Appends an optional blank separator, a title row and a message row to the frame, starting at
     * row startIdx, and returns the next free row. A first call with startIdx 0 fills rows 0 and 1
     * and returns 2; a second call with startIdx 2 fills rows 2 to 4 and returns 5.
     */
    private int displayError(Throwable th, CATFrame f, int startIdx) {
        /*
         * Title and message recovery
         */
        String title = null;
        String msg   = null;

        if (th instanceof CATError) {
            CATError ce = (CATError) th;
            // The title of a CATError is "component - msgId"; any other Throwable is titled with
            // its class name.
            title = ce.getComponent() + " - " + ce.getMsgId();
            msg   = ce.getNLSMessage(_MoreContainer.getSession());
            ce.getFatherError();
        } else {
            title = th.getClass().getName();
            msg   = th.getMessage();
        }
        
        /*
         * Creation of the rows : optional separator, Title, Message
         */
        int row = startIdx;
        
        /* Empty row if not the first one */
        if (row != 0) {
            // Label names are "L" plus the row index, so they stay unique within the frame
            // whatever the number of errors.
            CATLabel label = new CATLabel(f, "L" + row);
            label.setTitle(" ");
            f.setConstraints(label, new GC(0, row, 1, 1, 1, 0));
            ++row;
        }
        
        /* Title row */
        CATLabel label = new CATLabel(f, "L" + row);
        label.setTitle(title);
        label.setLevel(_titleLevel);
        f.setConstraints(label, new GC(0, row, 1, 1, 1, 0));
        ++row;
        
        /* Message row */
        if (msg == null)
            msg = _MessageBox.getNLS("NoMessage", "No message.");
        label = new CATLongText(f, "L" + row);
        label.setTitle(msg);
        f.setConstraints(label, new GC(0, row, 1, 1, 1, 0));
        ++row;
        
        return row;
    }

    /**
     * Fills the "More" zone with the hierarchy of errors.
     */
    private void fillMoreZone() {
        // setError must run first, since it is what sets the top error.
        if (_topError == null)
            return;
        
        /*
         * Hierarchy of errors recovery
         */
        Throwable th = _topError.getFatherError();

        /*
         * For each error, a row is created with its name and message
         */
        int row = 0;
        CATFrame f = new CATFrame(_MoreContainer, "F");
        // Walks the father chain from the top error's father down. A non-CATError has no father
        // accessor here, so it ends the chain. A cyclic chain would never end.
        while (th != null) {
            row = displayError(th, f, row);
            if (th instanceof CATError) {
                Throwable label = ((CATError)th).getFatherError();
                th = label;
            } else th = null;
        }
    }

    /** @internal */
    public void _internalOnClose(CATDialog iDialog, CATNotification iNotif, Object iClientData) {
        CATDocumentManager.getDocumentManager(iDialog).unstack();
    }

    /** @internal */
    public void _internalOnMoreOrLess(CATDialog iDialog, CATNotification iNotif, Object iClientData) {
        // Toggles the details zone and the button label, and fills the zone lazily on first
        // expansion only.
        if (_MoreContainer.getVisibility()) {
            _MoreContainer.setVisibility(false);
            _MoreOrLess.setTitle(_MessageBox.getNLS("More", "More"));
        } else {
            _MoreContainer.setVisibility(true);
            _MoreOrLess.setTitle(_MessageBox.getNLS("Less", "Less"));
            if (!_filledMore) {
                fillMoreZone();
                _filledMore = true;
            }
        }
    }
}
