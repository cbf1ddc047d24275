/*
 * Like the box and filtered skin listeners, forwards every selection of its control to the
 * editor's changeSkin and ignores the event.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class XMLDlgThemeEditorFlatSkinListener extends SelectionAdapter {
    private final XMLDlgThemeEditor themeEditor;

    XMLDlgThemeEditorFlatSkinListener(XMLDlgThemeEditor editor) {
        super();
        themeEditor = editor;
    }
    public void widgetSelected(SelectionEvent se) {
        themeEditor.changeSkin();
    }
}
