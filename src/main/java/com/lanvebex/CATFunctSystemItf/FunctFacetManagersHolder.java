/*
 * Wraps one FunctFacetManagers reference in a public mutable field that any holder of the wrapper
 * can read or replace.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

public class FunctFacetManagersHolder implements AutomationHolder 
{
public FunctFacetManagers value;

public FunctFacetManagersHolder() {}

public FunctFacetManagersHolder(final FunctFacetManagers value) { this.value = value; }

/**
 * String concatenation prints a null value as "null" rather than throwing.
 */
public String toString() {return "< (FunctFacetManagers)" + this.value + ">"; }

}
