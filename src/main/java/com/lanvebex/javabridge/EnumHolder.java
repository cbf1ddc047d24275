/*
 * Marker subtype of AutomationHolder that declares no members of its own.
 */
package com.lanvebex.javabridge;

public
interface EnumHolder extends AutomationHolder
{

}
