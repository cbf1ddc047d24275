package com.lanvebex.javabridge.rmibridge;

/**
 * Trick to be able to denote the 'Character' class type.
 */
public class CharacterType
{
}
