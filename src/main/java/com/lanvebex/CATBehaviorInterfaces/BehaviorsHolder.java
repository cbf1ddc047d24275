/*
 * Mutable public box for one Behaviors reference, usable wherever an AutomationHolder is expected;
 * toString wraps the value's text in angle brackets.
 */
package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Holder for a {@link Behaviors} value.
 */
public class BehaviorsHolder implements AutomationHolder
{
  public Behaviors value;

  public BehaviorsHolder() {}

  public BehaviorsHolder( Behaviors value )
  {
    this.value = value;
  }

  public String toString() { return "< (Behaviors)"  +value+ ">"; }

}
