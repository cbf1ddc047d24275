/*
 * Draws an 8 by 4 red image and checks that its JPEG encoding begins with the start-of-image
 * marker bytes FF D8. The & 0xFF turns each signed byte into the range 0–255 for the comparison.
 */
package com.lanvebex.catjdialog.catjdgawtobj;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Off-screen images and their JPEG encoding with the JDK's own classes.
 */
public class CATAwtImageTest {

	@Test
	public void drawnImageEncodesAsJpeg() {
		CATAwtImage image = new CATAwtImage(Integer.valueOf(8), Integer.valueOf(4), new CATAwtColor(Integer.valueOf(255), Integer.valueOf(0), Integer.valueOf(0)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.encodeJPEG(out);
		byte[] jpeg = out.toByteArray();
		assertEquals(0xFF, jpeg[0] & 0xFF);
		assertEquals(0xD8, jpeg[1] & 0xFF);
	}
}
