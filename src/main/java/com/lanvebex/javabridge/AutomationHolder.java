package com.lanvebex.javabridge;

/**
 * Base class for all automation holder objects.
 * The <code>AutomationHolder</code> class is an umbrella like the
 * <code>Object</code> class for all automation holder objects. It is also used to
 * mark the holder classes known by the CATFormula.
 */

public
interface AutomationHolder
{

}
