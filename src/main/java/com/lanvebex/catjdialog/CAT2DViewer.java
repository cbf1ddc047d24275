/*
 * Subclass of CATViewer that only forwards parent and name to it.
 */
package com.lanvebex.catjdialog;

public class CAT2DViewer extends CATViewer {
    public CAT2DViewer (CATDialog iParent, String iName) {
        super(iParent, iName);
    }
}
