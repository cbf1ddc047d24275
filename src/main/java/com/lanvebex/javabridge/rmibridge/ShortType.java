/*
 * Empty class with no fields, methods or state.
 */
package com.lanvebex.javabridge.rmibridge;

public class ShortType
{
}
