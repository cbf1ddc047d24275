package com.lanvebex.catjdialog;

/**
 * Focus zone widget.
 */
public class CATFocus extends CATDialog {
    
    /**
     * Builds a CATFocus object in a specified container.
     * @param iParent The CATDialog father.
     * @param iName   The name that uniquely identifies the object in its
     *                container.
     */
    public CATFocus(CATDialog iParent, String iName) {
        // Only the parent and name are passed on; the widget adds no state of its own.
        super(iParent, iName);
    }
}
