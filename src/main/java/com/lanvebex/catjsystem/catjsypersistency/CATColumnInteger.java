package com.lanvebex.catjsystem.catjsypersistency;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 
 * General Class for integer type Data
 *
 */
public class CATColumnInteger extends CATColumn {
	
	public CATColumnInteger(String name) {
		super(name);
	}
	/**
	 * equals also checks the type, so a Long or Short of the same value never matches. The read
	 * advances 4 bytes.
	 */
	public boolean compareToFile(RandomAccessFile r, Object o) throws IOException {
		return o.equals(this.readFromFile(r));
	}
	/**
	 * A 'I' means a CATColumnInteger instance inside the meta file 
	 */
	public byte getColumnIdentifier() {
		return 'I';
	}
	public Object readFromFile(RandomAccessFile r) throws IOException {
		return new Integer(r.readInt());
	}
	public void writeToFile(RandomAccessFile r, Object o) throws IOException {
		// Four bytes per value, big-endian.
		r.writeInt(((Integer)o).intValue());
	}
}
