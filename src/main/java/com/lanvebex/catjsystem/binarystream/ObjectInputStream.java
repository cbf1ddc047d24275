/*
 * Decodes a compact tagged binary format back into Java objects: primitives, wrappers, strings,
 * dates, vectors, hashtables, arrays, classes and Streamable objects. The constructor can inflate
 * the input, fills a 1024-byte buffer and checks a 4-byte header; every later read pulls single
 * bytes through basicRead. readObject reads one header byte, dispatches on its type tag and
 * recurses for container contents. Classes and Streamable objects go into a table in decode order,
 * so reference tags can point back to them by index. finish closes the input and drops the
 * buffers.
 */
package com.lanvebex.catjsystem.binarystream;

import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

public final class ObjectInputStream implements ObjectStreamConstants {

	private InputStream _input;
	/**
	 * Number of registered objects, and the table that reference indices point into; the table
	 * starts at 100 slots.
	 */
	private int _countObject;
	private Object[] _readObject;
	private byte[] _buf;
	/**
	 * Next unread index in _buf and the number of valid bytes in it.
	 */
	private int _pos;
	private int _count;
	/**
	 * Scratch space for decoding strings, reused across calls and doubled when full.
	 */
	private char[] _tmpChar = new char[1024];
	private IStreamExtension extension;

	public ObjectInputStream(InputStream is) {
		this(is,null,true);
	}
	public ObjectInputStream(InputStream is,boolean compressed) {
		this(is,null,compressed);
	}
	public ObjectInputStream(InputStream is,IStreamExtension extension) {
		this(is,extension,true);
	}
	public ObjectInputStream(InputStream is,IStreamExtension extension,boolean compressed) {
		this.extension = extension;
		if (compressed) {
			// The input is inflated as zlib-wrapped deflate data before any decoding.
			_input = new InflaterInputStream(is);
		} else {
			_input = is;
		}
		_countObject = 0;
		_readObject = new Object[100];
		_buf = new byte[1024];
		try {
			// The first read must yield at least 5 bytes (the header plus some payload), or the
			// stream is rejected.
			_count = _input.read(_buf);
			if (_count <= 4) {
				throw new RuntimeException("invalid stream");
			}
			// stream header magic value
			if (read4Bytes() != -87105858) {
				throw new RuntimeException("invalid stream");
			}
		}
		catch (java.io.IOException e) {
			// I/O failures during the header check are rethrown unchecked, so the constructors
			// declare no IOException.
			throw new RuntimeException("invalid stream");
		}
	}

	/**
	 * Returns the next byte as 0 to 255 and refills the buffer once it is used up; end of input
	 * raises EOFException.
	 */
	private int basicRead() throws java.io.IOException {
		if (_pos == _count) {
			_count = _input.read(_buf);
			if (_count == -1) {
				throw new java.io.EOFException();
			}
			_pos = 0;
		}
		return _buf[_pos++] & 0xFF;
	}

	public boolean readBoolean() throws java.io.IOException {
		return basicRead()!=0;
	}

	public byte readByte() throws java.io.IOException {
		return (byte)basicRead();
	}

	public short readShort() throws java.io.IOException {
		// Big-endian: the high byte comes first.
		return (short)((basicRead()<<8) + (basicRead()<<0));
	}

	public char readChar() throws java.io.IOException {
		return (char)((basicRead()<<8) + (basicRead()<<0));
	}

	// first byte: sign bit, 3-bit length code, 4 high value bits
	public int readInt() throws java.io.IOException {
		int b = basicRead();
		boolean minus = (b & 0x80) == 0x80;
		int code = b & 0x70;
		int val = b & 0x0F;
		// Code 0 fits the value in the low nibble, so 0 to 15 take a single byte.
		if (code == 0) {
			return minus?-val:val;
		}
		else if (code == 0x10) {
			// Example: bytes 0x91 0x2C give the sign bit, code 0x10 and val 1, so the result is
			// -((1<<8)+0x2C) = -300.
			int ival = (val<<8) + basicRead();
			return minus?-ival:ival;
		}
		else if (code == 0x20) {
			int ival = (val<<16) + (basicRead()<<8) + basicRead();
			return minus?-ival:ival;
		}
		else if (code == 0x30) {
			int ival = (val<<24) + (basicRead()<<16) + (basicRead()<<8) + basicRead();
			return minus?-ival:ival;
		}
		else if (code == 0x40) {
			// Code 0x40 ignores the nibble and takes a full 32-bit value from the next four bytes.
			int ival = (basicRead()<<24) + (basicRead()<<16) + (basicRead()<<8) + basicRead();
			return minus?-ival:ival;
		}
		else {
			throw new java.io.IOException("Invalid int encoding");
		}
	}
	
	private int read4Bytes() throws java.io.IOException {
		return (basicRead()<<24) + (basicRead()<<16) + (basicRead()<<8) + (basicRead()<<0);
	}

	public long readLong() throws java.io.IOException {
		long val = read4Bytes();
		long val2 = read4Bytes();
		// Two big-endian 32-bit halves; the low half is masked so its sign bit is not spread into
		// the high half.
		return (val<<32) + (val2 & 0xFFFFFFFFL);
	}

	public float readFloat() throws java.io.IOException {
		return Float.intBitsToFloat(read4Bytes());
	}

	public double readDouble() throws java.io.IOException {
		return Double.longBitsToDouble(readLong());
	}

	// the upper 5 bits of the header byte hold the type tag, the lower 3 an optional size
	public Object readObject() throws java.io.IOException {
		int h = basicRead();
		// The mask keeps the tag. The cast to byte makes tags with the top bit set negative (0x80
		// becomes -128), which is why some case labels are negative.
		byte b = (byte)(h & 0xF8);
		Object o = null;
		switch(b) {
			case 0:	return null;
			// The low 3 bits hold the index width in bytes minus one.
			case -128:	return processReference(h&0x07);
			case 120:	return processObject();
			case -120:	return processClass();
			// Wrappers, strings, containers and arrays are not registered, so reference tags can
			// only point to classes, Streamable objects or entries added through registerObject.
			case 8:	o = new Byte(readByte()); break;
			case 16:	o = new Short(readShort()); break;
			case 24:o = new Integer(readInt()); break;
			case 32:	o = new Long(readLong()); break;
			case 40:	o = new Float(readFloat()); break;
			case 48:	o = new Double(readDouble()); break;
			// The boolean value is carried by the tag alone and has no payload.
			case 56: o = Boolean.TRUE; break;
			case 64: o = Boolean.FALSE; break;
			case 72: return processString();
			case 96: o = processVector(); break;
			case 104: o = processHashtable(); break;
			case 80: o = new Character(readChar()); break;
			case 112:	return processDate(h&0x07);
			case -112: {
				if (extension == null) {
					throw new RuntimeException("extension not declared");
				}
				return extension.readObject(this);
			}
			// Primitive arrays: the length as a compact int, then each element in its own
			// encoding.
			case -96: o = new byte[readInt()];
				for (int i=0; i < ((byte[])o).length; i++) {
					((byte[])o)[i] = readByte();
				}
				break;
			case -88: o = new short[readInt()];
				for (int i=0; i < ((short[])o).length; i++) {
					((short[])o)[i] = readShort();
				}
				break;
			case -80: o = new int[readInt()];
				for (int i=0; i < ((int[])o).length; i++) {
					((int[])o)[i] = readInt();
				}
				break;
			case -72: o = new long[readInt()];
				for (int i=0; i < ((long[])o).length; i++) {
					((long[])o)[i] = readLong();
				}
				break;
			case -64: o = new float[readInt()];
				for (int i=0; i < ((float[])o).length; i++) {
					((float[])o)[i] = readFloat();
				}
				break;
			case -56: o = new double[readInt()];
				for (int i=0; i < ((double[])o).length; i++) {
					((double[])o)[i] = readDouble();
				}
				break;
			case -48: o = new char[readInt()];
				for (int i=0; i < ((char[])o).length; i++) {
					((char[])o)[i] = readChar();
				}
				break;
			case -104: o = new boolean[readInt()];
				for (int i=0; i < ((boolean[])o).length; i++) {
					((boolean[])o)[i] = readBoolean();
				}
				break;
			case 88: o = processArray(); break;
			default: throw new RuntimeException("invalid stream");
		}
		return o;
	}


	/**
	 * Reads dsize+1 big-endian bytes of milliseconds since the epoch; for example, dsize 1 with
	 * bytes 0x01 0x00 gives 256 ms.
	 */
	private Object processDate(int dsize) throws java.io.IOException {
		long ft = basicRead();
		for (int i = 0; i < dsize; i++) {
			ft =(ft << 8) + basicRead();
		}
		return new Date(ft);
	}

	/**
	 * Reads an index of refsize+1 big-endian bytes into the registration table; it has to name an
	 * object already registered.
	 */
	private Object processReference(int refsize) throws java.io.IOException {
		int idx;
		if (refsize == 0) {
			idx = basicRead();
		} else if (refsize == 1) {
			idx = (basicRead() << 8) + basicRead();
		} else if (refsize == 2) {
			idx = (basicRead() << 16) + (basicRead() << 8) + basicRead();
		} else if (refsize == 3) {
			idx = (basicRead() << 24) + (basicRead() << 16) +
					(basicRead() << 8) + basicRead();
		}
		else {
			throw new java.io.IOException("Invalid Stream bad reference");
		}
		
		return _readObject[idx];
	}
	
	// UTF-8 like decoding, terminated by 0xFF
	private Object processString() throws java.io.IOException {
		int i = 0;
		int utf8ch = 0;
		// utf8ch collects the bits of a multi-byte sequence and utf8toRead counts the continuation
		// bytes still expected.
		int utf8toRead = -1;
		for (;;) {
			int ch = basicRead();
			// 0xFF is tested before any lead-byte pattern, so it always ends the string.
			if (ch == 0xFF) {
				break;
			}
			if((ch & 0x80) == 0) {
				// The scratch buffer doubles before it overflows and keeps the i chars already
				// decoded.
				if (i >= _tmpChar.length) {
					char[] newbuf = new char[_tmpChar.length*2];
					System.arraycopy(_tmpChar, 0, newbuf, 0, i);
					_tmpChar = newbuf;
				}
				_tmpChar[i++] = (char)ch;
			} else if ((ch & 0xC0) == 0x80) {
				
				// Each continuation byte adds 6 bits, and the char is stored when the last one
				// arrives. Example: 0xC3 0xA9 gives (3<<6)|0x29 = 0xE9.
				utf8ch <<= 6;
				utf8ch |= (ch & 0x3F);
				
				utf8toRead--;
				if (utf8toRead == 0) {
					if (i >= _tmpChar.length) {
						char[] newbuf = new char[_tmpChar.length*2];
						System.arraycopy(_tmpChar, 0, newbuf, 0, i);
						_tmpChar = newbuf;
					}
					_tmpChar[i++] = (char)utf8ch;
				}
				
			} else if ((ch & 0xE0) == 0xC0) {
				
				utf8ch = ch & 0x1F;
				utf8toRead = 1;
				
			} else if ((ch & 0xF0) == 0xE0) {
				
				utf8ch = ch & 0x0F;
				utf8toRead = 2;
				
			} else if ((ch & 0xF8) == 0xF0) {
				
				utf8ch = ch & 0x07;
				utf8toRead = 3;
				
			} else if ((ch & 0xFC) == 0xF8) {
				
				utf8ch = ch & 0x03;
				utf8toRead = 4;
				
			} else {
				
				utf8ch = ch & 0x01;
				utf8toRead = 5;
				
			}
		}
		// The scratch array is shared, so only its first i chars form the result.
		return new String(_tmpChar,0,i);
	}

	private Object processClass() throws java.io.IOException {
		// The name is itself an encoded object. Primitive names map to their TYPE class, and any
		// other name is loaded with Class.forName.
		String className = (String)readObject();
		try {
			Class classObject = null;
			if (className.equals("byte")) classObject = Byte.TYPE;
			else if (className.equals("short")) classObject = Short.TYPE;
			else if (className.equals("int")) classObject = Integer.TYPE;
			else if (className.equals("long")) classObject = Long.TYPE;
			else if (className.equals("char")) classObject = Character.TYPE;
			else if (className.equals("float")) classObject = Float.TYPE;
			else if (className.equals("double")) classObject = Double.TYPE;
			else if (className.equals("boolean")) classObject = Boolean.TYPE;
			else if (className.equals("void")) classObject = Void.TYPE;
			else classObject = Class.forName(className);
			// Registering the class lets later objects refer to it by index instead of sending its
			// name again.
			registerObject(classObject);
			return classObject;
		}
		catch(java.lang.ClassNotFoundException e) {
			throw new RuntimeException("cannot instanciate "+className);
		}
	}

	private Object processVector() throws java.io.IOException {
		// The element count comes as a compact int, then that many objects, each decoded
		// recursively.
		int size = readInt();
		Vector v = new Vector();
		for (int i=0; i<size; i++) {
			v.addElement(readObject());
		}
		return v;
	}

	private Object processHashtable() throws java.io.IOException {
		int size = readInt();
		Hashtable h = new Hashtable();
		for (int i=0; i<size; i++) {
			// The key is decoded before the value because Java evaluates arguments left to right.
			h.put(readObject(), readObject());
		}
		return h;
	}

	private Object processObject() throws java.io.IOException {
		Object created = null;
		try {
			// The next encoded object must be a Class, given either in full or as a reference.
			created = ObjectInputStreamHelper.createObject((Class)readObject());
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("cannot instanciate class");
		}
		// The object is registered before its contents are read, so nested data can refer back to
		// it, cycles included.
		registerObject(created);
		Streamable obj = (Streamable)created;
		// The object decodes its own contents from this stream.
		obj.readObject(this);
		return obj;
	}

	private Object processArray() throws java.io.IOException {
		// Object arrays: the component class, the length, then each element decoded and stored
		// through reflection.
		Class c = (Class)readObject();
		int size = readInt();
		Object a = null;
		try {
			a = java.lang.reflect.Array.newInstance(c,size);
		}
		catch(Exception e) {
			throw new RuntimeException("cannot instanciate array of "+c.getName());
		}
		for (int i=0; i<size; i++) {
			java.lang.reflect.Array.set(a, i, readObject());
		}
		return a;
	}

	/**
	 * Public, so that code outside this class, such as an extension, can add entries to the
	 * reference table.
	 */
	public void registerObject(Object ob) {
		// Capacity doubles when the table is full; for example, the 101st entry grows it from 100
		// to 200 slots.
		if (_countObject == _readObject.length) {
			Object[] newbuf = new Object[_countObject*2];
			System.arraycopy(_readObject, 0, newbuf, 0, _countObject);
			_readObject = newbuf;
		}
		_readObject[_countObject++] = ob;
	}

	public void finish() {
		try { _input.close(); } catch (java.io.IOException e) { e.printStackTrace(); }
		// After this the stream cannot be read again; the fields are cleared to release the
		// buffers.
		_countObject = 0;
		_readObject = null;
		_input = null;
		_buf = null;
		_tmpChar = null;
	}

}
