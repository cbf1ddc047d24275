package com.lanvebex.catjsystem.catjsypersistency;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Class for column containing binary information
 */
public class CATColumnBlob extends CATColumn {
	
	public CATColumnBlob(String name) {
		super(name);
	}
	/**
	 * o must be a byte[]. The stored blob is read first, so the pointer moves past it even on a
	 * length mismatch, which returns false without comparing bytes.
	 */
	public boolean compareToFile(RandomAccessFile r, Object o) throws IOException {
		byte[] byteArray = (byte[])o;
		byte[] tempoArray = (byte[])this.readFromFile(r);
		if(byteArray.length!=tempoArray.length)
			return false;
		else{
			for(int i=0;i<byteArray.length;i++)
				if(byteArray[i]!= tempoArray[i]) return false;
		}
		return true;
	}
	
	/**
	 * A 'b' represents a CATColumnBlob instance inside the .meta file 
	 */
	public byte getColumnIdentifier() {
		return 'b';
	}
	
	public Object readFromFile(RandomAccessFile r) throws IOException {
		//the length of the blob is stored at the begining
        //so that we know how many bytes are to be read
		int byteArraySize = r.readInt();
		// A negative stored length makes the array allocation throw.
		byte[] destination = new byte[byteArraySize];
		int readSize = r.read(destination);
		// A short read, including -1 at end of file, becomes an IOException.
		if (readSize != byteArraySize) {
			throw new IOException("Premature end of stream");
		}
		return destination;
	}
	
	public void writeToFile(RandomAccessFile r, Object o) throws IOException {
		// Layout is a 4-byte length followed by the bytes, so {1,2,3} takes 7 bytes.
		byte[] source = (byte[])o;
		//first write the size of the byte[]
		r.writeInt(source.length);
		// then write the bytes themselves
		r.write(source);
	}
}
