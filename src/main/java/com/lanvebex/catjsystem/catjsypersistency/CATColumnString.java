package com.lanvebex.catjsystem.catjsypersistency;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Class for string type data
 *
 */
public class CATColumnString extends CATColumn {
	private int _maxLength;

	public CATColumnString(String name, int maxLength) {
		super(name);
		_maxLength = maxLength;
	}

	public int getMaxLength() {
		return _maxLength;
	}

	/**
	 * For "%", true is returned before reading, so the file pointer is not moved past the field.
	 */
	public boolean compareToFile(RandomAccessFile r, Object o) 
	throws IOException{
		// "%" matches any stored value
		if(o.equals("%"))
			return true;
		return o.equals(this.readFromFile(r));
	}

	/**
	 * a 's' in the meta file means a CATColumnString instance
	 */
	public byte getColumnIdentifier() {
		return 's';
	}

	/**
	 * Reads a string
	 */
	public Object readFromFile(RandomAccessFile r) throws IOException {
		return r.readUTF();
	}

	/**
	 * writes a string
	 */
	public void writeToFile(RandomAccessFile r,Object o) throws IOException {
		// writeUTF adds a 2-byte length prefix, and strings over 65535 encoded bytes throw
		// UTFDataFormatException.
		r.writeUTF((String)o);
	}
}
