/*
 * Serializes primitives and object graphs into a compact tagged binary format. Bytes go into a
 * 1024-byte array, which is flushed to the underlying stream, optionally through a deflater. Each
 * writer first checks for room, draining the buffer when the value would not fit, then appends
 * big-endian bytes. writeObject picks an encoding from the runtime type and writes a one-byte tag
 * from ObjectStreamConstants before the value. For classes and Streamable objects that were
 * already written, it consults an identity table and writes only a back-reference. The constructor
 * writes the magic header, and finish must be called last to flush, complete compression and close
 * the output.
 */
package com.lanvebex.catjsystem.binarystream;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public final class ObjectOutputStream implements ObjectStreamConstants {

	/**
	 * Either the caller's stream or a DeflaterOutputStream wrapping it; finish sets it to null.
	 */
	private OutputStream output;
	private byte buf[];
	/**
	 * Number of pending bytes in buf. Every writer checks count plus its own size against max
	 * before appending, and no single value needs more than 9 bytes, so one drain always makes
	 * enough room.
	 */
	private int count;
	private int max;

	/**
	 * objects in the written object tree
	 */
	private int hash2obj[];
	/**
	 * Chain links of the identity table: objectNumber[i] is the index of the next entry in the
	 * same bucket as entry i, or -1 at the end of the chain.
	 */
	private int objectNumber[];
	/**
	 * Registered objects in registration order; an object's index here is the reference id that
	 * writeRef writes.
	 */
	private Object writtenObject[];
	private int countObject;
	/**
	 * Entry count at which putReference enlarges the bucket array, set to seven entries per bucket
	 * on average.
	 */
	private int hashCapacity;

	private IStreamExtension extension;

  /**
   * Kept so that finish can end the deflater created by this stream.
   */
  private Deflater deflater;

	/**
	 * Writes primitive data types and objects to the OutputStream <code>output</code>.
	 * 
	 * @param output   a stream where the primitive data types have to be written.
	 */
	public ObjectOutputStream(OutputStream output) {
		this(output, null, true);
	}

	public ObjectOutputStream(OutputStream output, boolean compress) {
		this(output, null, compress);
	}

	/**
	 * @param output    an stream where the primitive data types have to be written.
	 * @param extension an stream extension usable with this stream.
	 */
	public ObjectOutputStream(OutputStream output, IStreamExtension extension) {
		this(output, extension, true);
	}

	/**
	 * Every other constructor delegates here. The magic header goes into the buffer at once, so it
	 * is the first thing written, but it reaches the output only on the first drain.
	 */
	public ObjectOutputStream(OutputStream output, IStreamExtension extension, boolean compress) {
		this.extension = extension;
		buf = new byte[1024];
		count = 0;
		max = buf.length;
		if (compress) {
			this.deflater = new Deflater(Deflater.BEST_SPEED);
			this.output = new DeflaterOutputStream(output,this.deflater);
		}
		else
			this.output = output;
		try {
			write4Bytes (MAGIC);
		} catch (IOException e) {
			// With an empty 1024-byte buffer the four header bytes always fit, so no drain runs
			// and the output is not touched here.
			throw new RuntimeException ("invalid stream");
		}
		// new object tree
		hash2obj = new int [101];
		// 101 buckets with a capacity of 707, so the first rehash happens when the 708th object is
		// registered.
		hashCapacity = hash2obj.length*7;
		for (int i = 0; i < hash2obj.length; i++)
			hash2obj [i] = -1;
		objectNumber = new int [100];
		for (int i = 0; i < objectNumber.length; i++)
			objectNumber [i] = -1;
		writtenObject = new Object [100];
		for (int i = 0; i < writtenObject.length; i++)
			writtenObject [i] = null;
		countObject = 0;
	}

	/**
	 * @param value value to write.
	 * @throws IOException if a write error occurs.
	 */
	public void writeBoolean (boolean value) throws IOException {
		if (count >= max)
			drain ();
		buf[count++] = (byte)(value ? 1 : 0);
	}

	/**
	 * @param value value to write.
	 * @throws IOException if a write error occurs.
	 */
	public void writeByte (int value) throws IOException {
		if (count >= max)
			drain ();
		buf[count++] = (byte)value;
	}

	/**
	 * @param value value to write.
	 * @throws IOException if a write error occurs.
	 */
	public void writeShort (int value) throws IOException {
		if (count+2 > max)
			drain ();
		buf[count++] = (byte)(value >>> 8);
		buf[count++] = (byte)value;
	}

	/**
	 * @param value value to write.
	 * @throws IOException if a write error occurs.
	 */
	public void writeChar (int value) throws IOException {
		if (count+2 > max)
			drain ();
		buf[count++] = (byte)(value >>> 8);
		buf[count++] = (byte)value;
	}

	/**
	 * @param orig value to write.
	 * @throws IOException if a write error occurs.
	 */
	public void writeInt (int orig) throws IOException {
		// Variable-length form: the first byte carries the sign in bit 128, the length class in
		// bits 16, 32, 48 or 64, and the top magnitude bits in its low nibble. For 300 the bytes
		// are 16|1 = 17 and then 44; for -5 it is the single byte 128|5 = 133.
		int value = orig;
		int mask = 0;
		// NB : -(-2147483648) = -2147483648, which stays negative and so takes the 5-byte form below
		if (value < 0) {
			mask = 128;
			value = -value;
		}
		if (value >= 0 && value < 16) {
			if (count+1 > max)
				drain ();
			buf[count++] = (byte) (mask | value);
		} else if (value >= 0 && value < 4096) {
			if (count+2 > max)
				drain ();
			buf[count++] = (byte) (mask | 16 | value>>>8);
			buf[count++] = (byte) value;
		} else if (value >= 0 && value < 1048576) {
			if (count+3 > max)
				drain ();
			buf[count++] = (byte) (mask | 32 | value>>>16);
			buf[count++] = (byte) (value>>>8);
			buf[count++] = (byte) value;
		} else if (value >= 0 && value < 268435456) {
			if (count+4 > max)
				drain ();
			buf[count++] = (byte) (mask | 48 | value>>>24);
			buf[count++] = (byte) (value>>>16);
			buf[count++] = (byte) (value>>>8);
			buf[count++] = (byte) value;
		} else {
			if (count+5 > max)
				drain ();
			// Magnitudes of 2^28 and above get a tag byte with no magnitude bits, followed by all
			// four magnitude bytes.
			buf[count++] = (byte) (mask | 64);
			buf[count++] = (byte) (value>>>24);
			buf[count++] = (byte) (value>>>16);
			buf[count++] = (byte) (value>>>8);
			buf[count++] = (byte) value;
		}
	}

	/**
	 * @param ref value to write.
	 * @throws IOException if a write error occurs.
	 */
	public void writeRef (int ref) throws IOException {
		// unsigned int write
		if (ref < 256) {
			// The tag's low bits, MKREFERENCE plus 0 to 3, tell the reader how many bytes follow;
			// for example, id 300 is written as MKREFERENCE+1, 1, 44.
			if (count+2 > max)
				drain ();
			buf[count++] = MKREFERENCE;
			buf[count++] = (byte)ref;
		} else if (ref < 65536) {
			if (count+3 > max)
				drain ();
			buf[count++] = (byte) (MKREFERENCE+1);
			buf[count++] = (byte)(ref >>> 8);
			buf[count++] = (byte)ref;
		} else if (ref < 16777216) {
			if (count+4 > max)
				drain ();
			buf[count++] = (byte) (MKREFERENCE+2);
			buf[count++] = (byte)(ref >>> 16);
			buf[count++] = (byte)(ref >>> 8);
			buf[count++] = (byte)ref;
		} else {
			if (count+5 > max)
				drain ();
			buf[count++] = (byte) (MKREFERENCE+3);
			buf[count++] = (byte)(ref >>> 24);
			buf[count++] = (byte)(ref >>> 16);
			buf[count++] = (byte)(ref >>> 8);
			buf[count++] = (byte)ref;
		}
	}

	/**
	 * @param value value to write.
	 * @throws IOException if a write error occurs.
	 */
	public void writeDate (long value) throws IOException {
		// unsigned long write
		if (value >= 0 && value < 256) {
			// Same scheme as writeRef, with tags MKDATE to MKDATE+7 for 1 to 8 trailing bytes;
			// 1000 becomes MKDATE+1, 3, 232. Negative times fail every range test and take the
			// full 8-byte form.
			if (count+2 > max)
				drain ();
			buf[count++] = MKDATE;
			buf[count++] = (byte)value;
		} else if (value >= 0 && value < 65536) {
			if (count+3 > max)
				drain ();
			buf[count++] = (byte) (MKDATE+1);
			buf[count++] = (byte)(value >>> 8);
			buf[count++] = (byte)value;
		} else if (value >= 0 && value < 16777216) {
			if (count+4 > max)
				drain ();
			buf[count++] = (byte) (MKDATE+2);
			buf[count++] = (byte)(value >>> 16);
			buf[count++] = (byte)(value >>> 8);
			buf[count++] = (byte)value;
		} else if (value >= 0 && value < 4294967296l) {
			if (count+5 > max)
				drain ();
			buf[count++] = (byte) (MKDATE+3);
			buf[count++] = (byte)(value >>> 24);
			buf[count++] = (byte)(value >>> 16);
			buf[count++] = (byte)(value >>> 8);
			buf[count++] = (byte)value;
		} else if (value >= 0 && value < 1099511627776l) {
			if (count+6 > max)
				drain ();
			buf[count++] = (byte) (MKDATE+4);
			buf[count++] = (byte)(value >>> 32);
			buf[count++] = (byte)(value >>> 24);
			buf[count++] = (byte)(value >>> 16);
			buf[count++] = (byte)(value >>> 8);
			buf[count++] = (byte)value;
		} else if (value >= 0 && value < 281474976710656l) {
			if (count+7 > max)
				drain ();
			buf[count++] = (byte) (MKDATE+5);
			buf[count++] = (byte)(value >>> 40);
			buf[count++] = (byte)(value >>> 32);
			buf[count++] = (byte)(value >>> 24);
			buf[count++] = (byte)(value >>> 16);
			buf[count++] = (byte)(value >>> 8);
			buf[count++] = (byte)value;
		} else if (value >= 0 && value < 72057594037927936l) {
			if (count+8 > max)
				drain ();
			buf[count++] = (byte) (MKDATE+6);
			buf[count++] = (byte)(value >>> 48);
			buf[count++] = (byte)(value >>> 40);
			buf[count++] = (byte)(value >>> 32);
			buf[count++] = (byte)(value >>> 24);
			buf[count++] = (byte)(value >>> 16);
			buf[count++] = (byte)(value >>> 8);
			buf[count++] = (byte)value;
		} else {
			if (count+9 > max)
				drain ();
			buf[count++] = (byte) (MKDATE+7);
			buf[count++] = (byte)(value >>> 56);
			buf[count++] = (byte)(value >>> 48);
			buf[count++] = (byte)(value >>> 40);
			buf[count++] = (byte)(value >>> 32);
			buf[count++] = (byte)(value >>> 24);
			buf[count++] = (byte)(value >>> 16);
			buf[count++] = (byte)(value >>> 8);
			buf[count++] = (byte)value;
		}
	}

	/**
	 * @param value value to write.
	 * @throws IOException if a write error occurs.
	 */
	public void writeLong (long value) throws IOException {
		// Always eight fixed big-endian bytes, with no compaction, so writeDouble keeps the exact
		// bit pattern.
		if (count+8 > max)
			drain ();
		buf[count++] = (byte)(value >>> 56);
		buf[count++] = (byte)(value >>> 48);
		buf[count++] = (byte)(value >>> 40);
		buf[count++] = (byte)(value >>> 32);
		buf[count++] = (byte)(value >>> 24);
		buf[count++] = (byte)(value >>> 16);
		buf[count++] = (byte)(value >>> 8);
		buf[count++] = (byte)value;
	}

	/**
	 * Fixed-width big-endian form, used for the magic header and for float bit patterns.
	 */
	private void write4Bytes (int value) throws IOException {
		if (count+4 > max)
			drain ();
		buf[count++] = (byte)(value >>> 24);
		buf[count++] = (byte)(value >>> 16);
		buf[count++] = (byte)(value >>> 8);
		buf[count++] = (byte)value;
	}

	/**
	 * @param value value to write.
	 * @throws IOException if a write error occurs.
	 */
	public void writeFloat (float value) throws IOException {
		write4Bytes(Float.floatToIntBits (value));
	}

	/**
	 * @param value value to write.
	 * @throws IOException if a write error occurs.
	 */
	public void writeDouble (double value) throws IOException {
		writeLong(Double.doubleToLongBits (value));
	}

	/**
	 * @param orig value to write.
	 * @throws IOException if a write error occurs.
	 */
	@SuppressWarnings("boxing")
	public void writeObject (Object orig) throws IOException {
		Object obj = orig;
		// Types are tested in a fixed order. Null, boxed primitives, Date, String and byte[] are
		// written inline and never recorded as references, so a repeated String is written again
		// in full.
		if (obj == null)
			writeByte (MKNULL);
		else if (obj instanceof Boolean)
			writeByte ( ((Boolean)obj).booleanValue() ? MKBOOLEANT : MKBOOLEANF );
		else if (obj instanceof Byte) {
			writeByte (MKBYTE);
			writeByte( ((Byte)obj).byteValue() );
		} else if (obj instanceof Short) {
			writeByte (MKSHORT);
			writeShort( ((Short)obj).shortValue() );
		} else if (obj instanceof Integer) {
			writeByte (MKINTEGER);
			writeInt ((Integer)obj);
		} else if (obj instanceof Long) {
			writeByte (MKLONG);
			writeLong ((Long)obj);
		} else
			if (obj instanceof Float) {
				writeByte (MKFLOAT);
				writeFloat ((Float)obj);
			} else if (obj instanceof Double) {
				writeByte (MKDOUBLE);
				writeDouble ((Double)obj);
			} else if (obj instanceof Character) {
				writeByte (MKCHAR);
				writeChar (((Character)obj).charValue());
			} else if (obj instanceof java.util.Date) {
				// writeDate writes its own MKDATE-based tag, so no separate tag byte comes first.
				writeDate (((java.util.Date)obj).getTime());
			} else if (obj instanceof String) {
				writeByte (MKSTRING);
				// multi-byte writing
				String str = (String)obj;
				// Each char becomes one to three bytes in a UTF-8 style, and surrogate halves are
				// encoded separately; for example, 0xE9 becomes 0xC3, 0xA9. Lead bytes stay at or
				// below 0xEF and continuation bytes at or below 0xBF, so the 0xFF terminator
				// cannot occur inside the text.
				int len = str.length();
				char c;
				for (int i = 0; i < len; i++) {
					c = str.charAt (i);
					if (c <= 127)
						writeByte (c);
					else if (c <= 0x7FF) {
						writeByte (0xC0 | ((c >> 6) & 0x1F));
						writeByte (0x80 | ((c >> 0) & 0x3F));
					} else {
						writeByte (0xE0 | ((c >> 12) & 0x0F));
						writeByte (0x80 | ((c >> 6) & 0x3F));
						writeByte (0x80 | ((c >> 0) & 0x3F));
					}
				}
				writeByte ((byte)0xFF);
			} else if (obj instanceof byte[]) {
				writeByte (MKARRBYTE);
				byte[] array = (byte[])obj;
				int len = array.length;
				writeInt (len);
				for (int i = 0; i < len; i++)
					writeByte (array[i]);
			} else {
				// Only for the types below is the identity table consulted; a hit writes just the
				// reference id.
				int ref = getReference (obj);
				if (ref != -1)
					writeRef (ref);
				else {
					if (obj instanceof Class) {
						writeByte (MKCLASS);
						// The class name goes through the String branch, and the class is recorded
						// afterwards, so the next occurrence of the same Class is written as a
						// reference.
						writeObject (((Class<?>)obj).getName());
						// record the class into the streamed object tree
						putReference (obj);
					} else {
						Class<?> clazz = obj.getClass ();
						if (obj instanceof Streamable) {
							writeByte (MKOBJECT);
							// The class goes through writeObject, so after its first appearance it
							// costs only a reference.
							writeObject (clazz);
							// Registering the object before it writes its own fields means any
							// field that points back to it is written as a reference rather than
							// recursing.
							putReference (obj);
							((Streamable)obj).writeObject (this);
						} else if (clazz.isArray()) {
							// Arrays, Vectors and Hashtables are not passed to putReference here,
							// so each occurrence is written out in full.
							processArray (obj);
						} else if (clazz == (vectorClass == null ? vectorClass = loadClass("java.util.Vector") : vectorClass)) {
							processVector ((Vector<?>)obj);
						} else if (clazz == (hashtableClass == null ? hashtableClass = loadClass("java.util.Hashtable") : hashtableClass)) {
							processHashtable ((Hashtable<?, ?>)obj);
						} else if (extension == null) {
							// Without an extension, any type not handled above is rejected with an
							// unchecked exception.
							throw new RuntimeException ("class "+clazz.getName()+" does not implement Streamable");
						} else {
							writeByte (MKEXTENSION);
							extension.writeObject (this, obj);
						}
					}
				}
			}
	}

	/**
	 * Writes the tag, the element count, and then each element through writeObject, so an element
	 * may itself be a reference or a nested container.
	 */
	private void processVector(Vector<?> vector) throws IOException {
		writeByte (MKVECTOR);
		int len = vector.size ();
		writeInt (len);
		for (int i = 0; i < len; i++)
			writeObject (vector.elementAt(i));
	}

	/**
	 * Entries are written as key and value pairs in the table's enumeration order, after the count
	 * taken from size().
	 */
	private void processHashtable(Hashtable<?, ?> hashtable) throws IOException {
		// write a new hashtable
		writeByte (MKHASHTABLE);
		writeInt (hashtable.size());
		Enumeration<?> iter = hashtable.keys ();
		while (iter.hasMoreElements()) {
			Object key = iter.nextElement();
			Object value = hashtable.get (key);
			writeObject (key);
			writeObject (value);
		}
	}

	private void processArray(Object orig) throws IOException {
		Object obj = orig;
		Class<?> clazz = obj.getClass().getComponentType();
		// Primitive arrays write a type tag, the length in writeInt form, and then each element
		// with its matching writer; boolean arrays take one byte per element.
		if (clazz.isPrimitive()) {
			if (clazz == Integer.TYPE) {
				writeByte (MKARRINT);
				int[] array = (int[])obj;
				int len = array.length;
				writeInt (len);
				for (int i = 0; i < len; i++)
					writeInt (array[i]);
			} else if (clazz == Byte.TYPE) {
				writeByte (MKARRBYTE);
				byte[] array = (byte[])obj;
				int len = array.length;
				writeInt (len);
				for (int i = 0; i < len; i++)
					writeByte (array[i]);
			} else if (clazz == Long.TYPE) {
				writeByte (MKARRLONG);
				long[] array = (long[])obj;
				int len = array.length;
				writeInt (len);
				for (int i = 0; i < len; i++)
					writeLong (array[i]);
			} else if (clazz == Float.TYPE) {
				writeByte (MKARRFLOAT);
				float[] array = (float[])obj;
				int len = array.length;
				writeInt (len);
				for (int i = 0; i < len; i++)
					writeFloat (array[i]);
			} else if (clazz == Double.TYPE) {
				writeByte (MKARRDOUBLE);
				double[] array = (double[])obj;
				int len = array.length;
				writeInt (len);
				for (int i = 0; i < len; i++)
					writeDouble (array[i]);
			} else if (clazz == Short.TYPE) {
				writeByte (MKARRSHORT);
				short[] array = (short[])obj;
				int len = array.length;
				writeInt (len);
				for (int i = 0; i < len; i++)
					writeShort (array[i]);
			} else if (clazz == Character.TYPE) {
				writeByte (MKARRCHAR);
				char[] array = (char[])obj;
				int len = array.length;
				writeInt (len);
				for (int i = 0; i < len; i++)
					writeChar (array[i]);
			} else if (clazz == Boolean.TYPE) {
				writeByte (MKARRBOOL);
				boolean[] array = (boolean[])obj;
				int len = array.length;
				writeInt (len);
				for (int i = 0; i < len; i++)
					writeBoolean (array[i]);
			} else
				throw new RuntimeException ("invalid class "+obj.getClass().getName());
		} else {
			// Object arrays also write the component class, which goes through the reference
			// table, and then each element recursively.
			writeByte (MKARRAY);
			writeObject (clazz);
			int len = Array.getLength (obj);
			writeInt (len);
			for (int i = 0; i < len; i++)
				writeObject (Array.get (obj, i));
		}
	}

	private void drain() throws IOException {
		// Writes only the filled part of the buffer; the same array is reused once count is reset.
		output.write(buf, 0, count);
		count = 0;
	}

	/**
	 *
	 * @throws IOException if a write error occurs.
	 */
	public void finish() throws IOException {
		// Pending bytes are pushed first so they are part of the stream before compression is
		// finished and the output closed.
		if (count>0)
			drain();
		if(output instanceof DeflaterOutputStream) {
		  ((DeflaterOutputStream)output).finish();
		  // only the deflater created by this stream is released here
		  if (this.deflater != null)
		    this.deflater.end();
		}
		// The caller's stream is closed in both modes, since DeflaterOutputStream.close also
		// closes the stream it wraps.
		output.close();
		// in case someone call writeObject after this close, an exception is thrown
		deflater = null;
		output = null;
		hash2obj = null;
		objectNumber = null;
		writtenObject = null;
		countObject = 0;
	}

	/**
	 * @param obj object instance.
	 * @return the reference id of the object.
	 */
	public int getReference (Object obj) {
		// uses an hashtable
		int h = (System.identityHashCode(obj) & 0x7FFFFFFF) % hash2obj.length;
		// Walks the bucket's chain comparing by identity rather than equals, so equal but distinct
		// objects get separate ids.
		int e = hash2obj[h];
		while (e >= 0) {
			if (writtenObject[e] == obj)
				return (e);
			e = objectNumber[e];
		}
		return (-1);
	}

	/**
	 * Writes the given object in the hash table.
	 * 
	 * @param obj object instance.
	 */
	public void putReference (Object obj) {
		// uses an hashtable
		if (countObject == hashCapacity) {
			// need to resize and reindex
			hash2obj = new int[hash2obj.length*10-9];
			// Buckets grow as length*10-9, from 101 to 1001 to 10001, with the capacity set to
			// seven times that; every existing entry is then rehashed into new chains.
			hashCapacity = hash2obj.length*7;
			for (int i = 0; i < hash2obj.length; i++)
				hash2obj[i] = -1;
			// reindex
			for (int i = 0; i < countObject; i++) {
				int h = (System.identityHashCode(writtenObject[i]) & 0x7FFFFFFF) % hash2obj.length;
				// Each reinserted entry goes to the head of its chain; lookups compare identity,
				// so order within a bucket does not matter.
				objectNumber[i] = hash2obj[h];
				hash2obj[h] = i;
			}
		}
		// Entry arrays grow separately by doubling, from 100 to 200 to 400, and the new link slots
		// start at -1.
		if (countObject == writtenObject.length) {
			// need to resize and copy
			Object[] temp = writtenObject;
			writtenObject = new Object[countObject*2];
			System.arraycopy(temp, 0, writtenObject, 0, countObject);
			int[] temp2 = objectNumber;
			objectNumber = new int[countObject*2];
			System.arraycopy(temp2, 0, objectNumber, 0, countObject);
			for (int i = countObject; i < countObject*2; i++)
				objectNumber[i] = -1;
		}
		// There is no duplicate check, so callers look the object up with getReference first, as
		// writeObject does.
		writtenObject[countObject] = obj;
		int h = (System.identityHashCode(obj) & 0x7FFFFFFF) % hash2obj.length;
		objectNumber[countObject] = hash2obj[h];
		// The new entry becomes the head of its bucket and links to the previous head.
		hash2obj[h] = countObject;
		countObject++;
	}

	/**
	 * Class handles for the Vector and Hashtable tests, filled on first use without
	 * synchronization.
	 */
	static Class<?> vectorClass;
	static Class<?> hashtableClass;

	static Class<?> loadClass(String className) {
		try {
			// A missing class is reported as an error rather than a checked exception.
			return (Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}
}
