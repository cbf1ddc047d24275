package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type long.
 */
public class LongHolder implements Holder
{
	private long _value;

	/**
	 * Leaves the value 0L; reflection creates holders through this constructor.
	 */
	public LongHolder ()
	{
	}

	public LongHolder (long value)
	{
		_value = value;
	}

	public long getValue ()
	{
		return _value;
	}

	public void setValue (long value)
	{
		_value = value;
	}
}
