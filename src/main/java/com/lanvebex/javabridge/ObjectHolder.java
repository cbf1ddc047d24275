/*
 * Mutable box for any Object, marked as an automation holder; toString brackets the value.
 */
package com.lanvebex.javabridge;

public
class ObjectHolder implements AutomationHolder
{
  public Object value;

  public
  ObjectHolder(Object value)
  {
    this.value = value;
  }

  public ObjectHolder() {}

  public String toString()
  {
	return "<" + value + ">";
  }
}
