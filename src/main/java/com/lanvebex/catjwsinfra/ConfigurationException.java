package com.lanvebex.catjwsinfra;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * An exception that can wrap an underlying Throwable.
 *
 */
public class ConfigurationException extends Exception {

    public ConfigurationException() {
        // Uses an empty message rather than null, so toString never shows "null" as the message.
        this("", null);
    }

    /**
     * @param message re-throw exception message
     */
    public ConfigurationException(String message) {
        this(message, null);
    }

    /**
     * @param message re-throw exception message
     * @param rootCause
     */
    public ConfigurationException(String message, Throwable rootCause) {
        super(message);
        // Kept in a separate field instead of the standard cause, so the overrides below print it
        // themselves.
        _cause = rootCause;
    }

    /**
     * Prints out exception stack trace (including the underlying error stack trace, if any).
     */
    public void printStackTrace() {
        // The cause trace is printed before this exception's own trace.
        if (_cause != null) {
            _cause.printStackTrace();
        }
        super.printStackTrace();
    }

    /**
     * @param ps
     */
    public void printStackTrace(PrintStream ps) {
        if (_cause != null) {
            _cause.printStackTrace(ps);
        }
        super.printStackTrace(ps);
    }

    /**
     * @param pw
     */
    public void printStackTrace(PrintWriter pw) {
        if (_cause != null) {
            _cause.printStackTrace(pw);
        }
        super.printStackTrace(pw);
    }

    /**
     * @return more understandable exception information (including underlying error information if it exists).
     */
    public String toString() {
        if (_cause != null) {
            return super.toString()+"\ncause:\n"+_cause;
        }
        return super.toString();
    }
    
    Throwable _cause;

}
