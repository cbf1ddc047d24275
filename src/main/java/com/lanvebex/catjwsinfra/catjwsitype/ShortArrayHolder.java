package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type short[].
 */
public class ShortArrayHolder implements Holder
{
	private short[] _value;

	/**
	 * Leaves the array null; reflection creates holders through this constructor.
	 */
	public ShortArrayHolder ()
	{
	}

	/**
	 * Keeps the caller's array itself, so later element changes show through.
	 */
	public ShortArrayHolder (short[] value)
	{
		_value = value;
	}

	public short[] getValue ()
	{
		return _value;
	}

	public void setValue (short[] value)
	{
		_value = value;
	}
}
