package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type String[].
 */
public class StringArrayHolder implements Holder
{
	private String[] _value;

	/**
	 * Leaves the array null; reflection creates holders through this constructor.
	 */
	public StringArrayHolder ()
	{
	}

	/**
	 * Keeps the caller's array itself, so later element changes show through.
	 */
	public StringArrayHolder (String[] value)
	{
		_value = value;
	}

	public String[] getValue ()
	{
		return _value;
	}

	public void setValue (String[] value)
	{
		_value = value;
	}
}
