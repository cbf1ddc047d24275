/*
 * Option panel handlers that fill two combo boxes with the localized names from CATJDialogPrefs,
 * preselect the stored policies, and write the selected index back to the panel's setting whenever
 * a selection changes.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATJDialogPrefs;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;

/**
 * Option panel for the table preferences
 * 
 * 
 */

public class CATJadTablePrefs {
    public CATComboBox _TruncateCB, _ToolbarPolicyCB;

    public CATOptionPanel _Option;

    /**
     * Items are added in policy order, 0 to 2 for truncation and 0 to 3 for the toolbar, so a
     * combo index equals its policy value.
     */
    public void onInit(CATDialog caller, CATNotification n, Object o) {
        // truncate policy

        for (int i = 0; i < 3; i++)
            _TruncateCB.addItem(CATJDialogPrefs.getCellTruncatePolicyNls(i, caller.getSession()));
        _TruncateCB.setSelection(CATJDialogPrefs.getCellTruncatePolicy(_Option.getSetting()));

        // toolbar policy

        for (int i = 0; i < 4; i++)
            _ToolbarPolicyCB.addItem(CATJDialogPrefs.getToolbarPolicyNls(i, caller.getSession()));
        _ToolbarPolicyCB.setSelection(CATJDialogPrefs.getTableToolbarDisplayPolicy(_Option.getSetting()));
    }

    public void onTruncatePolicyChanged(CATDialog caller, CATNotification n, Object o) {
        // The selection index is stored as the policy value, which relies on the item order set up
        // in onInit.
        CATJDialogPrefs.setCellTruncatePolicy(_Option.getSetting(), _TruncateCB.getSelectionIndex());
    }

    public void onToolbarPolicyChanged(CATDialog caller, CATNotification n, Object o) {
        CATJDialogPrefs.setTableToolbarDisplayPolicy(_Option.getSetting(), _ToolbarPolicyCB.getSelectionIndex());
    }

}
