/*
 * Mutable box for a long, marked as an automation holder; toString brackets the value.
 */
package com.lanvebex.javabridge;

public
class LongHolder implements AutomationHolder
{
  public long value;

  public
  LongHolder(long value)
  {
    this.value = value;
  }

  public LongHolder() {}

  public String toString()
  {
	return "<" + value + ">";
  }
  
}
