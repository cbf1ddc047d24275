package com.lanvebex.MecModInterfaces;

/**
 * A part of the mechanical modeler.
 */
public interface Part extends com.lanvebex.InfInterfaces.AnyObject
{
}
