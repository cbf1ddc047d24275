package com.lanvebex.catjsystem.catjsymonitor;

import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * This tool class provides a reduced set of static methods to
 * manipulate objects (Buffer Encoding, Compressing, ...)
 * 
 */
public class CATMonitorUtil {

	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

  private static byte[] codes = new byte[256];
  static {
    for (int i = 0; i < 256; i++) {
      codes[i] = -1;
    }
    for (int i = 'A'; i <= 'Z'; i++)
      codes[i] = (byte) (i - 'A');
    for (int i = 'a'; i <= 'z'; i++)
      codes[i] = (byte) (26 + i - 'a');
    for (int i = '0'; i <= '9'; i++)
      codes[i] = (byte) (52 + i - '0');
    codes['+'] = 62;
    codes['/'] = 63;
  }

  /**
   * Compress and Encode the specified String.
   * 
   * @param str specifies the String to encode
   * @return the compressed and encoded String.
   */
  public static String pack(String str) {
  	  Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
	  byte[] inputBytes = str.getBytes();
	  compresser.setInput(inputBytes);
	  compresser.finish();
	  byte[] buf = new byte[inputBytes.length + 4 + 8];
	  int outlength = compresser.deflate(buf, 4, buf.length-4);
	  while (!compresser.finished()) {
		  buf = Arrays.copyOf(buf, buf.length * 2);
		  outlength += compresser.deflate(buf, 4 + outlength, buf.length - 4 - outlength);
	  }
	  compresser.end();
	  // the uncompressed length is stored big-endian in the first 4 bytes
	  buf[0] = (byte) ((inputBytes.length >> 24) & 0xff);
	  buf[1] = (byte) ((inputBytes.length >> 16) & 0xff);
	  buf[2] = (byte) ((inputBytes.length >>  8) & 0xff);
	  buf[3] = (byte) ((inputBytes.length >>  0) & 0xff);
	  outlength += 4;
	  
	  char[] ascii = new char[4 * ((outlength + 2) / 3)];
	  int aix = 0, bix = 0;
	  while (aix < outlength) {
	    // gather up to three bytes into a 24 bit group
	    boolean quad = false;
	    boolean trip = false;
	    int val = (0xff & buf[aix]) << 8;
	    if (aix + 1 < outlength) {
	      val |= 0xff & buf[aix + 1];
	      trip = true;
	    }
	    val <<= 8;
	    if (aix + 2 < outlength) {
	      val |= 0xff & buf[aix + 2];
	      quad = true;
	    }
	    // missing bytes are padded with '='
	    ascii[bix + 3] = alphabet[quad ? (val & 0x3f) : 64];
	    val >>= 6;
	    ascii[bix + 2] = alphabet[trip ? (val & 0x3f) : 64];
	    val >>= 6;
	    ascii[bix + 1] = alphabet[val & 0x3f];
	    val >>= 6;
	    ascii[bix + 0] = alphabet[val & 0x3f];
	    aix += 3;
	    bix += 4;
	  }
	  return new String(ascii);
  }

  /**
   * Unpack and Decode the specified String.
   * 
   * @param ascii specifies the source String to decode
   * @return the unpacked and Decoded String.
   */
  public static String unpack(String ascii) {
	  byte[] bascii = ascii.getBytes();
	  int length = bascii.length;
	  int len100 = ((length + 3) / 4) * 3;
	  if (length > 0 && bascii[length-1] == '=') len100--;
	  if (length > 1 && bascii[length-2] == '=') len100--;
	  byte[] buf = new byte[len100];
	  int accum = 0;
	  int shift = 0;
	  int u = 0;
	  for (int ix = 0; ix < bascii.length; ix++) {
	    int sextet = codes[bascii[ix]];
	    if (sextet >= 0) {
	      accum <<= 6;
	      shift += 6;
	      accum |= sextet;
	      if (shift >= 8) {
	        shift -= 8;
	        buf[u++] = (byte) ((accum >> shift) & 0xff);
	      }
	    }
	  }
	  int unpacklength = ((buf[0] & 0xff) << 24) + ((buf[1] & 0xff) << 16) + (
	      (buf[2] & 0xff) << 8) + ((buf[3] & 0xff) << 0);

	  Inflater decompresser = new Inflater();
	  decompresser.setInput(buf, 4, buf.length-4);
	  byte[] result = new byte[unpacklength];
	  try {
		  int resultlength = decompresser.inflate(result);
		  decompresser.reset();
		  return new String(result, 0, resultlength);
	  } catch (Exception ex) {
		  ex.printStackTrace();
	  }
	  return null;
  }
}
