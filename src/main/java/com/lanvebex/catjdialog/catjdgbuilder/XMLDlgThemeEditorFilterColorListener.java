/*
 * Copies the filtered-colour combo's selected item into the current skin node's Filter attribute
 * and reports a theme change. Nothing happens when no skin node is set or when the value is
 * already stored.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class XMLDlgThemeEditorFilterColorListener extends SelectionAdapter {
    private final XMLDlgThemeEditor themeEditor;

    XMLDlgThemeEditorFilterColorListener(XMLDlgThemeEditor editor) {
        super();
        themeEditor = editor;
    }
    public void widgetSelected(SelectionEvent se) {
        if (themeEditor.skinNode != null) {
            if (!themeEditor.skinNode.getAttr("Filter", "").equals(themeEditor.cmbFilteredColors.getItem(themeEditor.cmbFilteredColors.getSelectionIndex()))) {
                themeEditor.skinNode.setAttr("Filter", themeEditor.cmbFilteredColors.getItem(themeEditor.cmbFilteredColors.getSelectionIndex()));
                themeEditor.themeChanged();
            }
        }
    }
}
