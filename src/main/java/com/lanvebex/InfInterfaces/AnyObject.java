package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.CATBaseDispatch;

/**
 * Root of the automation objects of the host.
 */
public interface AnyObject extends CATBaseDispatch
{
}
