package com.lanvebex.InfInterfaces;

/**
 * An automation document of the host.
 */
public interface Document extends AnyObject
{
}
