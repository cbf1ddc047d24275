/*
 * Mutable box for an int, marked as an automation holder; toString brackets the value.
 */
package com.lanvebex.javabridge;

public
class IntHolder implements AutomationHolder
{
  public int value;

  public
  IntHolder(int value)
  {
    this.value = value;
  }

  public IntHolder() {}

  public String toString()
  {
	return "<" + value + ">";
  }
}
