package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.CATBaseDispatch;

/**
 * Root of the automation collections; each collection declares its own Item and Remove.
 */
public interface Collection extends CATBaseDispatch
{
}
