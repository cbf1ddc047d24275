/*
 * Copies the border-colour combo's selected item into the current skin node's BorderColor
 * attribute and reports a theme change. Nothing happens when no skin node is set or when the value
 * is already stored, so reselecting the same colour fires no change.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class XMLDlgThemeEditorBorderColorListener extends SelectionAdapter {
    private final XMLDlgThemeEditor themeEditor;

    XMLDlgThemeEditorBorderColorListener(XMLDlgThemeEditor editor) {
        super();
        themeEditor = editor;
    }
    public void widgetSelected(SelectionEvent se) {
        if (themeEditor.skinNode != null) {
            if (!themeEditor.skinNode.getAttr("BorderColor", "").equals(themeEditor.cmbBorderColors.getItem(themeEditor.cmbBorderColors.getSelectionIndex()))) {
                themeEditor.skinNode.setAttr("BorderColor", themeEditor.cmbBorderColors.getItem(themeEditor.cmbBorderColors.getSelectionIndex()));
                themeEditor.themeChanged();
            }
        }
    }
}
