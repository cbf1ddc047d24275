/*
 * Mutable box for one GregorianCalendar in/out parameter; the value starts null with the
 * no-argument constructor and is replaced whole by setValue.
 */
package com.lanvebex.catjwsinfra.catjwsitype;

import java.util.GregorianCalendar;

/**
 * Holder of an in/out parameter of type GregorianCalendar.
 */
public class GregorianCalendarHolder implements Holder
{
	private GregorianCalendar _value;

	public GregorianCalendarHolder ()
	{
	}

	public GregorianCalendarHolder (GregorianCalendar value)
	{
		_value = value;
	}

	public GregorianCalendar getValue ()
	{
		return _value;
	}

	public void setValue (GregorianCalendar value)
	{
		_value = value;
	}
}
