package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type byte[].
 */
public class ByteArrayHolder implements Holder
{
	private byte[] _value;

	/**
	 * Leaves the array null; reflection creates holders through this constructor.
	 */
	public ByteArrayHolder ()
	{
	}

	/**
	 * Keeps the caller's array itself, so later element changes show through.
	 */
	public ByteArrayHolder (byte[] value)
	{
		_value = value;
	}

	public byte[] getValue ()
	{
		return _value;
	}

	public void setValue (byte[] value)
	{
		_value = value;
	}
}
