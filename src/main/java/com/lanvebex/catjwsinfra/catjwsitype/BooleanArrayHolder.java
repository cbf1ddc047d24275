package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type boolean[].
 */
public class BooleanArrayHolder implements Holder
{
	private boolean[] _value;

	/**
	 * Leaves the array null; reflection creates holders through this constructor.
	 */
	public BooleanArrayHolder ()
	{
	}

	/**
	 * Keeps the caller's array itself, so later element changes show through.
	 */
	public BooleanArrayHolder (boolean[] value)
	{
		_value = value;
	}

	public boolean[] getValue ()
	{
		return _value;
	}

	public void setValue (boolean[] value)
	{
		_value = value;
	}
}
