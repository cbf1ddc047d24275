package com.lanvebex.javabridge.rmibridge;

/**
 * Trick to be able to denote the 'float' class type.
 */
public class FloatType
{
}
