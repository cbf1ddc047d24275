/*
 * When the user presses Enter in the border-width text field, its value is applied to the current
 * skin node's BorderWidth attribute. Text that is not an integer counts as 0, as does a missing
 * attribute. The theme change is reported only when the new value differs from the stored one, and
 * nothing happens when no skin node is set.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class XMLDlgThemeEditorBorderWidthListener extends SelectionAdapter {
    private final XMLDlgThemeEditor themeEditor;

    XMLDlgThemeEditorBorderWidthListener(XMLDlgThemeEditor editor) {
        super();
        themeEditor = editor;
    }
    public void widgetDefaultSelected(SelectionEvent se) {
        if (themeEditor.skinNode != null) {
            int lastWidth = Integer.parseInt(themeEditor.skinNode.getAttr("BorderWidth", "0"));
            int userWidth = 0;
            try {
                userWidth = Integer.parseInt(themeEditor.textBorderWidth.getText());
            } catch (Exception e) {
                // keep userWidth = 0
            }
            if (lastWidth != userWidth) {
                themeEditor.skinNode.setAttr("BorderWidth", Integer.toString(userWidth));
                themeEditor.themeChanged();
            }
        }
    }
}
