package com.lanvebex.catjsyconsole;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Utility methods to pack strings (deflate then BASE64 encoding)
 * and to unpack them.
 */
public class CATMonitorUtil {

	// The BASE64 alphabet, '=' being the padding character
	private static char[] alphabet =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
					.toCharArray();

	// The codes we will use to create the inverse
	private static byte[] codes = new byte[256];
	static {
		for (int i = 0; i < 256; i++) codes[i] = -1; // invalid
		for (int i = 'A'; i <= 'Z'; i++) codes[i] = (byte)(i - 'A');
		for (int i = 'a'; i <= 'z'; i++) codes[i] = (byte)(26 + i - 'a');
		for (int i = '0'; i <= '9'; i++) codes[i] = (byte)(52 + i - '0');
		codes['+'] = 62;
		codes['/'] = 63;
	}

	/** Returns a String encoded with the BASE64 technique (RFC 2045), from which
	 * the deflate algorithm has been applied (RFC 1951) */
	public static String pack(String s) {
	
		// best compression step
		Deflater def = new Deflater(Deflater.BEST_COMPRESSION);
		// Uses the platform default charset; unpack must decode with the same one.
		byte[] b0 = s.getBytes();
		def.setInput(b0);
		def.finish();
		
		// output buffer keeps room for the length header and some overhead
		byte[] buf = new byte[b0.length+4+8];
		int nbbytes = def.deflate(buf,4,buf.length-4);
		while (!def.finished()) {
			buf = Arrays.copyOf(buf, buf.length*2);
			nbbytes += def.deflate(buf,4+nbbytes,buf.length-4-nbbytes);
		}
		def.end();
		
		// add length to byte stream
		buf[0] = (byte)(((b0.length)>>24)&0xFF);
		buf[1] = (byte)(((b0.length)>>16)&0xFF);
		buf[2] = (byte)(((b0.length)>>8)&0XFF);
		buf[3] = (byte)((b0.length)&0XFF);
		nbbytes += 4;
		
		// and BASE64 encodes them
		int length = nbbytes;
		// Four characters per 3 bytes, rounded up: 10 bytes give 16 characters.
		char[] out = new char[((length+2)/3)*4];
		
		// Run through the whole input byte array converting
		// 3 bytes to 4 BASE64 characters.
		int i=0, index=0;
		while (i < length) {
			boolean quad = false;
			boolean trip = false;

			int val = (0xFF & (int)buf[i]);
			val <<= 8;
			if ((i+1) < length) {
				val |= (0xFF & (int) buf[i+1]);
				trip = true;
			}
			val <<= 8;
			if ((i+2) < length) {
				val |= (0xFF & (int) buf[i+2]);
				quad = true;
			}
			// Index 64 is '=', padding for missing third or second bytes.
			out[index+3] = alphabet[(quad? (val & 0x3F): 64 )];
			val >>= 6;
			out[index+2] = alphabet[(trip? (val & 0x3F): 64 )];
			val >>= 6;
			out[index+1] = alphabet[val & 0x3F];
			val >>= 6;
			out[index+0] = alphabet[val & 0x3F];
			i += 3;
			index += 4;
		}
		return new String(out);
    } // end of pack


	/** Returns the String packed by pack: BASE64 decoding (RFC 2045) followed
	 * by the inflate algorithm (RFC 1951) */
	public static String unpack(String s) {
		
		// BASE64 decoding
		byte[] ba = s.getBytes();
		int idx = 0, code = 0;
		int length = ba.length;
		
		// Figure out how many bytes will be decoded
		int ndx = (length+3)/4*3;
		// Each trailing '=' removes one byte: 16 characters ending "==" give 12-2=10 bytes.
		if (length>0 && ba[length-1]=='=') --ndx;
		if (length>1 && ba[length-2]=='=') --ndx;
		byte [] out = new byte[ndx];

		// Start the loop
		int i = 0, plcbitcnt = 0, plcpos = 0;
		for (i = 0; i < ba.length; i++) {
			byte b = codes[ba[i] & 0xFF];
			// Characters outside the alphabet, including '=' and line breaks, are skipped.
			if (b < 0)
				continue;
			idx <<= 6;
			plcbitcnt += 6;
			idx |= b;
			// A byte is emitted every time 8 or more bits have collected.
			if (plcbitcnt >= 8) {
				plcbitcnt -= 8;
				code = (idx>>plcbitcnt)&0xFF;
				out[plcpos++] = (byte) code;
			}
		}

		// now translate to string
		if (plcpos < 4) return null;
		int len = ((out[0]&0xFF)<<24) + ((out[1]&0xFF)<<16)
						+((out[2]&0xFF)<<8) + (out[3]&0xFF);
		// A header with the high bit set reads as negative and is rejected.
		if (len < 0) return null;

		Inflater infl = new Inflater();
		infl.setInput(out,4,out.length-4);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		try {
			// Output stops at the declared length even if the stream holds more.
			while (bos.size() < len && !infl.finished()) {
				int n = infl.inflate(chunk, 0, Math.min(chunk.length, len - bos.size()));
				// Truncated input or a needed preset dictionary would loop forever, so it stops
				// with what has been inflated.
				if (n == 0 && (infl.needsInput() || infl.needsDictionary())) break;
				bos.write(chunk, 0, n);
			}
			infl.reset();
			return new String(bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    } // end of unpack


} //  end of CATMonitorUtil
