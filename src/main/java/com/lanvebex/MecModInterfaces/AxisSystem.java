package com.lanvebex.MecModInterfaces;

/**
 * An axis system of the mechanical modeler.
 */
public interface AxisSystem extends com.lanvebex.InfInterfaces.AnyObject
{
}
