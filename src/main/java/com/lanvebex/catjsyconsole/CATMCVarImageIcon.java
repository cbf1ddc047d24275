package com.lanvebex.catjsyconsole;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Image icon with up to two overlay images drawn beside it.
 */
public class CATMCVarImageIcon extends ImageIcon {
	private Image img2;
	private Image img1;

/**
 * Constructs the customized image icon.
 * @param location the url reference.
 * @param img1 the first overlay image, or null.
 * @param img2 the second overlay image, or null.
 */
public CATMCVarImageIcon(URL location, Image img1, Image img2) {
	super(location);
	this.img1 = img1;
	this.img2 = img2;
}
/**
 * Paints the icon and its overlay images.
 */
public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
	super.paintIcon(c, g, x, y);
	// Draw the first overlay image.
	if (img1 != null) {
		// The overlays sit 6 and 12 pixels to the right of the base icon, on the same top edge.
		g.drawImage(img1,x+6,y, c);
	}
	// Draw the second overlay image.
	if (img2 != null) {
		g.drawImage(img2,x+12,y, c);
	}
}
}
