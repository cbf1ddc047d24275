/*
 * Passes the index selected in the combo that fired the event to the editor's selectItem. The
 * event source must be a Combo, and when nothing is selected the index passed on is -1.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

final class XMLDlgThemeEditorItemSelectionListener extends SelectionAdapter {
    private final XMLDlgThemeEditor themeEditor;

    XMLDlgThemeEditorItemSelectionListener(XMLDlgThemeEditor editor) {
        super();
        themeEditor = editor;
    }
    public void widgetSelected(SelectionEvent se) {
        Combo c = (Combo)
                se.getSource();
        themeEditor.selectItem(c.getSelectionIndex());
    }
}
