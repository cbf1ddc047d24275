/*
 * Mutable box for a FunctionalPosition: holders read or replace the public value field, and
 * toString shows "< (FunctionalPosition)null>" when it is empty.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

public class FunctionalPositionHolder implements AutomationHolder {
   public FunctionalPosition value;
   public FunctionalPositionHolder() {}
   public FunctionalPositionHolder(FunctionalPosition initial) { this.value = initial; }
   public String toString() {return "< (FunctionalPosition)"+value+">";}
}
