/*
 * Mutable box for a char, marked as an automation holder; toString brackets the value.
 */
package com.lanvebex.javabridge;

public
class CharHolder implements AutomationHolder
{
  public char value;

  public
  CharHolder(char value)
  {
    this.value = value;
  }

  public CharHolder() {}

  public String toString()
  {
	return "<" + value + ">";
  }
}
