package com.lanvebex.catjsystem.catjsypersistency;

import com.lanvebex.catjsystem.CATTime;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 
 * Class for Time type data
 *
 */
public class CATColumnTime extends CATColumn {
	
	public CATColumnTime(String name) {
		super(name);
	}
	
	/**
	 * Compares the long values from getTime, not the objects. The read always moves the pointer 8
	 * bytes.
	 */
	public boolean compareToFile(RandomAccessFile r, Object o) throws IOException {
		CATTime time1 = (CATTime)o;
		CATTime time2 = (CATTime)this.readFromFile(r);
		
		return time1.getTime()==time2.getTime();
	}
	
	/**
	 * a 't' character in the meta file represents a CATColumnTime instance
	 */
	public byte getColumnIdentifier() {
		return 't';
	}
	
	/**
	 * for CATColumnTime we store it as a long type
	 */
	public Object readFromFile(RandomAccessFile r) throws IOException {
		return new CATTime(r.readLong());
	}
	
	public void writeToFile(RandomAccessFile r, Object o) throws IOException {
		// Stored as an 8-byte long, matching readFromFile.
		r.writeLong(((CATTime)o).getTime());
	}
	
}
