package com.lanvebex.catjsystem;

/**
 * A CATChunkedInputStream is used to access data in chunked mode
 * (e.g. used in HTTP/1.1 protocol).
 */
public class CATChunkedInputStream extends java.io.InputStream
{
	private java.io.InputStream in;
	private boolean eos;
	/**
	 * This holds the bytes left in the current chunk; 0 or less means the next size line must be
	 * read first.
	 */
	private long chunkSize;
	private byte temp[] = new byte[1];

	// Ctr

	public CATChunkedInputStream(java.io.InputStream in) {
		this.in = in;
	}

	public int read() throws java.io.IOException
	{
		int n = read(temp,0,1);
		// The byte is masked to 0..255 so it cannot be confused with -1 for end of stream.
		return (n > 0) ? temp[0] & 0xFF : n;
	}

		public int available() throws java.io.IOException
	{
	if (eos) return 0;
	// The chunk size is capped to int range before the cast, so a large hexadecimal size cannot
	// overflow to a negative value.
	return Math.min((int)Math.min(chunkSize,0x7FFFFFFF),in.available());
	}

	/**
	 * Reads data in chunked mode.
	 */
	public int read(byte[] b, int off, int len) throws java.io.IOException
	{
	if (eos) return -1;

	int retval = 0;	int n = 0;

	while (true) {

		// get next chunk
		if (chunkSize < 1) {
			chunkSize = getChunkSize();

			if (chunkSize == 0) {
				// A zero size marks the last chunk; bytes already gathered in this call are
				// returned first, and later calls return -1.
				return (retval == 0) ? -1 : retval;
			}
		}

		// read data
		n = in.read(b,off+retval,Math.min(len-retval,(int)Math.min(chunkSize,0x7FFFFFFF)));

		if (n > 0) {
			retval += n;
			chunkSize -= n;
			// Each chunk's data is followed by CRLF, which must be consumed before the next size
			// line can be parsed.
			if (chunkSize == 0)
				skipCrLf();
		}

		// all bytes read ?
		if (len-retval <= 0)
			break;

		// end of stream ?
		if (n <= -1)
			return (retval == 0) ? -1 : retval;
	}

	return retval;
	}

	/**
	 * Reads data in chunked mode.
	 */
	public int read(byte[] b) throws java.io.IOException
	{
		return read(b,0,b.length);
	}

	/**
	 * Skips bytes, may degrade performance !
	 */
	public long skip(long n) throws java.io.IOException
	{
		long skipped = 0;
		byte[] buf = new byte[1024];
		int r = -1;

		if (eos) return 0;

		// Skipping reads through a 1024-byte buffer, never asking for more than the bytes still to skip.
		do {
			r = read(buf,0,(int)Math.min(buf.length,Math.max(0,n-skipped)));
			if (r > 0) skipped += r;
		} while (r != -1 && skipped < n);

		return skipped;
	}

	/**
	 * Reads chunk size.
	 */
	private long getChunkSize() throws java.io.IOException
	{
		if (eos) return -1;

		StringBuffer chunkLen = new StringBuffer();
		int c = in.read();

		// read chunk length
		while (c != -1 && c != 0x0A) {
			chunkLen.append((char)c);
			c = in.read();
		}

		// check
		if (chunkLen.length() == 0 || chunkLen.charAt(chunkLen.length()-1) != 0x0D)
			throw new java.io.IOException("Invalid chunk encoding");

		//
		// extract chunksize
		//
		String size = chunkLen.toString();

		// ignore chunkextension
		int semipos = size.indexOf(';');
		if (semipos > -1)
			size = size.substring(0,semipos);

		long retval = -1;
		try {
			retval = Long.parseLong(size.trim(),16);
		}
		catch (NumberFormatException e) {
			throw new java.io.IOException("Invalid chunk encoding");
		}

		if (retval < 0)
			throw new java.io.IOException("chunk size cannot be negative");

		// The trailing CRLF after the zero-size chunk is consumed here, so no trailer headers are
		// accepted.
		if (retval == 0) {
			// skip crlf
			skipCrLf();
			eos = true;
		}

		return retval;
	}

	/**
	 * Skips CR,LF.
	 */
	private void skipCrLf() throws java.io.IOException
	{
		// check CR
		if (in.read() != 0x0D)
			throw new java.io.IOException("Invalid chunk encoding");

		// check LF
		if (in.read() != 0x0A)
			throw new java.io.IOException("Invalid chunk encoding");
	}
}
