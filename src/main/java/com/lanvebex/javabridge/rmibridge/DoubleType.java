package com.lanvebex.javabridge.rmibridge;

/**
 * Trick to be able to denote the 'double' class type.
 */
public class DoubleType
{
}
