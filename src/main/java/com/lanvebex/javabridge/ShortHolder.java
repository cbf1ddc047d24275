/*
 * Mutable box for a short, marked as an automation holder; toString brackets the value.
 */
package com.lanvebex.javabridge;

public
class ShortHolder implements AutomationHolder
{
  public short value;

  public
  ShortHolder(short value)
  {
    this.value = value;
  }

  public ShortHolder() {}

  public String toString()
  {
	return "<" + value + ">";
  }
}
