/*
 * Holds one java.util.WeakHashMap per instance and reaches its put and get only through
 * reflection. The map class and both Method objects are looked up once and cached in static fields
 * shared by every instance. A failed lookup or call prints a trace or warning and makes the method
 * return null instead of throwing.
 */
package com.lanvebex.javabridge.rmibridge;

import java.lang.reflect.Method;

/**
 * Wrapper to java.util.WeakHashMap that accesses the map through the reflection API.
 */

public class WeakHashMapWrapper
{
	/**
	 * Null when instantiation failed; put and get then skip the call and return null.
	 */
	protected Object _weakHashMap;

	protected static Class _clsWeakHashMap;
	protected static Method _putMethod;
	protected static Method _getMethod;
	
static {
	try
	{
		// If this lookup fails the field stays null, the constructor's newInstance call then fails
		// into its warning, and the instance has no map.
		_clsWeakHashMap = Class.forName("java.util.WeakHashMap");
	} catch (Exception e)
	{
	}
}

public WeakHashMapWrapper()
{	
	try
	{
		_weakHashMap = _clsWeakHashMap.newInstance();
	} catch (Exception e)
	{
		System.err.println("Warning cannot instantiate a java.util.WeakHashMap");
	}
}

public Object put(Object key, Object value)
{
	// Looked up on the first put and reused afterwards; a failed lookup is tried again on the next
	// call.
	if (_putMethod == null) {
		try
		{
			// Both slots hold java.lang.Object's class to match put(Object, Object); the first
			// evaluation fills objectClass and the second reuses it.
			Class[] classes = {objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass, objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass};
			_putMethod 	= _clsWeakHashMap.getMethod("put", classes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.err.println("Cannot find method java.util.WeakHashMap.put");
		}
	}
   	Object result = null;
	if (_weakHashMap != null) {
		try
		{
			Object[] parameters = {key, value};
			// Yields the value previously mapped to key, or null if there was none.
			result 	= _putMethod.invoke(_weakHashMap, parameters);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.err.println("Cannot invoke java.util.WeakHashMap.put");
		}
	}
	return result;
}


public Object get(Object key)
{
	if (_getMethod == null) {
		try
		{
			Class[] classes = {objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass};
			_getMethod 	= _clsWeakHashMap.getMethod("get", classes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.err.println("Cannot find method java.util.WeakHashMap.get");
		}
	}
	Object result = null;
	if (_weakHashMap != null) {
		try
		{
			Object[] parameters = {key};
			result = _getMethod.invoke(_weakHashMap, parameters);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.err.println("Cannot invoke java.util.WeakHashMap.get");
		}
	}
	return result;
}

	static Class objectClass;
	/**
	 * Turns ClassNotFoundException into an Error, which the callers' catch (Exception) blocks do
	 * not catch.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
