package com.lanvebex.catjsystem.catjsypersistency;

import com.lanvebex.catjsystem.CATDate;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 
 * Class for Date type data
 *
 */
public class CATColumnDate extends CATColumn {
	
	public CATColumnDate(String name) {
		super(name);
	}
	/**
	 * Compares the long values from getTime rather than the objects. The read always moves the
	 * pointer 8 bytes.
	 */
	public boolean compareToFile(RandomAccessFile r, Object o) throws IOException {
		//one first cast the Object into a CATDate
		CATDate date1 = (CATDate)o;
		CATDate date2 = (CATDate)this.readFromFile(r);
		return date1.getTime()==date2.getTime();
	}
	
	/**
	 * The 'd' code represent a CATColumnDate instance
	 */
	public byte getColumnIdentifier() {
		return 'd';
	}
	
	/**
	 * since CATDate contains long variable,we read it as a long variable
	 */
	public Object readFromFile(RandomAccessFile r) throws IOException {
		return new CATDate(r.readLong());
	}
	
	/**
	 * since CATDate contains long variable,we store it as a long type
	 */
	public void writeToFile(RandomAccessFile r, Object o) throws IOException {
		// Stored as the 8-byte big-endian long from getTime, matching readFromFile.
		r.writeLong(((CATDate)o).getTime());
	}
	
}
