package com.lanvebex.catjsystem.catjsyodt;

/**
 * Interface of an ODT (test program run by CATOdtReplayer, locally or on a server).
 */
public interface CATIOdt
{
    /**
     * Run the ODT.
     * @param iOdtSupport access to the ODT environment, files and traces
     * @param args        arguments of the ODT
     * @return return code, 0 when the ODT succeeded
     */
    public int runOdt(CATIOdtSupport iOdtSupport, String[] args);
}
