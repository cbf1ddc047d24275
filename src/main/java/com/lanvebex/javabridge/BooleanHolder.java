/*
 * Mutable box for a boolean, marked as an automation holder; toString prints the value in angle
 * brackets, e.g. <true>.
 */
package com.lanvebex.javabridge;

public
class BooleanHolder implements AutomationHolder
{
  public boolean value;

  public
  BooleanHolder(boolean value)
  {
    this.value = value;
  }

  public BooleanHolder() {}

  public String toString()
  {
	return "<" + value + ">";
  }
}
