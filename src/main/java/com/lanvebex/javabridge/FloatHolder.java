/*
 * Mutable box for a float, marked as an automation holder; toString brackets the value.
 */
package com.lanvebex.javabridge;

public
class FloatHolder implements AutomationHolder
{
  public float value;

  public
  FloatHolder(float value)
  {
    this.value = value;
  }

  public FloatHolder() {}

  public String toString()
  {
	return "<" + value + ">";
  }
}
