/*
 * Wraps any Throwable as a UddiException, taking the message and string form from that cause. Each
 * printStackTrace variant prints the cause's trace before this exception's own.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.UddiException;

import java.io.PrintStream;
import java.io.PrintWriter;

class IbmUddiException extends UddiException {
    private Throwable _cause;

    IbmUddiException(Throwable e) {
        _cause = e;
    }

    public String getMessage() {
        return _cause.getMessage();
    }

    /**
     * For a cause whose toString is X, this yields IbmUddiException [X].
     */
    public String toString() {
        return new StringBuffer().append("IbmUddiException [").append(_cause.toString()).append("]").toString();
    }

    /**
     * The null check lets this exception still print its own trace when it was built without a
     * cause. The same order, cause first and then this exception, holds for the stream and writer
     * variants.
     */
    public void printStackTrace() {
        if (_cause != null)
            _cause.printStackTrace();
        super.printStackTrace();
    }

    public void printStackTrace(PrintStream s) {
        if (_cause != null)
            _cause.printStackTrace(s);
        super.printStackTrace(s);
    }

    public void printStackTrace(PrintWriter s) {
        if (_cause != null)
            _cause.printStackTrace(s);
        super.printStackTrace(s);
    }
}
