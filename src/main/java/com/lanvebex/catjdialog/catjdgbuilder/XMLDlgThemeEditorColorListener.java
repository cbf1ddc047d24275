/*
 * Copies the colour combo's selected item into the current skin node's Color attribute and reports
 * a theme change. Nothing happens when no skin node is set or when the value is already stored.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class XMLDlgThemeEditorColorListener extends SelectionAdapter {
    private final XMLDlgThemeEditor themeEditor;

    XMLDlgThemeEditorColorListener(XMLDlgThemeEditor editor) {
        super();
        themeEditor = editor;
    }
    public void widgetSelected(SelectionEvent se) {
        if (themeEditor.skinNode != null) {
            if (!themeEditor.skinNode.getAttr("Color", "").equals(themeEditor.cmbColors.getItem(themeEditor.cmbColors.getSelectionIndex()))) {
                themeEditor.skinNode.setAttr("Color", themeEditor.cmbColors.getItem(themeEditor.cmbColors.getSelectionIndex()));
                themeEditor.themeChanged();
            }
        }
    }
}
