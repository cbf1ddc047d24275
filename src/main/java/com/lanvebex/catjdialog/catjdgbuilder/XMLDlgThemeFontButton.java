/*
 * A toggle button that shows a theme font as text such as "Arial, Bold, 12". When pressed, it
 * opens the SWT font dialog seeded with that font and sends the chosen name, height and style back
 * to the editor under the same reference. setFont must run before the first press, because the
 * dialog is seeded from the family, style and size it caches.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.theme.CATIFont;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FontDialog;

public class XMLDlgThemeFontButton extends Button implements SelectionListener
{
  private String reference = null;

  private XMLDlgThemeEditor editor = null;

  private String family = null;

  private int    style = 0;

  private int    size  = 0;

  public XMLDlgThemeFontButton(Composite parent, XMLDlgThemeEditor editor)
  {
     // SWT.TOGGLE makes getSelection return true right after a click, and widgetSelected relies on
     // that.
     super(parent,SWT.TOGGLE);
     this.editor = editor;
     GridData gd = new GridData();
     gd.horizontalAlignment = GridData.FILL;
     setLayoutData(gd);
     addSelectionListener(this);
  }

  public void setFont(String reference)
  {
     this.reference = reference;
     CATIFont font = editor.getTheme().getFont(reference);
     family = font.getFamily();
     style = font.getStyle();
     size = font.getSize();
     String label = family + ", ";
     // Compares against AWT constants, where BOLD is 1 and ITALIC is 2, so a style of 3 reads as
     // Bold Italic and any value other than 1, 2 or 3 reads as Regular.
     if (style == java.awt.Font.BOLD + java.awt.Font.ITALIC)
     {
        label += "Bold Italic, ";
     }
     else
     {
        if (style == java.awt.Font.BOLD)
           label += "Bold, ";
        else
        {
           if (style == java.awt.Font.ITALIC)
              label += "Italic, ";
           else
              label += "Regular, ";
        }
     }
     label += "" + size;
     setText(label);
  }

  /**
   * SWT's Button rejects subclasses by throwing from checkSubclass; the empty override lets this
   * class extend it.
   */
  protected void checkSubclass()
  {
     ;
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
     ;
  }

  public void widgetSelected(SelectionEvent e)
  {
     if (getSelection())
     {
        // Releases the toggle at once so the button never stays pressed.
        setSelection(false);
        FontDialog fontDialog = new FontDialog(getShell());
        FontData initialFont = new FontData(family,size,style);
        fontDialog.setFontList(new FontData[] { initialFont});
        FontData fontData = fontDialog.open();
        // A cancelled dialog returns null and leaves the theme unchanged.
        if (null != fontData)
        {
           editor.modifyFont(reference,fontData.getName(),fontData.getHeight(),fontData.getStyle());
        }
     }
  }
}
