/*
 * Contract for running a Java script from a file or text, after setting an entry point and its
 * parameters.
 */
package com.lanvebex.javabridge.interpreter;

public interface JavaInterpreter {
    public void setEntryPoint(String entryPoint);

    public void setParameters(Object[] args);

    public Object interpretJavaScriptFile(String fileName) throws Exception;

    public Object interpretJavaScriptBuffer(String pText) throws Exception;
}
