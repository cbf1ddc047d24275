/*
 * Mutable box that holds a FunctionalSystemSettingAtt in its public value field; toString gives "<
 * (FunctionalSystemSettingAtt)null>" when it is unset.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

public class FunctionalSystemSettingAttHolder implements AutomationHolder {
   public FunctionalSystemSettingAtt value;
   public FunctionalSystemSettingAttHolder() {}
   public FunctionalSystemSettingAttHolder(FunctionalSystemSettingAtt initial) { this.value = initial; }
   public String toString() {return "< (FunctionalSystemSettingAtt)"+value+">";}
}
