package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type long[].
 */
public class LongArrayHolder implements Holder
{
	private long[] _value;

	/**
	 * Leaves the array null; reflection creates holders through this constructor.
	 */
	public LongArrayHolder ()
	{
	}

	/**
	 * Keeps the caller's array itself, so later element changes show through.
	 */
	public LongArrayHolder (long[] value)
	{
		_value = value;
	}

	public long[] getValue ()
	{
		return _value;
	}

	public void setValue (long[] value)
	{
		_value = value;
	}
}
