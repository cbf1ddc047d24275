/*
 * Adapts a JDBC blob to the Blob contract by calling getBinaryOutputStream reflectively on the
 * oracle.sql.BLOB class. The Method is resolved on first use and kept in a static field shared by
 * every instance.
 */
package com.lanvebex.catjsystem.catjdbc;

import java.io.OutputStream;

final class dotBlob
implements Blob
{
    dotBlob(java.sql.Blob blob)
    {
        _blob = blob;
    }
    /**
     * position is not used, because the stream comes from the no-argument method.
     */
    public OutputStream setBinaryStream(long position)
        throws java.sql.SQLException
    {
        Object ret = null;
        try
        {
            // The wrapped blob must be an oracle.sql.BLOB at run time. Otherwise invoke throws
            // IllegalArgumentException, which is not caught here.
            ret = getBinaryOutputStream().invoke(_blob);
            return (OutputStream) ret;                
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            throw new java.sql.SQLException(e.toString());
        }
        catch (IllegalAccessException e)
        {
            throw new java.sql.SQLException(e.toString());
        }
    }

    // looked up by reflection so that the Oracle driver stays optional
    private synchronized final java.lang.reflect.Method getBinaryOutputStream()
    {
        // A failed lookup prints the trace and returns null without caching anything, so the next
        // call tries again.
        if (_getBinaryOutputStream == null)
        {
            try
            {
            Class c = Class.forName("oracle.sql.BLOB");
            _getBinaryOutputStream = c.getMethod("getBinaryOutputStream");
            }
            catch (Throwable t)
            {
                t.printStackTrace();
                return null;
            }
        }
        return _getBinaryOutputStream;
    }       
    /**
     * Static, so one resolution serves every dotBlob.
     */
    private static java.lang.reflect.Method _getBinaryOutputStream = null;
    private final java.sql.Blob _blob;
}
