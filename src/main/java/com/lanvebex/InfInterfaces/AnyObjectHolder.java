package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Mutable box for a AnyObject passed as an out argument; value is null until set.
 */
public class AnyObjectHolder implements AutomationHolder
{
    public com.lanvebex.InfInterfaces.AnyObject value;
    public AnyObjectHolder(){}
    public AnyObjectHolder(com.lanvebex.InfInterfaces.AnyObject value){this.value=value;}
    /**
     * String concatenation prints a null value as "< (AnyObject)null>" instead of throwing.
     */
    public String toString(){return "< (AnyObject)"+value+">";}
}
