package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type boolean.
 */
public class BooleanHolder implements Holder
{
	private boolean _value;

	/**
	 * Leaves the value false; reflection creates holders through this constructor.
	 */
	public BooleanHolder ()
	{
	}

	public BooleanHolder (boolean value)
	{
		_value = value;
	}

	public boolean getValue ()
	{
		return _value;
	}

	public void setValue (boolean value)
	{
		_value = value;
	}
}
