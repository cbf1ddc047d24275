package com.lanvebex.catjsystem.catjsyhttp;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * TransportException describe a RPC exception.
 * It keeps the cause of the error.
 */
public class TransportException extends Exception
{

    /**
     * The cause is kept in its own field and returned through getCause. It is never passed to the
     * super constructor.
     */
    Throwable _cause;

    //------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------

    /**
     * Empty constructor
     */
    public TransportException()
    {
        // The message is "" rather than null.
        this("",null);
    }

    /**
     * String constructor
     */
    public TransportException(String message)
    {
        this(message,null);
    }

    /**
     * Constructor from an exception
     * Used internally to keep the cause of the error.
     *
     * @param e the cause
     */
    public TransportException(String message,Throwable e)
    {
        super(message);
        _cause = e;
    }


    //------------------------------------------------------------------------
    // PUBLIC METHODS
    //------------------------------------------------------------------------

    /**
     * Convert exception to a String
     */
    public String toString()
    {
        if (_cause!=null)
        {
            // The cause's toString() is appended after a "cause:" line.
            return super.toString()+"\ncause:\n"+_cause;
        }
        return super.toString();
    }

    /**
     * Get the cause of the error
     */
    public Throwable getCause()
    {
        return _cause;
    }


    //------------------------------------------------------------------------
    // OVERLOADING METHODS
    //------------------------------------------------------------------------

    /**
     * Overloads the print stack trace
     */
    public void printStackTrace()
    {
        if (_cause!=null)
        {
            // The cause's trace is printed first, then this exception's trace.
            _cause.printStackTrace();
        }
        super.printStackTrace();
    }

    /**
     * Overloads the print stack trace
     */
    public void printStackTrace(PrintStream stream)
    {
        if (_cause!=null)
        {
            _cause.printStackTrace(stream);
        }
        super.printStackTrace(stream);
    }

    /**
     * Overloads the print stack trace
     */
    public void printStackTrace(PrintWriter stream)
    {
        if (_cause!=null)
        {
            _cause.printStackTrace(stream);
        }
        super.printStackTrace(stream);
    }
}
