package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Marks the holder classes of in/out parameters of web services.
 * A holder has a public no-argument constructor, getValue() and setValue(value),
 * which the transports and the frontends call by reflection.
 */
public interface Holder
{
}
