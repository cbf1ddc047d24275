// Stand-in for the licence server client (native licence component not available): it always refuses.
package com.lanvebex.catjsystem.catjsylm;

/**
 * Licensing error.
 */
public class CATLMException extends Exception
{
    public CATLMException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
