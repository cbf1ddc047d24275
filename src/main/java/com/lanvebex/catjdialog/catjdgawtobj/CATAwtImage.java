/*
 * Wraps an AWT Image in one of five modes chosen by the constructor: loaded from a file or byte
 * array, cropped from another CATAwtImage, colour-filtered from another, or a blank BufferedImage
 * with a drawing context. The first four defer work to init, which runs once when getWidth,
 * getHeight, getNative or getGraphicContext is first called. init builds the image through the
 * Toolkit and blocks in synchro until imageUpdate reports that loading has finished. The class is
 * its own ImageObserver and its own RGBImageFilter, and filterRGB forwards each pixel to the
 * CATIImageFilter. Drawing works only in the blank-buffer mode, the only one with a Graphics.
 * Output goes to JPEG through ImageIO or to PNG through CATPNGEncoder.
 */
package com.lanvebex.catjdialog.catjdgawtobj;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageFilter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.RGBImageFilter;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class CATAwtImage extends RGBImageFilter
  implements CATIImage, CATIGraphicContext, ImageObserver {

  private Image image = null;
  private Graphics graphicContext = null;
  private CATIImageFilter imageFilter = null;
  private Object synchroObject = null;

  private boolean _init = false;
  private boolean bFile = false;
  private boolean bByte = false;
  private boolean bCrop = false;
  private boolean bFilter = false;

  private CATIColor _transparentColor = null;

  // data for file
  private File file;

  // data for byte
  private byte[] data;

  // data for crop
  private CATIImage origin;
  private int x, y, w, h;

  /**
   * Loading counts as finished on full image, full frame, error or abort, so a failed load also
   * releases the thread waiting in synchro.
   */
  protected static final int IMAGELOADED = ALLBITS | FRAMEBITS |
                                ERROR | ABORT;

  // JAVA 2 : reflect the classes
  protected static Constructor _BufferedImage_Constructor = null;
  protected static Method _BufferedImage_createGraphics = null;
  protected static Method _BufferedImage_getRGB = null;
  protected static Method _Graphics2D_setRenderingHint = null;
  protected static Object _KEY_TEXT_ANTIALIASING = null;
  protected static Object _VALUE_TEXT_ANTIALIAS_ON = null;
  protected static Object _VALUE_TEXT_ANTIALIAS_OFF = null;

  static Class intArrayClass;
  static Class objectClass;
  static Class outputStreamClass;

  static {
    // Each reflective lookup depends on the previous ones succeeding. After a failure the rest
    // stay null: the blank-buffer constructor then leaves image null, and drawString's hint call
    // throws inside its own catch.
    try {
       // JAVA 2 : reflect the classes
      Class _BufferedImage_class = Class.forName("java.awt.image.BufferedImage");
      Class _Graphics2D_class = Class.forName("java.awt.Graphics2D");
      Class _RenderingHints_class = Class.forName("java.awt.RenderingHints");
      Class _RenderingHints$Key_class = Class.forName("java.awt.RenderingHints$Key");
      _BufferedImage_Constructor = _BufferedImage_class.getConstructor(new Class[]{int.class,int.class,int.class});
      _BufferedImage_createGraphics = _BufferedImage_class.getMethod("createGraphics",null);
      _BufferedImage_getRGB = _BufferedImage_class.getMethod("getRGB",new Class[]{int.class,int.class,int.class,int.class,intArrayClass==null ? intArrayClass = loadClass("[I") : intArrayClass,int.class,int.class});
      _Graphics2D_setRenderingHint = _Graphics2D_class.getMethod("setRenderingHint",new Class[]{_RenderingHints$Key_class,objectClass==null ? objectClass = loadClass("java.lang.Object") : objectClass});
      _KEY_TEXT_ANTIALIASING = _RenderingHints_class.getField("KEY_TEXT_ANTIALIASING").get(null);
      _VALUE_TEXT_ANTIALIAS_ON = _RenderingHints_class.getField("VALUE_TEXT_ANTIALIAS_ON").get(null);
      _VALUE_TEXT_ANTIALIAS_OFF = _RenderingHints_class.getField("VALUE_TEXT_ANTIALIAS_OFF").get(null);
    } catch(Throwable t) {
      System.out.println("WARNING - com.lanvebex.catjdialog.catjdgawtobj.CATAwtImage failed to load Java 2 specific classes");
    }
  }

  /**
   * The flag is set before any work, so a load that fails is not retried. The source references
   * are released afterwards, so later calls just return the stored image.
   */
  private synchronized void init() {
    if (_init)
      return;
    _init = true;

    if (bFile) {
      try {
        InputStream inputStream = new FileInputStream(file);
        byte buffer[] = new byte[(int)file.length()];
        // read may return fewer bytes than asked, so reading continues from the running offset
        // until the buffer holds the whole file length.
        for (int idx = 0; idx < buffer.length;) {
          idx += inputStream.read(buffer,idx,buffer.length-idx);
        }
        inputStream.close();
        image = (java.awt.Toolkit.getDefaultToolkit().createImage(buffer));
        synchro();
      } catch (Exception e) {
        e.printStackTrace();
      }

      file = null;
    } else
    if (bByte) {
      try {
       image = (java.awt.Toolkit.getDefaultToolkit().createImage(data));
        synchro();
      } catch (Exception e) {
        e.printStackTrace();
      }

      data = null;
    } else
    if (bCrop) {
      // The origin must be a CATAwtImage; calling its getNative runs its own init first, so the
      // source is fully loaded before cropping.
      Image imgOri = ((CATAwtImage)origin).getNative();
      image = (java.awt.Toolkit.getDefaultToolkit().createImage(
                new FilteredImageSource(imgOri.getSource(),new CropImageFilter(x,y, w, h))));
      synchro();
      origin = null;
    } else
    if (bFilter) {
      Image imgOri = ((CATAwtImage)origin).getNative();
      // Passing this as the filter routes every pixel through filterRGB and so through
      // imageFilter, which is cleared only after synchro has waited for the filtered image.
      image = (java.awt.Toolkit.getDefaultToolkit().createImage(
                new FilteredImageSource(imgOri.getSource(),this)));
      synchro();
      origin = null;
      imageFilter = null;
    }
  }

  /**
   * Asking for the width with this as observer starts image production; the thread then waits on a
   * fresh monitor until imageUpdate calls notify on it.
   */
  private void synchro() {
    synchroObject = new Object();
    synchronized (synchroObject) {
      image.getWidth(this);
      try {
        synchroObject.wait();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public CATAwtImage(File file) {
    this.file = file;
    bFile = true;
  }

  public CATAwtImage(byte[] data) {
    this.data = data;
    bByte = true;
  }

  public CATAwtImage(CATIImage origin, Integer x, Integer y, Integer w, Integer h) {
    this.origin = origin;
    this.x = x.intValue();
    this.y = y.intValue();
    this.w = w.intValue();
    this.h = h.intValue();
    bCrop = true;
  }

  public CATAwtImage(CATIImage origin, CATIImageFilter imageFilter) {
    // With this false, RGBImageFilter filters each pixel with its real coordinates instead of
    // filtering palette entries once with x and y set to -1.
    canFilterIndexColorModel=false;
    this.imageFilter = imageFilter;
    this.origin = origin;
    bFilter = true;
  }

  /**
   * Marks the image as initialised, so init never runs. The buffer is TYPE_INT_RGB with no alpha
   * channel, so the transparent colour is painted over the whole area and kept for CATPNGEncoder's
   * tRNS chunk.
   */
  public CATAwtImage(Integer width, Integer height, CATIColor transparentColor) {
    _init = true;
    if (_BufferedImage_Constructor != null) {
      try {
        image = (Image)_BufferedImage_Constructor.newInstance(new Object[]{width,height,new Integer(BufferedImage.TYPE_INT_RGB)});
        graphicContext = (Graphics)_BufferedImage_createGraphics.invoke(image,null);
        if (transparentColor != null) {
          _transparentColor = transparentColor;
          graphicContext.setColor(((CATAwtColor)_transparentColor).getNative());
          graphicContext.fillRect(0,0,width.intValue(),height.intValue());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public CATIColor getTransparentColor() {
    return _transparentColor;
  }

  public CATIGraphicContext getGraphicContext() {
    init();
    return (CATIGraphicContext)this;
  }

  public int getWidth() {
    init();
    if (image == null)
      return 0;
    return image.getWidth(this);
  }
  public int getHeight() {
    init();
    if (image == null)
      return 0;
    return image.getHeight(this);
  }
  public Image getNative() {
    init();
    return image;
  }

  /**
   * In this method y is the top of the text. If the font can't display s, the previous font stays
   * in use.
   */
  public void drawString(CATIFont font,CATIColor color,String s,int x,int y) {
    if (graphicContext != null) {
      Font f = ((CATAwtFont)font).getNative();
      Color c = ((CATAwtColor)color).getNative();
      if (((CATAwtFont)font).canDisplay(s))
        graphicContext.setFont(f);
      graphicContext.setColor(c);
      try {
        // JAVA 2 : antialising text
        if ( f.getSize()>14)
          _Graphics2D_setRenderingHint.invoke(graphicContext,new Object[]{_KEY_TEXT_ANTIALIASING,_VALUE_TEXT_ANTIALIAS_ON});
        else
          _Graphics2D_setRenderingHint.invoke(graphicContext,new Object[]{_KEY_TEXT_ANTIALIASING,_VALUE_TEXT_ANTIALIAS_OFF});
      } catch (Throwable t) {
      }

      // Adding the ascent turns the top y into the baseline that Graphics.drawString expects.
      int offset = graphicContext.getFontMetrics().getAscent();
      int top = y;
      y += offset;
      graphicContext.drawString(s,x,y);
      // draw underline
      if ((font.getStyle() & 4) != 0) {
        CATSize size = font.getStringDimension(s);
        graphicContext.drawLine(x,top + size.h,x + size.w,top + size.h);
      }

    }
  }

  public void drawImage(CATIImage image,int x,int y) {
    if (graphicContext != null) {
      Image img = ((CATAwtImage)image).getNative();
      graphicContext.drawImage(img,x,y,this);
    }
  }

  public void drawImage(CATIImage image,int x,int y,int w,int h) {
    if (graphicContext != null) {
      Image img = ((CATAwtImage)image).getNative();
      graphicContext.drawImage(img,x,y,w,h,this);
    }
  }

  /**
   * With a null colour the current one is used; otherwise the previous colour is saved and
   * restored after the fill.
   */
  public void fillRect(CATIColor color,int x,int y,int w,int h) {
    if (graphicContext != null) {
      Color bak = null;
      if (color != null) {
        bak = graphicContext.getColor();
        graphicContext.setColor(((CATAwtColor)color).getNative());
      }
      graphicContext.fillRect(x,y,w,h);
      if (color != null)
        graphicContext.setColor(bak);
    }
  }

  /**
   * Returning true while not loaded keeps AWT sending updates. An update with no pending wait only
   * prints a stack trace. The monitor is notified once and cleared so that later updates don't
   * notify again.
   */
  public boolean imageUpdate(Image img,int infoflags,int x,int y,int width,int height) {
    boolean loaded = (infoflags & IMAGELOADED) != 0;
    if (synchroObject == null) {
      Thread t = Thread.currentThread();
      t.dumpStack();
    }
    if (synchroObject != null && loaded) {
      synchronized (synchroObject) {
        try {
           synchroObject.notify();
         } catch (Exception e) {
           e.printStackTrace();
         }
      }
      synchroObject = null;
    }
    return !loaded;
  }

  public int filterRGB(int x,int y,int rgb) {
    return imageFilter == null ? rgb : imageFilter.filterRGB(x,y,rgb);
  }

  /**
   * The cast needs image to be a BufferedImage, which only the width/height constructor creates
   * here. Quality 1f asks for the least compression. Any failure, including no JPEG writer being
   * available, becomes a RuntimeException.
   */
  public void encodeJPEG(OutputStream out) {
    try {
      // JDK image I/O JPEG writer
      javax.imageio.ImageWriter encoder = javax.imageio.ImageIO.getImageWritersByFormatName("jpeg").next();
      javax.imageio.ImageWriteParam param = encoder.getDefaultWriteParam();
      param.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT);
      param.setCompressionQuality(1f);
      javax.imageio.stream.ImageOutputStream ios = javax.imageio.ImageIO.createImageOutputStream(out);
      encoder.setOutput(ios);
      encoder.write(null,new javax.imageio.IIOImage((BufferedImage)image,null,null),param);
      ios.flush();
      encoder.dispose();
    } catch (Throwable t) {
      throw new RuntimeException("JPEG encoding error : " + t.toString());
    }
  }

  public void encodePNG(OutputStream out) {
    CATPNGEncoder.encodePNG(this,out);
  }

  /**
   * Same helper as in CATAwtFont: a missing class becomes a NoClassDefFoundError.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
