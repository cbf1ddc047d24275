package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Holder of an in/out parameter of type float.
 */
public class FloatHolder implements Holder
{
	private float _value;

	/**
	 * Leaves the value 0.0f; reflection creates holders through this constructor.
	 */
	public FloatHolder ()
	{
	}

	public FloatHolder (float value)
	{
		_value = value;
	}

	public float getValue ()
	{
		return _value;
	}

	public void setValue (float value)
	{
		_value = value;
	}
}
