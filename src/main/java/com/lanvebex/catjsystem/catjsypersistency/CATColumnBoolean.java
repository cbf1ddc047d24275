/*
 * Stores a boolean field as one byte through RandomAccessFile and reads it back as a Boolean;
 * compareToFile reads the stored value and compares it to the given one with equals.
 */
package com.lanvebex.catjsystem.catjsypersistency;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Class for column containing boolean information
 */
public class CATColumnBoolean extends CATColumn {
	
	public CATColumnBoolean(String name) {
		super(name);
	}
	
	public boolean compareToFile(RandomAccessFile r, Object o) throws IOException {
		return o.equals(this.readFromFile(r));
	}
	
	public byte getColumnIdentifier() {
		return 'B';
	}
	
	public Object readFromFile(RandomAccessFile r) throws IOException {
		return new Boolean(r.readBoolean());
	}
	
	public void writeToFile(RandomAccessFile r, Object o) throws IOException {
		r.writeBoolean(((Boolean)o).booleanValue());
	}
	
}
