/*
 * Adapts a java.text.SimpleDateFormat to CATDateFormat, converting a CATDate through its
 * millisecond time.
 */
package com.lanvebex.catjsystem;

import java.text.SimpleDateFormat;
import java.util.Date;

class CATSimpleDateFormat extends CATDateFormat
{

    private SimpleDateFormat _sdf;

    public CATSimpleDateFormat( SimpleDateFormat dateFormat)
    {
        _sdf = dateFormat;
    }

    /**
     * Counts pattern characters; for example, "dd/MM/yyyy" gives 10.
     */
    public int getMaxLength()
    {
        return _sdf.toPattern().length();
    }
    public String toPattern()
    {
        return _sdf.toPattern();
    }
    
    public String format( CATDate date )
    {
        return _sdf.format( new Date(date.getTime()) );
    }

    /**
     * A parse failure prints its message and returns null instead of throwing.
     */
    public CATDate parse( String iDateBuf )
    {
        Date result = null;
        try {
            result = _sdf.parse( iDateBuf );
        } catch(Exception e) {
            System.err.println( e.getMessage() );
            return null;
        }
        return new CATDate( result );
    }
}
