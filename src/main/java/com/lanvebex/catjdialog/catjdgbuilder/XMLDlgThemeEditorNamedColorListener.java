/*
 * Lets the named-colour combo both select an existing colour and create a new one. Selecting an
 * item makes it the colour being edited and shows it on the colour button. Pressing Enter with a
 * typed name tries to add that name as a new colour.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class XMLDlgThemeEditorNamedColorListener extends SelectionAdapter {
    private final XMLDlgThemeEditor themeEditor;

    XMLDlgThemeEditorNamedColorListener(XMLDlgThemeEditor editor) {
        super();
        themeEditor = editor;
    }
    public void widgetSelected(SelectionEvent se) {
        String newColor = themeEditor.comboColors.getText();
        themeEditor.currentEditingColor = newColor;
        themeEditor.buttonColors.setColor(newColor);
    }
    public void widgetDefaultSelected(SelectionEvent se) {
        String colorName[] = themeEditor.getColorNames();
        String colorNewName = themeEditor.comboColors.getText().trim();
        // Silently rejects the typed name if it contains any character that is not a letter or
        // digit, or if it matches an existing colour name ignoring case.
        for (int i=0; i<colorNewName.length();i++) {
            if (!Character.isLetterOrDigit(colorNewName.charAt(i))) {
                return;
            }
        }
        for(int i=0;i<colorName.length;i++) {
            if (colorNewName.equalsIgnoreCase(colorName[i])) {
                return;
            }
        }
        // A new colour starts as white, then becomes the colour being edited, and the combo's last
        // item is selected.
        themeEditor.modifyColor(colorNewName, 255, 255, 255);
        themeEditor.buttonColors.setColor(colorNewName);
        themeEditor.currentEditingColor = colorNewName;
        themeEditor.comboColors.select(themeEditor.comboColors.getItemCount()-1);
    }
}
