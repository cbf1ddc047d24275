/*
 * Defines a blob that hands out a stream for writing its bytes.
 */
package com.lanvebex.catjsystem.catjdbc;

public interface Blob
{
    public java.io.OutputStream setBinaryStream(long position) throws java.sql.SQLException;
}
