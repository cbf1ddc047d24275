/*
 * A toggle button that shows a theme colour as a filled swatch and lets the user change it with
 * the system colour dialog. setColor must be called first: it stores the colour's reference name
 * and resolves it through the editor's theme, and until then the paint listener draws nothing. A
 * click sends the chosen RGB back to the editor under that reference.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;

public class XMLDlgThemeColorButton extends Button implements PaintListener, SelectionListener {
	private Color color = null;
	private String reference = null;
	private XMLDlgThemeEditor editor = null;

	public XMLDlgThemeColorButton(Composite parent, XMLDlgThemeEditor editor) {
		super(parent, SWT.TOGGLE);
		this.editor = editor;
		GridData gd1 = new GridData();
		gd1.horizontalAlignment = GridData.FILL;
		setLayoutData(gd1);
		addPaintListener(this);
		addSelectionListener(this);
	}

	/**
	 * SWT rejects subclasses of Button unless checkSubclass is overridden. Leaving it empty allows
	 * this subclass.
	 */
	protected void checkSubclass() {
	}

	public void setColor(String reference) {
		this.reference = reference;
		color = ((XMLDlgColor) editor.getTheme().getColor(reference)).getNative();
		redraw();
	}

	public void paintControl(PaintEvent pe) {
		if (!isEnabled())
			return;
		if (color == null)
			return;
		Rectangle r = this.getBounds();
		// The swatch is drawn in the button's own coordinates, inset 4 pixels on every side, so
		// the position from the bounds is replaced with 4,4.
		r.x = 4;
		r.y = 4;
		r.width = r.width - 8;
		r.height = r.height - 8;
		pe.gc.setBackground(color);
		pe.gc.fillRectangle(r);
	}

	public void widgetDefaultSelected(SelectionEvent arg0) {
	}

	public void widgetSelected(SelectionEvent se) {
		// The toggle is released immediately so the button never stays pressed. Cancelling the
		// dialog returns null and leaves the colour unchanged.
		if (this.getSelection()) {
			this.setSelection(false);
			this.redraw();
			ColorDialog dlg = new ColorDialog(this.getShell());
			dlg.setRGB(new RGB(color.getRed(), color.getGreen(), color.getBlue()));
			RGB rgb = dlg.open();
			if (rgb != null)
				editor.modifyColor(reference, rgb.red, rgb.green, rgb.blue);
		}
	}

}
