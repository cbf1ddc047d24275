/*
 * Declares the row cursor that queries return: next steps forward one row, and columns are read by
 * 1-based index or by column name. Blobs and metadata come back as this package's own types, not
 * java.sql ones.
 */
package com.lanvebex.catjsystem.catjdbc;

import java.io.InputStream;
import java.sql.Timestamp;

public interface ResultSet
{
	public ResultSetMetaData getMetaData() throws java.sql.SQLException;
	public boolean next() throws java.sql.SQLException;
	public byte[] getBytes(int i) throws java.sql.SQLException;
	public byte[] getBytes(String name) throws java.sql.SQLException;
	public String getString(int i) throws java.sql.SQLException;
	public String getString(String str) throws java.sql.SQLException;
    public void close() throws java.sql.SQLException;
    /**
     * Reports on the last column read, so it must follow that read. It is needed after getInt or
     * getLong, which cannot return null.
     */
    public boolean wasNull() throws java.sql.SQLException;
    public InputStream getBinaryStream(int i)
	throws java.sql.SQLException;
    public InputStream getBinaryStream(String name)
	throws java.sql.SQLException;
    /**
     * Returns this package's Blob, whose only operation is writing through a stream.
     */
    public Blob getBlob(int i)
	throws java.sql.SQLException;
    public Blob getBlob(String name)
	throws java.sql.SQLException;
    public int getInt(int i) throws java.sql.SQLException;
    public int getInt(String i) throws java.sql.SQLException;
        public long getLong(int i) throws java.sql.SQLException;
    public Object getObject(int columnIndex)
    throws java.sql.SQLException;
    public Timestamp getTimestamp(int columnIndex) throws java.sql.SQLException;
}
