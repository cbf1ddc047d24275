/*
 * Holds the outcome of one call: the described method, its Java counterpart, the parameter array
 * and the return value, with setters that let the parameters and return value be replaced after
 * construction.
 */
package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;

import java.lang.reflect.Method;

public class Response
{
	private IMethod  _method      = null ;
	private Method   _javaMethod  = null ;
	private Object[] _params      = null ;
	private Object   _returnParam = null ;

	public Response (IMethod method, Method javaMethod, Object[] params, Object returnParam)
	{
		_method      = method ;
		_javaMethod  = javaMethod ;
		_params      = params ;
		_returnParam = returnParam ;
	}

	public IMethod getMethod ()
	{
		return _method ;
	}
	
	public Object getReturnParam ()
	{
		return _returnParam ;
	}

	/**
	 * Returns the array itself, so changes to its elements are seen by every holder of this
	 * Response.
	 */
	public Object[] getParams ()
	{
		return _params ;
	}

	public void setReturnParam (Object value)
	{
		_returnParam = value ;
	}

	public void setParams (Object[] value)
	{
		_params = value ;
	}
}
