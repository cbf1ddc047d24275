package com.lanvebex.InfInterfaces;

/**
 * A folder of the file system of the host.
 */
public interface Folder extends AnyObject
{
}
