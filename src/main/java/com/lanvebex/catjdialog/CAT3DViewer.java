/*
 * Another CATViewer subclass that only forwards parent and name upward.
 */
package com.lanvebex.catjdialog;

public class CAT3DViewer extends CATViewer {
    public CAT3DViewer (CATDialog iParent, String iName) {
        super(iParent, iName);
    }
}
