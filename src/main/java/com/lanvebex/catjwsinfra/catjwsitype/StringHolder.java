package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type String.
 */
public class StringHolder implements Holder
{
	private String _value;

	/**
	 * Leaves the value null; reflection creates holders through this constructor.
	 */
	public StringHolder ()
	{
	}

	public StringHolder (String value)
	{
		_value = value;
	}

	public String getValue ()
	{
		return _value;
	}

	public void setValue (String value)
	{
		_value = value;
	}
}
