/*
 * Creates weak references and reads back their referents through reflection on
 * java.lang.ref.WeakReference, caching its constructor and get method in static fields on first
 * use. Each method prints a trace and returns null when a lookup or call fails, so a null from
 * getReferent can mean a cleared reference or an error.
 */
package com.lanvebex.javabridge.rmibridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Utility methods used for weak reference operations. <br>
 * We use the reflection API to invoke the methods of java.lang.ref.WeakReference.
 */

public class WeakRefUtils
{ 

	protected static Constructor _ctorWeakReference;
	/**
	 * Create a weak reference to the parameter referenced
	 */

	public static Object createRef(Object referenced) {
		
		// A failed lookup leaves the field null, so the next call tries it again.
		if (_ctorWeakReference == null) {
			try {
				Class[] classes = {objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass};
				_ctorWeakReference = Class.forName("java.lang.ref.WeakReference").getConstructor(classes);
			} catch (Exception e) {
				e.printStackTrace();
				System.err.println("WeakRefFactory : error cannot find the java.lang.ref.WeakReference constructor");
			}
		}
		
		Object weakRef = null;
		try {
			Object[] parameters = {referenced};
			weakRef = _ctorWeakReference.newInstance(parameters);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Cannot instantiate a java.lang.ref.WeakReference");
		}
			
		return weakRef;
	}

	protected static Method _getMethod;

	/**
	 * Return the object referenced by the parameter
	 */

	public static Object getReferent(Object weakRef)
	{
		if (_getMethod == null) {
			try {
				// An empty parameter list selects the no-argument get().
				Class[] classes = {};
				_getMethod 	= Class.forName("java.lang.ref.WeakReference").getMethod("get", classes);
			}
			catch (Exception e) {
				e.printStackTrace();
				System.err.println("Cannot find method java.lang.ref.WeakReference.get");
			}
		}
   		Object referent = null;
		try {
			Object[] parameters = {};
			// A weakRef that is not a WeakReference makes invoke throw, and the catch turns that
			// into a null result.
			referent = _getMethod.invoke(weakRef, parameters);
		}
		catch (Exception e) {
			e.printStackTrace();
			System.err.println("Cannot invoke method java.lang.ref.WeakReference.get");
		}
		return referent;
	}

	static Class objectClass;
	/**
	 * Shared with createRef through objectClass; a missing class shows up as NoClassDefFoundError
	 * instead of a checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
