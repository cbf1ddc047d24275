package com.lanvebex.ProductStructureInterfaces;

/**
 * A publication of a product.
 */
public interface Publication extends com.lanvebex.InfInterfaces.AnyObject
{
}
