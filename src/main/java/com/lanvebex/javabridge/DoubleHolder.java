/*
 * Mutable box for a double, marked as an automation holder; toString prints it in angle brackets.
 */
package com.lanvebex.javabridge;

public
class DoubleHolder implements AutomationHolder
{
  public double value;

  public
  DoubleHolder(double value)
  {
    this.value = value;
  }

  public DoubleHolder() {}

  public String toString()
  {
	return "<" + value + ">";
  }
}
