// Stand-in for the licence server client (native licence component not available): it always refuses.
package com.lanvebex.catjsystem.catjsylm;

/**
 * Licensing context of a session (opaque).
 */
public class CATLMContext
{
}
