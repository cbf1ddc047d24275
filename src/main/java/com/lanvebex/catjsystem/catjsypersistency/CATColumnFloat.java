package com.lanvebex.catjsystem.catjsypersistency;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 
 * General Class for float type Data
 *
 */
public class CATColumnFloat extends CATColumn {
	
	public CATColumnFloat(String name) {
		super(name);
	}
	/**
	 * Float.equals compares bit patterns, so NaN matches NaN but 0.0f does not match -0.0f. o must
	 * be a Float.
	 */
	public boolean compareToFile(RandomAccessFile r, Object o) throws IOException {
		return o.equals(this.readFromFile(r));
	}
	
	/**
	 * A 'F' in the meta file shall indicate a CATColumnFloat instance
	 */
	public byte getColumnIdentifier() {
		return 'F';
	}
	
	public Object readFromFile(RandomAccessFile r) throws IOException {
		return new Float(r.readFloat());
	}
	
	public void writeToFile(RandomAccessFile r, Object o) throws IOException {
		// Four bytes per value.
		r.writeFloat(((Float)o).floatValue());
	}
}
