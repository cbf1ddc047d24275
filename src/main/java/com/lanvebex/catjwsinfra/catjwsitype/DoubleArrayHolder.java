package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type double[].
 */
public class DoubleArrayHolder implements Holder
{
	private double[] _value;

	/**
	 * Leaves the array null; reflection creates holders through this constructor.
	 */
	public DoubleArrayHolder ()
	{
	}

	/**
	 * Keeps the caller's array itself, so later element changes show through.
	 */
	public DoubleArrayHolder (double[] value)
	{
		_value = value;
	}

	public double[] getValue ()
	{
		return _value;
	}

	public void setValue (double[] value)
	{
		_value = value;
	}
}
