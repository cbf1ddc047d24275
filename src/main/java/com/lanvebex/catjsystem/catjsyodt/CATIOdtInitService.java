package com.lanvebex.catjsystem.catjsyodt;

/**
 * Interface for the Init Service used in ODT.
 */
public interface CATIOdtInitService
{
    /**
     * @param iOdtInitService the name the initialization service
     */
    public void init(String iOdtInitService, CATIOdtSupport iOdtSupport);
}
