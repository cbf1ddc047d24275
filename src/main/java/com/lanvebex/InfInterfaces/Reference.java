package com.lanvebex.InfInterfaces;

/**
 * A reference to a geometric or feature object of the host.
 */
public interface Reference extends AnyObject
{
}
