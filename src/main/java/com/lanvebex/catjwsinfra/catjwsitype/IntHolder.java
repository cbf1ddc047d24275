package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type int.
 */
public class IntHolder implements Holder
{
	private int _value;

	/**
	 * Leaves the value 0; reflection creates holders through this constructor.
	 */
	public IntHolder ()
	{
	}

	public IntHolder (int value)
	{
		_value = value;
	}

	public int getValue ()
	{
		return _value;
	}

	public void setValue (int value)
	{
		_value = value;
	}
}
