/*
 * Holds an object array in a public, mutable field; toString prints the array reference (or null),
 * not its elements.
 */
package com.lanvebex.javabridge;

public
class ObjectArrayHolder implements AutomationHolder
{
  public Object[] value;

  public
  ObjectArrayHolder(Object[] value)
  {
    this.value = value;
  }

  public ObjectArrayHolder() {}

  public String toString()
  {
	return "<" + value + ">";
  }
}
