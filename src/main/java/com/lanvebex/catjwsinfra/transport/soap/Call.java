package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;

/**
 * This class represents a method invocation.
 * It is sent by the client as the envelope body entry
 */
public class Call
{
	/** Method being invoked */
	private IMethod _method;
	/** Objects containing the values of the method parameters */
	private Object [] _params;

	/**
	 * Constructor
	 * @param method	method being invoked
	 * @param params	objects containing the values of the method parameters
	 */
	public Call (IMethod method, Object [] params)
	{
		// The array is kept by reference; later changes by the caller show through getParams.
		_method = method;
		_params = params;
	}

	/**
	 * Return the method being invoked
	 */
	public IMethod getMethod ()
	{
		return _method;
	}

	/**
	 * Return the objects containing the values of the method parameters
	 */
	public Object [] getParams ()
	{
		return _params;
	}
}
