package com.lanvebex.catjsystem;

/**
 * Class for buffering and flushing data in chunked mode.
 */
public class CATChunkedOutputStream extends java.io.OutputStream
{
	//
	// instance variables
	//
	protected byte[] buffer;

	protected java.io.OutputStream out;

	protected int count;

	private static final byte[] crlf = {'\r','\n'};

	/**
	 * This is the zero-size terminating chunk, followed by an empty trailer line.
	 */
	private static final byte[] emptyChunk = {'0','\r','\n','\r','\n'};

	private boolean eos;

	/**
	 * Creates a chunked output stream using a buffer of 1K
	 */
	public CATChunkedOutputStream(java.io.OutputStream out) {
		this(out,1024);
	}

	/**
	 * Creates a chunked output stream using a buffer of the specific size.
	 */
	public CATChunkedOutputStream(java.io.OutputStream out, int size) {
		super();
		this.out = out;
		if (size <= 0) {
			throw new IllegalArgumentException("Buffer size <= 0");
		}
		buffer = new byte[size];
	}

	/**
	 * Writes a byte (internally buffered).
	 */
	public void write(int b) throws java.io.IOException {
		if (eos) {
			throw new RuntimeException("write after endOfStream");
		}
		if (count >= buffer.length) {
			// A full buffer is emitted as one chunk before the new byte is stored, so every chunk
			// holds at most buffer.length bytes.
			flush();
		}
		buffer[count++] = (byte)b;
	}

	/**
	 * Flushes the buffer and underlying stream.
	 */
	public void flush() throws java.io.IOException {
		flush(true);
	}

	/**
	 * Flushes the buffer and underlying stream.
	 */
	public void flush(boolean flushUnderlying) throws java.io.IOException {
		// An empty buffer is never written, because a zero-length chunk would end the stream for
		// the reader.
		if (count > 0) {

			// chunk length
			out.write(Integer.toHexString(count).getBytes());

			// crlf
			out.write(crlf);

			// data
			out.write(buffer,0,count);

			// crlf
			out.write(crlf);

			// reset
			count = 0;

			if (flushUnderlying)
				out.flush();
		}
	}

	/**
	 * Marks end of stream. After calling this method no more data can be written.
	 */
	public void endOfStream() throws java.io.IOException {

		// Repeat calls return at once, so close() after endOfStream() writes nothing more.
		if (eos)
			return;

		// flush data
		flush(false);

		// mark EOS
		eos = true;

		// write eos
		out.write(emptyChunk);

		// flush data
		out.flush();

		// The buffer is dropped; the eos flag set earlier stops writes from reaching it.
		buffer = null;
	}

	/**
	 * Closes the stream.
	 */
	public void close() throws java.io.IOException {
		endOfStream();
	}

	/**
	 * Writes array inside chunked stream.
	 */
	public void write(byte b[],int off,int len) throws java.io.IOException {

		if (b == null) {
			throw new NullPointerException();
		} else if ((off < 0) || (off > b.length) || (len < 0) ||
			((off + len) > b.length) || ((off + len) < 0)) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return;
		}

		// end of stream ?
		if (eos) {
			throw new RuntimeException("write after endOfStream");
		}

		int currentSize = buffer.length;
		int tobuffer = currentSize - count;

		// all items fits inside buffer
		if (len <= tobuffer) {
			System.arraycopy(b,off,buffer,count,len);
			count += len;
		}
		else { // buffer overflow

			// copy data_items
			System.arraycopy(b,off,buffer,count,tobuffer);
			// The buffer is now full; the loop below sends it as a chunk before each refill.
			count += tobuffer;

			off += tobuffer;
			int todo = len-tobuffer;

			// written data counter
			int localcount = 0;

			// copy inspecting currentSize
			while (todo > 0) {

				// write pending buffer contents
				flush();

				// get size of next buffer
				localcount = Math.min(buffer.length,todo);

				// copy data to buffer
				System.arraycopy(b,off,buffer,0,localcount);

				// update counter
				count+=localcount;
				off+=localcount;
				todo-=localcount;
			}
		}
	}

	/**
	 * Writes array inside chunked stream.
	 */
	public void write(byte b[]) throws java.io.IOException {
		write(b,0,b.length);
	}
}
