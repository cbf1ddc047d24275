package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Mutable box for a Reference passed as an out argument; value is null until set.
 */
public class ReferenceHolder implements AutomationHolder
{
    public com.lanvebex.InfInterfaces.Reference value;
    public ReferenceHolder(){}
    public ReferenceHolder(com.lanvebex.InfInterfaces.Reference value){this.value=value;}
    /**
     * String concatenation prints a null value as "< (Reference)null>" instead of throwing.
     */
    public String toString(){return "< (Reference)"+value+">";}
}
