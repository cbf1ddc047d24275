package com.lanvebex.catjwsinfra;

/**
 * Environment accesser which tries using System.getenv(), but switch
 * to System.getProperty in case  of error.
 */
public class EnvAccess {
 
    /**
     * @param key system environment variable name
     * @return system environment variable value
     */
    public static String getEnv(String key) {
        // Falls back to a system property of the same name if getenv throws; a null result from
        // getenv is returned unchanged.
        try {
            return System.getenv(key);
        } catch (Throwable e) {
            return System.getProperty(key);
        }
    }
    
}
