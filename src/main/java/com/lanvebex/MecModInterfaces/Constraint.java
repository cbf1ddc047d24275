package com.lanvebex.MecModInterfaces;

/**
 * A constraint of the mechanical modeler.
 */
public interface Constraint extends com.lanvebex.InfInterfaces.AnyObject
{
}
