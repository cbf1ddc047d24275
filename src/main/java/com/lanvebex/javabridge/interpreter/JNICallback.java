package com.lanvebex.javabridge.interpreter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JNICallback
{
	protected Object _result           = null;
	protected Exception  _exceptionRaised = null;

	protected Object    _target;
	protected Method    _method;
	protected Object [] _arguments;

	/**
	* JNICallback
	*
	* @param target the object that should receive the method call
	* @param method the method to call
	* @param arguments the method arguments
	*/

	public JNICallback(Object target, Method method, Object[] arguments)
	{
		_target    = target;
		_method    = method;
		_arguments = arguments;
	}

	/**
	* Invoke the method in the thread
	*/

	public void run()
	{
		// A null method leaves both the result and the exception null.
		if (_method != null) {
			if (JNITrace.isActive())
				JNITrace.println(0, 200, "JNICallback invoke method " + _method.getName() + " on " + _target);
			try {
				_result = _method.invoke(_target, _arguments);
			} catch (Exception e) {
				JNITrace.println(0, 200, "!!! Exception caught in JNICallback.run : " + e.toString());
				// The real exception thrown by the invoked method is unwrapped. The cast fails if
				// it is an Error rather than an Exception.
				if (e instanceof InvocationTargetException)
					_exceptionRaised = (Exception) ((InvocationTargetException) e).getTargetException();
				else
					_exceptionRaised = e;
				JNITrace.printStackTrace(_exceptionRaised);
			}
		}
	}

	/**
	 * Get method invocation result
	 *
	 * @return the method invocation result
	 */
	 
	public Object getResult()
	{
		// Null if the method returned void or threw; check getExceptionRaised to tell the two
		// apart.
		return _result;
	}

	/**
	 * Get the exception raised, if any
	 *
	 * @return null or the exception raised inside the method
	 */

	public Exception getExceptionRaised()
	{
		return _exceptionRaised;		
	}
}
