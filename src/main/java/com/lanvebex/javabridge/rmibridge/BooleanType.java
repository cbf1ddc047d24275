package com.lanvebex.javabridge.rmibridge;

/**
 * Trick to be able to denote the 'boolean' class type.
 */
public class BooleanType
{
}
