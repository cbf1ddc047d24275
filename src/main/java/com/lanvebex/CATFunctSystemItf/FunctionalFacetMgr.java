package com.lanvebex.CATFunctSystemItf;

/**
* Managing collection of FunctionalFacet.
*/
public interface FunctionalFacetMgr extends com.lanvebex.InfInterfaces.AnyObject
{
}
