package com.lanvebex.catjsystem.catjsypersistency;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 
 * General Class for long type data
 *
 */
public class CATColumnLong extends CATColumn {
	
	public CATColumnLong(String name) {
		super(name);
	}
	/**
	 * equals also checks the type, so an Integer of the same value never matches. The read
	 * advances 8 bytes.
	 */
	public boolean compareToFile(RandomAccessFile r, Object o) throws IOException {		
		return o.equals(this.readFromFile(r));
	}
	
	/**
	 * A 'L' represents a CATColumnLong instance inside the .meta file
	 */
	public byte getColumnIdentifier() {
		return 'L';
	}
	
	public Object readFromFile(RandomAccessFile r) throws IOException {
		return new Long(r.readLong());
	}
	
	public void writeToFile(RandomAccessFile r, Object o) throws IOException {
		// Eight bytes per value.
		r.writeLong(((Long)o).longValue());
	}
}
