/*
 * A composite palette element that renders as a plain SWT Canvas, shows the FRAME palette image
 * and reports grid layout.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class XMLDlgFrame extends XMLDlgComposite
{
	/**
	 * Shared by all instances and built lazily on the first getAutomaticDescriptors call.
	 */
	static private Vector autoDescriptors = null;
	protected Canvas frame = null;

	public XMLDlgFrame(XMLDlgJNode node, XMLDlgComposite paletteComposite, IProgressMonitor monitor)
	{
		super(node, paletteComposite, monitor);
	}
	
	/**
	* Returns this control image number in the palette image button.
	*/
	public int getImageNumber()
	{
		return XMLDlgPlugin.FRAME;
	}

	/**
	* Standard (common) descriptors.
	*/
	public Vector getAutomaticDescriptors()
	{
		if(autoDescriptors == null)
			autoDescriptors = getControlAutomaticDescriptors();
		return autoDescriptors;
	}

	public void render(Composite parent)
	{
		frame = new Canvas(parent, SWT.NONE);
		// The canvas is kept both here and in the inherited controlWidget. The element then paints
		// it as a listener and builds its children inside it.
		controlWidget = frame;
		addBehavior();
		frame.setBackground(colorBackground);
		frame.addPaintListener(this);
		buildInnerControls(frame);
	}

	public boolean isGridLayout()
	{
		// Always true, whatever the node holds.
		return true;
	}

	public Canvas getCanvas()
	{
		return frame;
	}
}
