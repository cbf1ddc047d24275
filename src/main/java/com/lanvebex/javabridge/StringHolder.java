/*
 * Mutable holder for a String; toString puts a non-null value in quotes and prints < null > for
 * null.
 */
package com.lanvebex.javabridge;

public
class StringHolder implements AutomationHolder
{
  public String value;

  public
  StringHolder(String value)
  {
    this.value = value;
  }

  public StringHolder() {}

  public String toString()
  {
	if ( value == null )
	{
		return "< null >";	
	}
	else
	{
		return "< \"" + value + "\" >";
	}
  }
}
