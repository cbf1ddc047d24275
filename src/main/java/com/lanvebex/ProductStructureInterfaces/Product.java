package com.lanvebex.ProductStructureInterfaces;

/**
 * A product of the product structure.
 */
public interface Product extends com.lanvebex.InfInterfaces.AnyObject
{
}
