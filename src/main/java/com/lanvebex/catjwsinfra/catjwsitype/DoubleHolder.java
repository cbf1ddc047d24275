package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type double.
 */
public class DoubleHolder implements Holder
{
	private double _value;

	/**
	 * Leaves the value 0.0; reflection creates holders through this constructor.
	 */
	public DoubleHolder ()
	{
	}

	public DoubleHolder (double value)
	{
		_value = value;
	}

	public double getValue ()
	{
		return _value;
	}

	public void setValue (double value)
	{
		_value = value;
	}
}
