/*
 * Builds messages in native code from the CATJNIBridge library, which is loaded when the class
 * initializes; each overload takes a key, optional parameters and a default text.
 */
package com.lanvebex.javabridge;

public class MsgCatalog {
    static {
        System.loadLibrary("CATJNIBridge");
    }

    public static native String buildMessage(String key, String defaultValue);

    public static native String buildMessage(String key, String param1, String defaultValue);

    public static native String buildMessage(String key, String param1, String param2, String defaultValue);
}
