package com.lanvebex.catjwsinfra.catjwsitype;

import com.lanvebex.catjsystem.catjsyreplica.Replica;

/**
 * Holder of an in/out parameter of type Replica.
 */
public class ReplicaHolder implements Holder
{
	private Replica _value;

	/**
	 * Leaves the value null; reflection creates holders through this constructor.
	 */
	public ReplicaHolder ()
	{
	}

	/**
	 * Keeps the caller's object itself, not a copy of it.
	 */
	public ReplicaHolder (Replica value)
	{
		_value = value;
	}

	public Replica getValue ()
	{
		return _value;
	}

	public void setValue (Replica value)
	{
		_value = value;
	}
}
