package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.theme.CATIColor;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * CATIColor backed by an SWT Color on the default display; that Color is not disposed here.
 */
public class XMLDlgColor implements CATIColor
{
	private Color color;

	public XMLDlgColor(Integer pRed, Integer pGreen, Integer pBlue)
	{
		color = new Color(Display.getDefault(), pRed, pGreen, pBlue);
	}

	/**
	 * Returns the name of the color as a hex string.
	 * @return The name of the color, in the form #rrggbb.
	 */
	public String getName()
	{
		// Each channel is padded to two hex digits; for example 10,0,255 gives #0a00ff.
		String red = Integer.toHexString(color.getRed());
		if(red.length() == 1) red = "0" + red;
		String green = Integer.toHexString(color.getGreen());
		if(green.length() == 1) green = "0" + green;
		String blue = Integer.toHexString(color.getBlue());
		if(blue.length() == 1) blue = "0" + blue;
		return "#"+red+green+blue;
	}

	/**
	 * Returns the red value of this color.  
	 * @return the red value of this color
	 */
	public int getRed()
	{
		return color.getRed();
	}

	/**
	 * Returns the green value of this color.  
	 * @return the green value of this color
	 */
	public int getGreen()
	{
		return color.getGreen();
	}

	/**
	 * Returns the blue value of this color.  
	 * @return the blue value of this color
	 */
	public int getBlue()
	{
		return color.getBlue();
	}

	/**
	 * Returns the corresponding SWT Color object
	 * @return the corresponding SWT Color object
	 */
	public Color getNative()
	{
		return color;
	}
}
