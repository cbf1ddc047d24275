package com.lanvebex.javabridge.rmibridge;

/**
 * Trick to be able to denote the 'int' class type.
 */
public class IntegerType
{
}
