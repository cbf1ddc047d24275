package com.lanvebex.catjsystem.catjsypersistency;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 
 * General Class for double type data
 *
 */
public class CATColumnDouble extends CATColumn {
	
	public CATColumnDouble(String name) {
		super(name);
	}
	/**
	 * Double.equals compares bit patterns, so NaN matches NaN but 0.0 does not match -0.0. o must
	 * be a Double.
	 */
	public boolean compareToFile(RandomAccessFile r, Object o) throws IOException {
		return o.equals(this.readFromFile(r));
	}
	
	/**
	 * A 'D' represents a CATColumnDouble instance inside the .meta file
	 */
	public byte getColumnIdentifier() {
		return 'D';
	}
	public Object readFromFile(RandomAccessFile r) throws IOException {
		return new Double(r.readDouble());
	}
	public void writeToFile(RandomAccessFile r, Object o) throws IOException {
		// Eight bytes per value.
		r.writeDouble(((Double)o).doubleValue());
	}
}
