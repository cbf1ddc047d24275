/*
 * Writes a CATAwtImage as an 8-bit truecolor PNG: the signature, an IHDR chunk, a tRNS chunk if
 * the image has a transparent colour, one IDAT chunk of deflated scanlines, then IEND.
 * PNGChunkStream collects each chunk's type and data in memory while updating a CRC32, and on
 * endChunk writes length, data and CRC to the real stream. Calls must go startChunk, then writes,
 * then endChunk; a write outside a chunk hits the null buffer. Pixel rows come from
 * BufferedImage.getRGB, invoked through the Method that CATAwtImage looked up, so the native image
 * must be a BufferedImage.
 */
package com.lanvebex.catjdialog.catjdgawtobj;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class CATPNGEncoder {
  private static final byte BITDEPTH = (byte)8;
  private static final byte COLORTYPE = (byte)2;  // Truecolor
  private static final byte FILTERMETHOD = (byte)0;  // "Standard" adaptive filtering
  private static final byte INTERLACE = (byte)0;  // No interlacing

  /**
   * Every write goes to both the chunk buffer and the CRC, so the CRC covers the four type bytes
   * written by startChunk as well as the data.
   */
  private static class PNGChunkStream extends OutputStream {
    private OutputStream _out;
    public PNGChunkStream(OutputStream out) throws IOException {
      _out = out;
      // The eight-byte PNG signature is written once, when the stream is created, before any
      // chunk.
      _out.write(new byte[] {(byte)137,(byte)80,(byte)78,(byte)71,(byte)13,(byte)10,(byte)26,(byte)10}); // PNG signature
    }

    public void startChunk(byte[] type) throws IOException {
      _buf = new ByteArrayOutputStream();
      _crc = new CRC32();
      write(type);
    }

    public void write(int b) throws IOException {
      _buf.write(b);
      _crc.update(b);
    }

    public void write(byte[] data) throws IOException {
      _buf.write(data);
      _crc.update(data);
    }

    public void write(byte[] data,int off,int len) throws IOException  {
      _buf.write(data,off,len);
      _crc.update(data,off,len);
    }

    public void writeInt(int i) throws IOException {
      writeInt(i,this);
    }

    public void endChunk() throws IOException {
      // The length field counts data bytes only, so the four type bytes are subtracted; e.g. IHDR
      // buffers 4+13 bytes and writes 13.
      writeInt(_buf.size()-4,_out);
      _buf.writeTo(_out);
      writeInt((int)_crc.getValue(),_out);
      _out.flush();
      _buf = null;
      _crc = null;
    }

    /**
     * Writes big-endian, e.g. 300 as 00 00 01 2C. OutputStream.write keeps only the low eight
     * bits, so the sign extension from >> on the top byte has no effect.
     */
    private static final void writeInt(int i,OutputStream o) throws IOException {
      o.write((i & 0xff000000) >> 24);
      o.write((i & 0x00ff0000) >> 16);
      o.write((i & 0x0000ff00) >> 8);
      o.write(i & 0x000000ff);
    }

    private ByteArrayOutputStream _buf = null;
    private CRC32 _crc = null;
  }

   // PNG chunk type names (used as identifiers)
  private static final byte[] IHDR = new byte[] {73,72,68,82};  // Critical
  private static final byte[] tRNS = new byte[] {116,82,78,83};  // Extra/Ancillary
  private static final byte[] IDAT = new byte[] {73,68,65,84};  // Critical
  private static final byte[] IEND = new byte[] {73,69,78,68};

  public static void encodePNG(CATAwtImage image, OutputStream out) {
    try {
      PNGChunkStream pngChunkStream = new PNGChunkStream(out);
      writeIHDR(image,pngChunkStream);
      writePixels(image,pngChunkStream);
      //  IEND Chunk
      pngChunkStream.startChunk(IEND);
      pngChunkStream.endChunk();

    } catch (IOException e) {
      throw new RuntimeException("IOException");
    }
  }

  private static void writeIHDR(CATAwtImage image, PNGChunkStream pngChunkStream) throws IOException {
    pngChunkStream.startChunk(IHDR);
    pngChunkStream.writeInt(image.getWidth());
    pngChunkStream.writeInt(image.getHeight());
    pngChunkStream.write((int)BITDEPTH);
    pngChunkStream.write((int)COLORTYPE);
    pngChunkStream.write(0);  // compression method
    pngChunkStream.write((int)FILTERMETHOD);
    pngChunkStream.write((int)INTERLACE);
    pngChunkStream.endChunk();

    // For colour type 2, tRNS holds three 16-bit samples, so each channel is written as a zero
    // high byte followed by its 8-bit value.
    if (image.getTransparentColor() != null) {
      pngChunkStream.startChunk(tRNS);
      pngChunkStream.write(0);
      pngChunkStream.write(image.getTransparentColor().getRed());
      pngChunkStream.write(0);
      pngChunkStream.write(image.getTransparentColor().getGreen());
      pngChunkStream.write(0);
      pngChunkStream.write(image.getTransparentColor().getBlue());
      pngChunkStream.endChunk();
    }
  }

  static void writePixels(CATAwtImage image, final PNGChunkStream pngChunkStream) throws IOException {
    try {
      Image currentImage = image.getNative();

      pngChunkStream.startChunk(IDAT);
      Deflater deflater = new Deflater();
      deflater.setLevel(Deflater.DEFAULT_COMPRESSION);
      deflater.setStrategy(Deflater.DEFAULT_STRATEGY);

      // With COLORTYPE fixed at 2 this resolves to 3 bytes per pixel.
      int bpp = (COLORTYPE == 6 ? 4 : (COLORTYPE == 2 ? 3 : (COLORTYPE == 0 ? 1 : 2)));
      // One filter-type byte plus three bytes per pixel; e.g. width 100 gives 301 bytes per row.
      byte[] rawData = new byte[(BITDEPTH / 8 * bpp * image.getWidth()) + 1];
      byte[] bufferData = new byte[4096];
      int[] pixelsRow = new int[image.getWidth()];

      // getRGB arguments: startX 0, startY, full width, one row, the target array, offset 0 and
      // scansize 1. Only startY, at index 1, changes per row.
      Object[] method_parms = new Object[] {new Integer(0),new Integer(0),new Integer(image.getWidth()),new Integer(1),pixelsRow,new Integer(0),new Integer(1)};
      for (int y = 0; y < image.getHeight(); y++) {
        int rawDataPointer = 0;
        rawData[rawDataPointer++] = 0; // filter type: none
        method_parms[1] = new Integer(y);
        CATAwtImage._BufferedImage_getRGB.invoke(currentImage,method_parms); // Retrieve entire image row
        for (int x = 0; x < image.getWidth(); x++) {
          // For each pixel within the image row...
          int srcpixel = pixelsRow[x];

          // The alpha byte of each ARGB int is dropped; only R, G and B are written.
          rawData[rawDataPointer++] = (byte)((srcpixel & 0x00FF0000) >> 16); // Red (last 8 bits)
          rawData[rawDataPointer++] = (byte)((srcpixel & 0x0000FF00) >> 8); // Green (last 8 bits)
          rawData[rawDataPointer++] = (byte)(srcpixel & 0x000000FF); // Blue (last 8 bits)
 
        } // for each pixel within the row

        // Each row is fed in turn, and whatever output Deflater has ready goes into the IDAT
        // chunk. Bytes zlib still holds are drained by the finish loop after the last row.
        deflater.setInput(rawData);

        int amount = 0;
        while ((amount = deflater.deflate(bufferData)) > 0) {
          pngChunkStream.write(bufferData,0,amount);
        }
      } // for each row in the image...

      // finish marks the end of input, so the loop empties the rest of the compressed stream
      // before the chunk is closed.
      deflater.finish();
      int amount = 0;
      while ((amount = deflater.deflate(bufferData)) > 0) {
        pngChunkStream.write(bufferData,0,amount);
      }
      pngChunkStream.endChunk();
    } catch (IllegalAccessException e) {
      throw new RuntimeException("PNG Encoding failed : " + e.toString());
    } catch (InvocationTargetException e) {
      throw new RuntimeException("PNG Encoding failed : " + e.toString());
    }
  }
}
