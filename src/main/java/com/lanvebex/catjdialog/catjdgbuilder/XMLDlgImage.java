/*
 * Wraps one SWT image for the dialog builder and lets other code draw on it. The constructors load
 * the image from a file, copy a region of another image, run a pixel filter over another image, or
 * create a blank image. Only the region-copy and blank constructors create the graphics context.
 * Every drawing method checks that context first, so images from a file or a filter ignore drawing
 * calls. Images, colors and fonts passed in are cast to this builder's own wrapper types.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageFilter;

import java.io.File;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/************************************************************** XMLDlg *
 * Implementation of the CATIImage interface for MetaDialog builder.
 */
public class XMLDlgImage implements CATIImage, CATIGraphicContext
{
/**
 * Set to null when loading from a file fails.
 */
private Image image;
/**
 * Stays null unless the constructor creates it; every drawing method checks it before use.
 */
private GC graphicContext = null;


/* ##########################################################################
 * #### CONSTRUCTORS ########################################################
 * ##########################################################################
 */
/* Loading from a file *********************************************** XMLDlg */
  public XMLDlgImage(File inputFile)
  {
  try
    {
  String path = inputFile.getAbsolutePath();
  ImageData imageData = new ImageData(path);
  // Building the image with its transparency mask keeps transparent pixels of the file
  // transparent.
  ImageData imageMask = imageData.getTransparencyMask();
  image = new Image(null, imageData, imageMask);
  }
catch(Exception e)
  { image = null; e.printStackTrace();
  }
  } // </constructor>


/* Cloning image ***************************************************** XMLDlg */
  public XMLDlgImage(CATIImage IPattern, Integer IX, Integer IY, Integer IWidth, Integer IHeight)
  {
// The pattern must be an XMLDlgImage, or the cast throws ClassCastException.
Image pattern = ( ( XMLDlgImage) IPattern).getNative();
image = new Image(null, IWidth.intValue(), IHeight.intValue());
graphicContext = new GC(image);
// Copies the source rectangle at (IX, IY) to (0, 0) at the same size; for example IX=10, IY=5 at
// 16x16 copies source pixels 10..25 by 5..20.
graphicContext.drawImage(pattern, IX.intValue(), IY.intValue(), IWidth.intValue(), IHeight.intValue(), 0, 0, IWidth.intValue(), IHeight.intValue());
  }

/* Filtered copy of an image ***************************************** XMLDlg */
  public XMLDlgImage(CATIImage IPattern, CATIImageFilter filter)
  {
// on remet les couleurs de l'image dans le format AVANT filtrage
ImageData idOriginalImage = ( ( XMLDlgImage) IPattern).getNative().getImageData();
// A direct 32-bit layout with red in bits 8-15, green in 16-23 and blue in 24-31.
ImageData newImageData = new ImageData(idOriginalImage.width, idOriginalImage.height, 32, new PaletteData(0xFF00, 0xFF0000, 0xFF000000));
for (int loopx = 0; loopx < newImageData.width; loopx ++) {
  for (int loopy = 0; loopy < newImageData.height; loopy ++) {
    // The raw pixel is byte-reversed before the filter gets it, and the filter's result is
    // reversed back. A filter result of 0x00RRGGBB becomes 0xBBGGRR00, which matches this
    // palette's masks.
    int iNewPixel = filter.filterRGB(loopx, loopy, reverse(idOriginalImage.getPixel(loopx, loopy)));
    // on remet les couleurs de l'image dans le format APRES filtrage
    newImageData.setPixel(loopx, loopy, reverse(iNewPixel));
    }
  }
ImageData imageMask = newImageData.getTransparencyMask();
image = new Image(null, newImageData, imageMask);
  }

/* Reverse endianess of a pixel value */
private int reverse(int ipix)
{
// Swaps all four bytes, so 0x11223344 becomes 0x44332211. Each byte is masked before or after
// shifting, so sign extension from >> cannot leak into the result.
return ((ipix & 0x000000FF) << 24) |
       ((ipix & 0x0000FF00) << 8) |
       ((ipix & 0x00FF0000) >> 8) |
       ((ipix >> 24) & 0xFF);
    }


/**
 * The color only becomes the GC background and is not painted here; a null color leaves the GC
 * default.
 */
public XMLDlgImage(Integer IWidth, Integer IHeight, CATIColor IBackgroundColor)
{
// Create blank image
image = new Image(null, IWidth.intValue(), IHeight.intValue());
// Set backround color to the image
graphicContext = new GC(image);
if (IBackgroundColor != null)	{
  Color therealswtcolor = new Color(null, IBackgroundColor.getRed(), IBackgroundColor.getGreen(),  IBackgroundColor.getBlue());
	graphicContext.setBackground(therealswtcolor);
  }
}


/* New blank image */
  public XMLDlgImage(Integer IWidth, Integer IHeight)
  {
// A blank image whose GC is ready for drawing.
image = new Image(null, IWidth.intValue(), IHeight.intValue());
graphicContext = new GC(image);
  }


/* ##########################################################################
 * #### CATIIMAGE METHODS AND GETTERS #######################################
 * ##########################################################################
 */
public CATIGraphicContext getGraphicContext()
{ return (CATIGraphicContext) this;
  }

public int getWidth() {
  // Fetches a fresh ImageData on every call.
  return image.getImageData().width;
  }

public int getHeight() {
  return image.getImageData().height;
  }

public java.io.ByteArrayOutputStream encodeJPeg() {
  return null;

  }

public java.io.ByteArrayOutputStream encodeJPeg(java.io.OutputStream out) 
throws Exception 
{
 return null;

  }
  
  
  public void encodePNG(java.io.OutputStream out) {

	}
  
public void encodeJPEG(java.io.OutputStream out)
{

}

  public void drawImage(CATIImage image, int ox, int oy) {
	  if (graphicContext != null) {
		// The image passed in must be an XMLDlgImage; it is drawn at its own size.
		Image swtImage = ((XMLDlgImage) image).getNative();
		graphicContext.drawImage(swtImage, ox, oy);
	  }
	}


@Override
public void drawImage(CATIImage image, int ox, int oy, int width, int height) {
	if (graphicContext != null) {
		Image swtImage = ((XMLDlgImage) image).getNative();
		// Scales the whole source image into the width-by-height box at (ox, oy).
		graphicContext.drawImage(swtImage, 
								 0,
								 0,
								 swtImage.getImageData().width,
								 swtImage.getImageData().height,
								 ox,
								 oy,
								 width,
								 height);
	}
}
  
  
public void fillRect(CATIColor color, int ostartx, int ostarty, int owidth, int oheight)
{
if (graphicContext != null)
  {
  // Overwrites the GC background, replacing any color set by the constructor.
  graphicContext.setBackground( ( ( XMLDlgColor) color).getNative());
  graphicContext.fillRectangle(ostartx, ostarty, owidth, oheight);
  }
  } // fin methode fillRect


public void drawString(CATIFont font, CATIColor color, String ostring, int ox, int oy)
{
if (graphicContext != null)
  {
  graphicContext.setFont( ( ( XMLDlgFont) font).getNative());
  graphicContext.setForeground( ( ( XMLDlgColor) color).getNative());
  // The true flag draws the text with a transparent background, so only the glyphs are painted.
  graphicContext.drawString(ostring, ox, oy, true);
  }
  }


/* Used by builder to load image into GUI */
  public Image getNative()
  {
  // Returns the held image itself, which is null after a failed file load.
  return image;
  }


} // </FIN CLASSE>
