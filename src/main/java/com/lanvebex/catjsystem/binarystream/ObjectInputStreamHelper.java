/*
 * Creates instances through a class's no-argument constructor, even a non-public one, for the
 * object decoder. Each constructor is looked up once and cached in a static map keyed by class.
 * setAccessible is called reflectively, through a Method found when the class loads.
 */
package com.lanvebex.catjsystem.binarystream;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ObjectInputStreamHelper {
	private static Method setAccessibleMethod = null;
	private static final Object[] BTRUE = new Object[] { Boolean.TRUE } ;
	private static final Class[] emptyClassArray = new Class[] {  } ;
	private static final Object[] emptyObjectArray = new Object[] {  } ;
	private static Map class2constructor = new HashMap();
	static Class constructorClass;
	
	static {
		// Failures here are printed and not rethrown, which leaves setAccessibleMethod null.
		try {
			if (constructorClass == null) {
				constructorClass = loadClass("java.lang.reflect.Constructor");
			}
			setAccessibleMethod = constructorClass.getMethod("setAccessible",new Class[] {boolean.class});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	// instantiates through the no-arg constructor, even a non-public one
	protected static Object createObject(Class cls) throws Exception {
		Constructor cr = (Constructor)class2constructor.get(cls);
		if (null == cr) {
			// Throws NoSuchMethodException when the class has no no-argument constructor;
			// processObject wraps that in a RuntimeException.
			cr =  cls.getDeclaredConstructor(emptyClassArray);
			setAccessibleMethod.invoke(cr,BTRUE);
			class2constructor.put(cls, cr);
		}
		
		return cr.newInstance(emptyObjectArray);
	}
	
	/**
	 * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no
	 * catch.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
