/*
 * Wraps a compiler failure message as a ScriptException and, at construction, extracts the line
 * number of the first error reported for the given source file by scanning the message text line
 * by line.
 */
package com.lanvebex.javabridge.interpreter;

import com.lanvebex.javabridge.ScriptException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class CompilerException extends ScriptException
{
    public CompilerException (String message, String filename)
    {
        super (message);
        // Parsing happens once here; a result of -1 means no line number could be read from the
        // message.
        _lineNumber = getLineNumberOfFirstError(message, filename);
    }

    // Get the line number of the first compiler error
    public int getLineNumberOfFirstError(String errorString, String filename)
    {
        int lineNumber = -1;

        if ((errorString != null) && (filename != null)) {
            BufferedReader br;
            br = new BufferedReader (new StringReader (errorString));
            String line;

            try {
                JNITrace.println (0, 200, "CompilerException.getLineNumberOfFirstError filename : " + filename);
                while ((line = br.readLine ()) != null) {
                    JNITrace.println (0, 200, "CompilerException analysing line : " + line);
                    int pos = line.indexOf (filename);

                    if (pos != -1) {
                        // With filename "Foo.java" and line "Foo.java:12: error", the search
                        // starts at index 8 and finds the colon there, so the number spans indexes
                        // 9 to 11 and parses as 12; non-numeric text leaves -1 because the parse
                        // exception is ignored.
                        int startOfLineNumber = line.indexOf (":", filename.length ()) + 1;
                        JNITrace.println (0, 200, "startOfLineNumber : " + startOfLineNumber);
                        if (startOfLineNumber != -1) {
                            int endOfLineNumber = line.indexOf (":", startOfLineNumber);
                            JNITrace.println (0, 200, "endOfLineNumber: " + endOfLineNumber);
                            if (endOfLineNumber != -1) {
                                try {
                                    lineNumber = new Integer (line.substring (startOfLineNumber, endOfLineNumber)).intValue ();
                                } catch (Exception ex) {}
                            }
                            // Breaking here stops at the first line mentioning the file, whether
                            // or not a number was parsed from it.
                            break;
                        }
                    }
                }
            } catch (IOException ex) {
                JNITrace.println (0, 200, "Error reading the compiler message");
            }
        }

        JNITrace.println (0, 200, "CompilerException.getLineNumberOfFirstError returns lineNumber : " + lineNumber);
        return lineNumber;
    }
 
    public String getMessage ()
    {
        return _diagnostic;
    }
 
    public String toString ()
    {
        return "CompilerException : " + getMessage();
    }
}
