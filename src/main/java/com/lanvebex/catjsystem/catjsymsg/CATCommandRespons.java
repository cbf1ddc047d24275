package com.lanvebex.catjsystem.catjsymsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Represent a command result.
 */
public class CATCommandRespons {
	public static final int S_OK = 0x00000000;
	public static final int E_COMMAND_NOT_FOUND = 0x00000001;
	public static final int E_NETWORK = 0x00000002;
	
	public String _id;
	public String _pool;
	public byte[][] _bytes;
	public int _status;

	/**
	 * Creates a new respons.
	 * @param stream the input stream.
	 * @return the command respons.
	 * @throws IOException if an IO error occured.
	 */
	public static CATCommandRespons readRespons(InputStream stream) throws IOException {
		// The status is one byte read before the header, or -1 at end of stream.
		int status = stream.read();
		
		int contentlength = stream.read();
		// The header length is one byte (1 to 255). Zero or end of stream returns null.
		if (contentlength <= 0)
			return null;
		byte[] utf8 = new byte[contentlength];
		int n = 0;
		// read may return fewer bytes than asked, so this loops until the header is full.
		for (int off = 0; off < contentlength; off += n) {
			n = stream.read(utf8, off, contentlength - off);
			if (n <= 0)
				throw new IOException("Unexpected end of buffer");
		}
		
		StringTokenizer st = new StringTokenizer(new String(utf8), "/");
		
		// The header is id/pool followed by one length per parameter. For example, "7/p/3/0" gives
		// two parameters of 3 and 0 bytes. Empty tokens are skipped, so id and pool must be
		// non-empty.
		int nbparams = st.countTokens() - 2;
		String id = st.nextToken();
		String pool = st.nextToken();
		byte[][] bytes = null;
		if (nbparams > 0) {
			bytes = new byte[nbparams][];
			for (int i=0; i<nbparams; i++) {
				int length = Integer.valueOf(st.nextToken()).intValue();
				if (length < 0)
					throw new IOException("Invalid parameter length");
				// the buffer grows with the bytes actually received
				int chunkSize = Math.min(length, 8192);
				ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
				byte[] chunk = new byte[chunkSize];
				int offset = 0;
				while (offset < length) {
					n = stream.read(chunk, 0, Math.min(chunk.length, length-offset));
					if (n <= 0)
						throw new IOException("Unexpected end of buffer");
					buffer.write(chunk, 0, n);
					offset += n;
				}
				bytes[i] = buffer.toByteArray();
			}
		}
		// flush stream
	    while (stream.read() != -1) ;    
		// The stream was read to its end above, so each stream carries one response and the read
		// blocks until the peer closes.
		return new CATCommandRespons(id, pool, bytes, status);
	}
	
	/**
	 * Creates a new command result.
	 * @param id the UID for this command.
	 * @param pool the session pool.
	 * @param bytes the objects.
	 * @param status command status.
	 */	
	public CATCommandRespons(String id, String pool, byte[][] bytes, int status) {
		_id = id;
		_pool = pool;
		_bytes = bytes;
		_status = status;
	}
}
