package com.lanvebex.catjdialog.theme;

import java.io.OutputStream;

/**
 * Image whose pixels can be drawn through its graphic context and written out as JPEG or PNG.
 */
public interface CATIImage 
{

	public CATIGraphicContext getGraphicContext ( ); 
	public int getWidth ( ); 
	public int getHeight ( ); 
	
	/**
	 * Encodes the image in the JPEG format.
	 * @param     os       :  output stream to receive byte stream. 
	 */
	public void encodeJPEG (OutputStream os);

	/**
	 * Encodes the image in the PNG format.
	 * @param     os       :  output stream to receive byte stream. 
	 */
	public void encodePNG (OutputStream os);
}
