package com.lanvebex.catjsystem.catjsypersistency;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 
 * General Class for short type data
 *
 */
public class CATColumnShort extends CATColumn {
	
	public CATColumnShort(String name) {
		super(name);
	}
	
	/**
	 * equals also checks the type, so an Integer of the same value never matches. The read
	 * advances 2 bytes.
	 */
	public boolean compareToFile(RandomAccessFile r, Object o) throws IOException {
		return o.equals(this.readFromFile(r));
	}
	
	/**
	 * A 'S' character represents a CATColumnShort instance inside the .meta
	 */
	public byte getColumnIdentifier() {
		return 'S';
	}
	
	public Object readFromFile(RandomAccessFile r) throws IOException {
		return new Short(r.readShort());
	}
	
	public void writeToFile(RandomAccessFile r, Object o) throws IOException {
		// Two bytes per value.
		r.writeShort(((Short)o).shortValue());
	}
}
